/*
 * A lazily created singleton that builds a Volley POST StringRequest from a URL and form
 * parameters and passes it to RequestManager along with the view. A successful response string
 * goes to view.onHttpSuccess, and any Volley error goes to view.onErrorResponse.
 */
package com.syrirex.miaoxiaokong.presenters;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.widgets.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有接口都是 POST 表单参数，结果交给 VolleyView
 */
public class VolleyHelper {
	private static VolleyHelper instance;

	/**
	 * synchronized so that two threads calling at the same moment can't each create an instance.
	 */
	public static synchronized VolleyHelper getInstance() {
		if (instance == null) {
			instance = new VolleyHelper();
		}
		return instance;
	}

	public void requestHttpPost(String url, final Map<String, String> params, final VolleyView view) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						view.onHttpSuccess(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						view.onErrorResponse(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Null params become an empty map, so Volley sends no form body instead of failing
				// on null.
				return params != null ? params : new HashMap<String, String>();
			}
		};
		RequestManager.addRequest(request, view);
	}
}
