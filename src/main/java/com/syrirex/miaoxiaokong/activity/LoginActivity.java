/*
 * Runs the phone-number login screen, where the user signs in with either a password or an SMS
 * verification code. The state field picks the mode; the submit button posts to the login endpoint
 * with this activity as the callback, so the reply arrives in onHttpSuccess. A successful login
 * then calls getMyinfo, which saves the login and profile to LoginPreference and opens
 * MainActivity. A login that needs more profile data goes to CompletionMyinfoActivity with the
 * phone number instead. The verification-code and profile requests each use their own anonymous
 * callback, so their replies never reach the login handler.
 */
package com.syrirex.miaoxiaokong.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.CheckUtils;
import com.syrirex.miaoxiaokong.widgets.PromptManager;
import com.syrirex.miaoxiaokong.widgets.ToastAlone;
import com.syrirex.miaozhundemo.view.CountDownTimerButton;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		VolleyView {
	@ViewInject(R.id.login_register)
	private TextView login_register;
	@ViewInject(R.id.login_mobile)
	private EditText login_mobile;
	@ViewInject(R.id.login_check)
	private CountDownTimerButton login_check;
	@ViewInject(R.id.login_check_layout)
	private RelativeLayout login_check_layout;
	@ViewInject(R.id.login_check_ed)
	private EditText login_check_ed;
	@ViewInject(R.id.login_password_button)
	private TextView login_password_button;
	@ViewInject(R.id.login_pwd)
	private EditText login_pwd;
	@ViewInject(R.id.login_submit)
	private TextView login_submit;
	@ViewInject(R.id.login_weixin)
	private TextView login_weixin;
	@ViewInject(R.id.login_scrollview)
	private ScrollView login_scrollview;
	private Bundle bundle;

	/**
	 * Login mode: 1 (the initial value) sends the password fields and 0 sends the
	 * verification-code fields. login_password_button switches between the two.
	 */
	private int state = 1;
	/**
	 * Reset to 0 on every submit, and onHttpSuccess handles a code-1 reply only while it is 0. No
	 * shown code sets it to anything else.
	 */
	private int loginstate = 0;
	/**
	 * Filled in on a successful login and read later by the getMyinfo callback when it writes
	 * LoginPreference.
	 */
	private String mobile_login = "";
	private String id_login = "";

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_login);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		// Null unless the launching intent carried a "bundle" extra. onKeyDown uses a non-null
		// value to send back-presses to RegisterActivity.
		bundle = getIntent().getBundleExtra("bundle");
	}

	@Override
	public void setListener() {
		login_register.setOnClickListener(this);
		login_submit.setOnClickListener(this);
		login_password_button.setOnClickListener(this);
		login_check.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		// Tapping the scroll area hides the keyboard; login_mobile only supplies the window token.
		login_scrollview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyBoard(getApplicationContext(), login_mobile);
			}
		});
	}

	@Override
	public void finDestroy() {
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// All three inputs are read on every click, although each branch uses only some of them.
		String mobile = login_mobile.getText().toString();
		String yzm = login_check_ed.getText().toString();
		String pwd = login_pwd.getText().toString();
		switch (v.getId()) {
		case R.id.login_register:
			intoActivity(RegisterActivity.class);
			break;
		case R.id.login_submit:
			// Both modes send the same four keys, with the unused ones left blank. For example,
			// password mode sends tel=<mobile>, pass=<pwd>, yzm="" and type="mima".
			loginstate = 0;
			Map<String, String> params = new HashMap<String, String>();
			if (state == 0) {
				params.put("tel", mobile);
				params.put("pass", "");
				params.put("yzm", yzm);
				params.put("type", "yanzheng");
			} else {
				params.put("tel", mobile);
				params.put("pass", pwd);
				params.put("yzm", "");
				params.put("type", "mima");
			}
			// Only password mode checks for an empty field here; both modes then require
			// CheckUtils.isMobileNO to accept the number.
			if (state == 1
					&& login_pwd.getText().toString().equals("")) {
				ToastAlone.showToast(getApplicationContext(),
						"请输入密码！", Toast.LENGTH_SHORT);
			} else {
				if (CheckUtils.isMobileNO(mobile)) {
					// The dialog opened here is closed by onHttpSuccess or onErrorResponse,
					// because this activity is the request's callback.
					PromptManager.showProgressDialog(this, "", "正在登录...");
					VolleyHelper.getInstance().requestHttpPost(
							"http://api.service.example/login/userlogin.do", params,
							this);
				} else {
					ToastAlone.showToast(getApplicationContext(),
							"请输入正确的手机号码！",
							Toast.LENGTH_SHORT);
				}
			}
			break;
		case R.id.login_password_button:
			// Switches both the visible input and the button label, so the label always names the
			// other mode.
			if (state == 0) {
				login_password_button.setText("验证码登录");
				login_pwd.setVisibility(View.VISIBLE);
				login_check_layout.setVisibility(View.GONE);
				state = 1;
			} else if (state == 1) {
				state = 0;
				login_password_button.setText("密码登录");
				login_pwd.setVisibility(View.GONE);
				login_check_layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.login_check:
			Map<String, String> param = new HashMap<String, String>();
			param.put("tel", mobile);
			// This request has its own callback, so its reply never runs the login logic in
			// onHttpSuccess. The countdown starts only when the reply's code is 1; otherwise the
			// server's message is shown. No progress dialog is opened, so none is closed.
			if (CheckUtils.isMobileNO(mobile)) {
				VolleyHelper.getInstance().requestHttpPost(
						"http://api.service.example/updateloginbycode.do", param,
						new VolleyView() {
							@Override
							public void onHttpSuccess(String response) {
								try {
									JSONObject json = new JSONObject(response);
									if (json.getInt("code") == 1) {
										login_check.startCountDown();
									} else {
										ToastAlone.showToast(
												getApplicationContext(),
												json.getString("message"), Toast.LENGTH_SHORT);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								ToastAlone.showToast(getApplicationContext(),
										"获取验证码失败！", Toast.LENGTH_SHORT);
							}
						});
			} else {
				ToastAlone.showToast(getApplicationContext(),
						"请输入正确的手机号码！", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.login_weixin:
			final String APP_ID = "YOUR_WECHAT_APP_ID";
			// Registers the WeChat SDK with the app id before any request is sent through api.
			IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
			api.registerApp(APP_ID);
			
			 // 分享图片到微信
			 Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.touxiang);
			 WXImageObject imObj = new WXImageObject(bmp);
			 WXMediaMessage msg = new WXMediaMessage();
			 msg.mediaObject = imObj;
			 // The 50x50 thumbnail is made before bmp.recycle(), because a recycled bitmap can no
			 // longer be read. imObj was built from bmp beforehand.
			 Bitmap thumBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
			 bmp.recycle();
			 msg.thumbData = Util.bmpToByteArray(thumBmp, true);
			 SendMessageToWX.Req req = new SendMessageToWX.Req();
			 req.transaction = "img";
			 req.message = msg;
			 req.scene = 1;
			 api.sendReq(req);
			
			 final SendAuth.Req authReq = new SendAuth.Req();  
		        authReq.transaction = APP_ID;  
		        authReq.scope = "snsapi_userinfo";  
		        authReq.state = "wechat_sdk_demo_test";  
			break;
		default:
			break;
		}
	}

	// Volley成功回调
	@Override
	public void onHttpSuccess(String response) {
		// Closing the dialog first means it is dismissed on every path, including a JSON parse
		// failure.
		PromptManager.closeProgressDialog();
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			// A code-1 reply is routed by its exact message text, and any other message does
			// nothing further. A code-0 reply shows the server message, and any other code is
			// ignored.
			if (code == 1 && loginstate == 0) {
				mobile_login = login_mobile.getText().toString();
				if (json.getString("message").equals("登陆成功")) {
					// The numeric urid is kept as a string and used both for the profile lookup
					// and, later, for LoginPreference.
					id_login = json.getInt("urid") + "";
					getMyinfo(id_login);
				} else if (json.getString("message").equals("登陆成功,请完善信息")) {
					Bundle bundle = new Bundle();
					bundle.putString("tel", mobile_login);
					// The login screen finishes before the completion screen opens, so it is
					// removed from the task.
					finish();
					intoActivity(CompletionMyinfoActivity.class, bundle);
				}
			} else if (code == 0) {

				Toast.makeText(getApplicationContext(),
						json.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Volley异常回调
	@Override
	public void onErrorResponse(VolleyError error) {// 登录失败
		PromptManager.closeProgressDialog();
		Toast.makeText(getApplicationContext(), R.string.home_not_network,
				Toast.LENGTH_SHORT).show();
	}

	// 返回时判断是否跳转页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key with a launch bundle present is redirected: it opens RegisterActivity,
		// finishes this screen and returns without calling super, so the default back handling is
		// skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 检查是否需要返回到注册页面
			if (bundle != null) {
				intoActivity(RegisterActivity.class);
				finish();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 隐藏软键盘
	public static void hideKeyBoard(Context context, View view) {
		InputMethodManager inputmanger = (InputMethodManager) context
				.getSystemService(INPUT_METHOD_SERVICE);
		// The hide call is made only when the input method manager reports that it is active.
		if (inputmanger.isActive()) {
			inputmanger.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	// 获取我的信息
	private void getMyinfo(String id) {
		// Looks up the profile for the id from the login reply. On code 1 it stores the phone
		// number and id, then the name, email, WeChat id and photo, before moving to MainActivity.
		// Any other code sends the user to CompletionMyinfoActivity with the phone number
		// currently in the field.
		Map<String, String> params = new HashMap<String, String>();
		params.put("urid", id);
		VolleyHelper.getInstance().requestHttpPost(
				"http://api.service.example/user/findKuserinfobyurid.do", params,
				new VolleyView() {

					@Override
					public void onHttpSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("code") == 1) {
								JSONObject msg1 = json.getJSONObject("msg1");
								String username = msg1.getString("UI_NAME");
								String email = "";
								// A JSON null email is stored as an empty string.
								if (msg1.isNull("UI_EMAIL") || msg1.getString("UI_EMAIL")==null) {
									email = "";
								}else{
									email = msg1.getString("UI_EMAIL");
								}
								String weixin = msg1.getString("UI_WEIXIN");
								String image = msg1.getString("UI_PHOTO");
								// org.json turns a JSON null into the text "null", so that text is
								// also treated as an empty WeChat id.
								if (weixin == null||weixin.equals("null")) {
									weixin = "";
								}

								Toast.makeText(getApplicationContext(),
										"登录成功！", Toast.LENGTH_SHORT).show();
								LoginPreference.writeLogin(
										getApplicationContext(), mobile_login,
										id_login);
								// The second profile value is always written as an empty string.
								LoginPreference.writeCompletion(
										getApplicationContext(), username, "",
										email, weixin, image);
								intoActivity(MainActivity.class);
								finish();
							} else {
								String mobile = login_mobile.getText()
										.toString();
								Bundle bundle = new Bundle();
								bundle.putString("tel", mobile);
								finish();
								intoActivity(CompletionMyinfoActivity.class,
										bundle);
								Toast.makeText(getApplicationContext(),
										json.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// Only a toast is shown because the login progress dialog was already
						// closed in onHttpSuccess.
						Toast.makeText(getApplicationContext(), R.string.home_not_network,
								Toast.LENGTH_SHORT).show();
					}
				});

	}
}
