/*
 * Holds a dialog setup hook; initDialog accepts a Context and has an empty body.
 */
package com.syrirex.miaoxiaokong.utils;

import android.content.Context;

public class DialogUtils {

    public static void initDialog(Context c) {
    }
}
