/*
 * Bean for one contact: an int index plus seven String fields, each with a getter and setter and
 * no other logic. index defaults to 0 and the Strings start null, each holding whatever text is
 * set, including salary, which is not parsed as a number.
 */
package com.syrirex.miaoxiaokong.mondel;

public class MyContactsMondel {

    /**
     * index is an int kept apart from the String id; nothing here keeps the two in step.
     */
    private int index;
    private String id;
    private String name;
    private String cname;
    private String dept_name;
    private String mobile;
    private String salary;
    private String image;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
