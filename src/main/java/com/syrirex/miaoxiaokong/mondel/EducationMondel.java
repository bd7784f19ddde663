/*
 * Serializable bean for one education entry, holding id, school_name, degree, specialty and two
 * time strings, each with a getter and setter. Being Serializable lets it travel in an Intent or
 * Bundle as a Serializable extra. No serialVersionUID is declared, so the runtime computes one
 * from the class shape, and it changes when fields change.
 */
package com.syrirex.miaoxiaokong.mondel;

import java.io.Serializable;

public class EducationMondel implements Serializable {

    private String id;
    private String school_name;
    private String degree;
    private String specialty;
    /**
     * The start and end times are plain text; nothing checks their format or their order.
     */
    private String starttime;
    private String endtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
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
}
