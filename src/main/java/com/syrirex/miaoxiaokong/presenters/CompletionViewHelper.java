/*
 * Submits the profile-completion form. completionMyInfo reads five fields from a JSON string into
 * params and posts them with this object as the callback. onHttpSuccess adds the server's code,
 * tel and user_id to that same map and passes it to the view. The shared params field joins the
 * two steps, so the view gets both what was sent and what came back.
 */
package com.syrirex.miaoxiaokong.presenters;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.presenters.viewinface.CompletionView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于实现注册后的资料完善
 * 
 * 
 */
public class CompletionViewHelper extends Presenter implements VolleyView {

	private CompletionView view;
	private Context c;
	/**
	 * Created per call in completionMyInfo and read again in onHttpSuccess; a second call made
	 * before the first reply replaces it.
	 */
	Map<String, String> params;

	public CompletionViewHelper(Context c, CompletionView v) {
		this.view = v;
		this.c = c;
	}

	/**
	 * 完善资料接口
	 */
	public void completionMyInfo(String myinfo) {
		JSONObject json;
		Log.v("**", "完善");
		try {
			json = new JSONObject(myinfo);
			params = new HashMap<String, String>();
			params.put("tel", json.getString("tel").toString());
			params.put("nick", json.getString("nick").toString());
			// The form's "pass" field is sent under the parameter name "pwd".
			params.put("pwd", json.getString("pass").toString());
			params.put("email", json.getString("email").toString());
			params.put("weixin", json.getString("weixin").toString());
			VolleyHelper
					.getInstance()
					.requestHttpPost(
							"http://api.example/register/saveuserinfo.do",
							params,
							this);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onHttpSuccess(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
			int code = json.getInt("code");
			// code is stored as text, e.g. 1 becomes "1", and the server's tel replaces the
			// submitted one.
			params.put("code", code + "");
			params.put("tel", json.getString("tel").toString());
			params.put("user_id", json.getString("user_id").toString());
			// A JSONException from a missing field skips this call, so the view hears nothing of
			// that reply.
			view.completionMyInfo(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
