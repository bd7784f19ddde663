/*
 * Holds one Volley request queue in a static field. init must run before addRequest, which sets a
 * tag only when one is given and then queues the request.
 */
package com.syrirex.miaoxiaokong.widgets;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列，在 AppApplication 里初始化
 */
public class RequestManager {
	private static RequestQueue mRequestQueue;

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		// A NullPointerException is thrown here if init has not run.
		mRequestQueue.add(request);
	}
}
