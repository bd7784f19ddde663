/*
 * Bean for one message entry: eight String fields with getters and setters, plus a boolean
 * ischecked. Strings start null and are stored as given, with no parsing of date or type.
 * ischecked has a setter but no getter in this class.
 */
package com.syrirex.miaoxiaokong.mondel;

public class MessageMondel {

    private String id;
    private String bei_id;
    /**
     * type is kept as raw text; this class attaches no meaning to its values.
     */
    private String type;
    private String pid;
    private String message;
    private String image;
    private String name;
    private String date;
    /**
     * Defaults to false; setIschecked is the only way to write it.
     */
    private boolean ischecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBei_id() {
        return bei_id;
    }

    public void setBei_id(String bei_id) {
        this.bei_id = bei_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
