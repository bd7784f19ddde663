/*
 * Serializable bean for one work-experience entry, holding id, describe, start_time, end_time,
 * ent_name, position_name and type, all Strings with getters and setters. Serializable lets it
 * pass between screens as an Intent or Bundle extra. No serialVersionUID is declared, so the
 * computed default applies and shifts when fields change.
 */
package com.syrirex.miaoxiaokong.mondel;

import java.io.Serializable;

public class WorkExperienceMondel implements Serializable {

    private String id;
    private String describe;
    /**
     * Times are stored as text; neither their format nor their order is checked.
     */
    private String start_time;
    private String end_time;
    private String ent_name;
    private String position_name;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnt_name() {
        return ent_name;
    }

    public void setEnt_name(String ent_name) {
        this.ent_name = ent_name;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
