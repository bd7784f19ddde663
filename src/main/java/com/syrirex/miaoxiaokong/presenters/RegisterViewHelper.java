/*
 * Sends the two registration requests: one asks for a verification code for a phone number, and
 * one registers with that number and code. Both use this object as the callback, so either reply
 * reaches the view's getCheck as raw text.
 */
package com.syrirex.miaoxiaokong.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.presenters.viewinface.RegisterView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;

import java.util.HashMap;
import java.util.Map;

public class RegisterViewHelper extends Presenter implements VolleyView{
	private RegisterView view;
	private Context c;

	public RegisterViewHelper(Context c, RegisterView view) {
		this.c = c;
		this.view = view;
	}

	public void register_getCheck(String tel) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("tel", tel);
		VolleyHelper.getInstance().requestHttpPost("http://api.example/updateVerificationCodeByM.do",params, this);
	}

	/**
	 * 获取验证码注册
	 * @param mobile
	 * @param check
	 */
	public void register_register(String mobile,String check) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("tel", mobile);
		// The check value is sent under the key yzm, with the number under tel.
		params.put("yzm", check);
		VolleyHelper.getInstance().requestHttpPost("http://api.example/register/adduserinfo.do", params, this);
	}

	@Override
	public void onDestroy() {
		// Clearing both fields drops the helper's references to the screen and the context.
		c = null;
		view = null;
	}

	@Override
	public void onHttpSuccess(String response) {
		view.getCheck(response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
