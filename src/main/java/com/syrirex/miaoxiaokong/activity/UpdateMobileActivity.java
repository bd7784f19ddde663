/*
 * Changes the signed-in user's mobile number through two requests handled by one VolleyView
 * callback: asking for a verification code for the typed number, and submitting the user id, code
 * and new number. The state field marks which button was clicked last, so onHttpSuccess can read
 * the response in context. A successful change stores the number under user_mobile, opens
 * LoginActivity and finishes this screen.
 */
package com.syrirex.miaoxiaokong.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.syrirex.miaozhundemo.view.CountDownTimerButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 手机号变更
 */
public class UpdateMobileActivity extends BaseActivity implements View.OnClickListener, VolleyView{
    @ViewInject(R.id.updatemobile_mobile)
    private TextView updatemobile_mobile;
    @ViewInject(R.id.updatemobile_check)
    private CountDownTimerButton updatemobile_check;
    /**
     * Input for the new mobile number; onClick copies its text into mobile on every click.
     */
    @ViewInject(R.id.updatepwd_pwd)
    private EditText updatepwd_pwd;
    @ViewInject(R.id.updatepwd_submit)
    private Button updatepwd_submit;
    @ViewInject(R.id.updatemobile_check_ed)
    private EditText updatemobile_check_ed;

    @ViewInject(R.id.layout_head_bc)
    private ImageButton  back;
    @ViewInject(R.id.layout_head_title)
    private TextView  title;

    /**
     * 0 after a send-code click, 1 after a submit click; responses are read against the latest
     * click.
     */
    private int state = 0;
    private String mobile= "";
    private String oldmobile = "";

    @Override
    public void setLayout(){
        setContentView(R.layout.ac_updatemobile);
    }

    @Override
    public void initView() {
        updatemobile_mobile.setText(LoginPreference.getLoginUserInfo(getApplicationContext(), "user_mobile"));
        oldmobile = LoginPreference.getLoginUserInfo(getApplicationContext(), "user_mobile");
        title.setText("修改手机号");
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        updatemobile_check.setOnClickListener(this);
        updatepwd_submit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void finDestroy() {

    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so both request branches use the current text of the input.
        mobile = updatepwd_pwd.getText().toString();
        switch (v.getId()){
            case R.id.layout_head_bc:
                finish();
                break;
            case R.id.updatepwd_submit:
                state = 1;
                String check = updatemobile_check_ed.getText().toString();
                // Only the number format is checked; an empty verification code is still posted as
                // uccode, and the progress dialog opens only on this path.
                if(CheckUtils.isMobileNO(mobile)){
                    PromptManager.showProgressDialog(this, "", "正在修改手机号...");
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("id",LoginPreference.getUserId(getApplicationContext()));
                    params.put("uccode",check);
                    params.put("ucphone",mobile);
                    VolleyHelper.getInstance().requestHttpPost("http://api-a.app.example/user/updateKUserReginfotelById.do",params,this);
                }else{
                    Toast.makeText(getApplicationContext(), R.string.edit_truemobile, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.updatemobile_check:
                state = 0;
                // Here the tel parameter is the newly typed number, whereas the email screen sends
                // the stored one.
                if(CheckUtils.isMobileNO(mobile)){
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tel",mobile);
                    VolleyHelper.getInstance().requestHttpPost("http://api-a.app.example/updatesendCode.do", params, this);
                }else{
                    Toast.makeText(getApplicationContext(),R.string.edit_truemobile, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onHttpSuccess(String response) {
        PromptManager.closeProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            // Branches are tested top to bottom. With state 1, code 1 succeeds and any other code
            // shows 修改失败 without the server message. With state 0, code 0 shows the server message
            // and code 1 starts the countdown.
            if(code == 1 && state == 1){
                Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();
                // Stores the input's current text, which equals mobile unless it was edited while
                // the request was pending.
                LoginPreference.setUserInfo(getApplicationContext(), "user_mobile", updatepwd_pwd.getText().toString());
                // Opens LoginActivity through BaseActivity.intoActivity, then finishes this
                // screen.
                intoActivity(LoginActivity.class);
                finish();
            }else if(code != 1 && state == 1){
                Toast.makeText(getApplicationContext(),"修改失败",Toast.LENGTH_SHORT).show();
            }else if(code == 0){
                Toast.makeText(getApplicationContext(),json.getString("message"),Toast.LENGTH_SHORT).show();
            }else if( state == 0 && code == 1){
                updatemobile_check.startCountDown();
            }else if(state == 0 && code == 0){
                Toast.makeText(getApplicationContext(),json.getString("message"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PromptManager.closeProgressDialog();
        Toast.makeText(getApplicationContext(),R.string.home_not_network, Toast.LENGTH_SHORT).show();
    }

}
