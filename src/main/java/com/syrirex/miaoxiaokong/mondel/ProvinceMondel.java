/*
 * Holds a province id and name; name can be set but has no getter in this class.
 */
package com.syrirex.miaoxiaokong.mondel;

public class ProvinceMondel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
