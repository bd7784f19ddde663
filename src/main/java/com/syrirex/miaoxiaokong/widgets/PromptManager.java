/*
 * Keeps at most one progress dialog on screen through a static field, and separately shows a
 * one-off alert for a missing network.
 */
package com.syrirex.miaoxiaokong.widgets;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框和无网络提示
 */
public class PromptManager {
	/**
	 * Holds the dialog opened last, together with the context it was built from, until it is
	 * closed.
	 */
	private static ProgressDialog dialog;

	public static void showProgressDialog(Context context, String title, String msg) {
		// Closing first means a second call replaces the earlier dialog instead of leaving it on
		// screen with no reference.
		closeProgressDialog();
		dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.show();
	}

	public static void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so a later close does
		// nothing.
		dialog = null;
	}

	public static void showNoNetWork(Context context) {
		new AlertDialog.Builder(context).setTitle("网络不可用")
				.setMessage("请检查网络连接后重试").setPositiveButton("确定", null).show();
	}
}
