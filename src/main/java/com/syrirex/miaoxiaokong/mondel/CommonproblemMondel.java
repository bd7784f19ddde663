/*
 * Immutable pair of a title and a message: both are set once in the constructor and are only read
 * after that, since there are no setters.
 */
package com.syrirex.miaoxiaokong.mondel;

public class CommonproblemMondel {

    private String title;
    private String message;

    public CommonproblemMondel(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
