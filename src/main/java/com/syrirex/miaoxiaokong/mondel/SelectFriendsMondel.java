/*
 * Serializable bean for one selectable contact: seven String fields, a userelse String and an
 * ischecked flag. ischecked has both accessors and starts false. cname and userelse can be set but
 * have no getters in this class. Being Serializable it can travel as an Intent extra; with no
 * serialVersionUID declared, the computed default applies.
 */
package com.syrirex.miaoxiaokong.mondel;

import java.io.Serializable;

public class SelectFriendsMondel implements Serializable {

    private String id;
    private String name;
    private String cname;
    private String dept_name;
    private String mobile;
    private String salary;
    private String image;
    private String userelse;
    /**
     * Starts false; isIschecked and setIschecked read and write it.
     */
    private boolean ischecked;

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

    public void setUserelse(String userelse) {
        this.userelse = userelse;
    }

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
