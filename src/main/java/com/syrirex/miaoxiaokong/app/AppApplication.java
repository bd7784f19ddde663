/*
 * Sets up RequestManager once when the process starts, and reports whether there is a connected
 * active network.
 */
package com.syrirex.miaoxiaokong.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrirex.miaoxiaokong.widgets.RequestManager;

public class AppApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		RequestManager.init(this);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, info is null and the result is false rather than an exception.
		return info != null && info.isConnected();
	}
}
