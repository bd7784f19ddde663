/*
 * Mutable bean with nine String fields, each with a matching getter and setter and no other logic.
 * Every value, including id and time, is kept as text exactly as given, so any parsing of numbers
 * or times is up to the caller. Fields start null, and nothing here checks for empty or duplicate
 * values.
 */
package com.syrirex.miaoxiaokong.mondel;

public class CommissionMondel {

    private String id;
    private String ureid;
    private String pid;
    private String cname;
    private String mobile;
    private String positionname;
    /**
     * state is free text; this class defines no allowed values.
     */
    private String state;
    private String username;
    /**
     * time is stored as given, with no format enforced.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUreid() {
        return ureid;
    }

    public void setUreid(String ureid) {
        this.ureid = ureid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPositionname() {
        return positionname;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
