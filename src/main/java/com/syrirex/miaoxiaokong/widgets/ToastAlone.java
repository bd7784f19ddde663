/*
 * A static field holds the last toast so that the next call can cancel it before showing new text.
 */
package com.syrirex.miaoxiaokong.widgets;

import android.content.Context;
import android.widget.Toast;

/**
 * 只保留一个 Toast，新的提示替换旧的
 */
public class ToastAlone {
	private static Toast toast;

	public static void showToast(Context context, String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}
}
