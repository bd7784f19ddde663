/*
 * Bean for one position row: an int id plus six String fields. id defaults to 0 until set and the
 * Strings default to null. city can be set but has no getter in this class; every other field has
 * both a getter and a setter.
 */
package com.syrirex.miaoxiaokong.mondel;

public class EntPositionMondel {

    private int id;
    private String city;
    private String cname;
    private String pname;
    private String salary;
    private String time;
    private String xueli;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getXueli() {
        return xueli;
    }

    public void setXueli(String xueli) {
        this.xueli = xueli;
    }
}
