/*
 * Shows a short toast whose text comes from a string resource id, in any context.
 */
package com.syrirex.miaoxiaokong.utils;

import android.content.Context;
import android.widget.Toast;

public class CommonUtil {

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
