/*
 * Bean for one opportunity entry with ten String fields, each with a getter and a setter and no
 * other behaviour. All values are text as given: salary, workexp and time are not parsed, and
 * image holds whatever string is set rather than a loaded picture. Fields start null, and the
 * class does not check for empty or missing values.
 */
package com.syrirex.miaoxiaokong.mondel;

public class OpportunityMondel {

    private String id;
    private String name;
    private String salary;
    /**
     * state is plain text; no set of allowed values is defined here.
     */
    private String state;
    private String workexp;
    private String time;
    private String city;
    private String cname;
    private String image;
    private String vr;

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

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWorkexp() {
        return workexp;
    }

    public void setWorkexp(String workexp) {
        this.workexp = workexp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCity() {
        return city;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVr() {
        return vr;
    }

    public void setVr(String vr) {
        this.vr = vr;
    }
}
