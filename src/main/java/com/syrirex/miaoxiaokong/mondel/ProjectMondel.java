/*
 * Serializable bean for one project entry, holding project_id, zhiwu, two time strings,
 * project_name, desc and city, each with a getter and setter. Serializable lets it pass between
 * screens as a Serializable extra. With no serialVersionUID declared, the computed default is
 * used, so adding or removing fields changes it.
 */
package com.syrirex.miaoxiaokong.mondel;

import java.io.Serializable;

public class ProjectMondel implements Serializable {

    private String project_id;
    private String zhiwu;
    /**
     * The times are plain text; no order between start and end is checked.
     */
    private String starttime;
    private String endtime;
    private String project_name;
    private String desc;
    private String city;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getZhiwu() {
        return zhiwu;
    }

    public void setZhiwu(String zhiwu) {
        this.zhiwu = zhiwu;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
