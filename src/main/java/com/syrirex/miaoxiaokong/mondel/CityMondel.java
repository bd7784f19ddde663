/*
 * Plain holder for one city record: five String fields that start as null and change only through
 * setters, with no checks or conversion. key can be set but has no getter here, and pingyin has a
 * getter but no setter in this class.
 */
package com.syrirex.miaoxiaokong.mondel;

public class CityMondel {

    private String id;
    private String name;
    private String pid;
    private String key;
    private String pingyin;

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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPingyin() {
        return pingyin;
    }
}
