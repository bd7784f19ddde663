/*
 * Serializable holder of six string fields with plain getters and setters. Nothing validates or
 * converts values, so each field stays null until set and returns exactly what was stored.
 */
package com.syrirex.miaoxiaokong.mondel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape; adding or
 * renaming a field changes it, and copies serialized earlier can no longer be read.
 */
public class ExpectMondel implements Serializable {


    private String id;

    private String desc;

    /**
     * 关于薪资类型
     */
    private String salary;

    private String dept_type;

    private String dept_name;

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getDept_type() {
        return dept_type;
    }

    public void setDept_type(String dept_type) {
        this.dept_type = dept_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
