/*
 * Registers a user by phone number in two steps: request a verification code, then submit the
 * number together with that code. Both buttons check the number with CheckUtils.isMobileNO before
 * calling RegisterViewHelper, and each sets state so that getCheck, which handles the JSON
 * replies, can tell which request a reply answers. A successful submit closes this screen and
 * opens CompletionMyinfoActivity with the number. A successful code request starts the button's
 * countdown.
 */
package com.syrirex.miaoxiaokong.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.presenters.RegisterViewHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.RegisterView;
import com.syrirex.miaoxiaokong.utils.CheckUtils;
import com.syrirex.miaoxiaokong.widgets.PromptManager;
import com.syrirex.miaoxiaokong.widgets.ToastAlone;
import com.syrirex.miaozhundemo.view.CountDownTimerButton;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity  implements View.OnClickListener, RegisterView{

	@ViewInject(R.id.register_mobile)
	private EditText register_mobile;
	@ViewInject(R.id.register_check)
	private CountDownTimerButton register_check;
	@ViewInject(R.id.register_checkd_edit)
	private EditText register_checkd_edit;
	@ViewInject(R.id.register_submit)
	private TextView register_submit;
	@ViewInject(R.id.register_login)
	private TextView register_login;
	private RegisterViewHelper helper;
	/**
	 * state records which request was sent last, so getCheck knows whether a reply belongs to
	 * the code request (0) or to the register submit (1).
	 */
	private int state=0;	//获取验证码 0  注册提交事件  1
	@Override
	public void setLayout() {
		setContentView(R.layout.ac_register);
		// The helper gets this activity both as context and as the RegisterView that receives
		// replies.
		helper = new RegisterViewHelper(this, this);
	}

	@Override
	public void initView() {		
		
	}

	@Override
	public void initData() {
		
		
	}

	public void getData() {
		
	}

	@Override
	public void setListener() {
		register_check.setOnClickListener(this);
		register_submit.setOnClickListener(this);
		register_login.setOnClickListener(this);
	}

	@Override
	public void finDestroy() {
		
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.register_submit:    //注册按钮
			// state is set only when the request is sent, so a failed check leaves a pending code
			// reply handled as a code reply.
			String mobile_su = register_mobile.getText().toString();
			String check = register_checkd_edit.getText().toString();
			boolean ischeck = CheckUtils.isMobileNO(mobile_su);
			if(ischeck){
				state = 1;
				// Only the submit shows a progress dialog; getCheck closes it on every reply.
				PromptManager.showProgressDialog(this, "", "正在注册...");
				helper.register_register(mobile_su, check);
			}else{
				ToastAlone.showToast(getApplicationContext(), "请输入正确的手机号码！",
						Toast.LENGTH_SHORT);
			}
			break;
		case R.id.register_check:        //验证码按钮
			String mobile = register_mobile.getText().toString();
			boolean check_ischeck = CheckUtils.isMobileNO(mobile);
			if(check_ischeck){
				state = 0;
				helper.register_getCheck(mobile);
			}else{
				ToastAlone.showToast(getApplicationContext(), "请输入正确的手机号码！",
						Toast.LENGTH_SHORT);
			}
			break;
		case R.id.register_login:
			finish();
			break;
		default:
			break;
		}
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and reports the key as not consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * The pair of reply code and state picks the action: code 1 with state 1 moves on, code 0
	 * shows the server message, and code 1 with state 0 also starts the countdown. Any other code
	 * only closes the dialog, and a JSON parse error is just printed.
	 */
	@Override
	public void getCheck(String json) {		
		PromptManager.closeProgressDialog();
		JSONObject jso;
		try {
			jso = new JSONObject(json);
			int code = jso.getInt("code");
			Log.v("**", json);
			if(code==1&&state==1){
				// The number is read from the field again at reply time and passed on under the
				// key "tel".
				String mobile = register_mobile.getText().toString();
				//启动个人基本信息
				Bundle bundle = new Bundle();
				bundle.putString("tel", mobile);
				finish();
				intoActivity(CompletionMyinfoActivity.class,bundle);
			}else if(code==0&&state==1){
				Toast.makeText(getApplicationContext(),
						jso.getString("message"), Toast.LENGTH_SHORT)
						.show();
			}else if(state==0&&code==0){
				Toast.makeText(getApplicationContext(),
						jso.getString("message"), Toast.LENGTH_SHORT).show();
			}else if(state==0&&code==1){
				// The countdown starts only after the server confirms that the code was sent.
				register_check.startCountDown();
				Toast.makeText(getApplicationContext(),
						jso.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public void register(String json) {
		
	}

}
