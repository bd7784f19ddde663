/*
 * Changes the signed-in user's email through two requests that share one VolleyView callback. The
 * code button posts the stored mobile number to the send-code endpoint. The submit button posts
 * the user id, typed code and new email to the update endpoint. The state field records which of
 * the two was clicked last, so onHttpSuccess can tell their responses apart. A successful update
 * saves the email to LoginPreference and returns it to the caller with result code 2 before
 * finishing.
 */
package com.syrirex.miaoxiaokong.activity;

import android.content.Intent;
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
 * 邮箱变更
 */
public class UpdateEmailActivity extends BaseActivity implements View.OnClickListener,VolleyView{
    @ViewInject(R.id.updateemail_email)
    private TextView updateemail_email;
    @ViewInject(R.id.updateemail_check)
    private CountDownTimerButton updateemail_check;
    /**
     * Input for the new email address; onClick copies its text into email on every click.
     */
    @ViewInject(R.id.updatepwd_pwd)
    private EditText updatepwd_pwd;
    @ViewInject(R.id.updatepwd_submit)
    private Button updatepwd_submit;
    @ViewInject(R.id.updateemail_check_ed)
    private EditText updateemail_check_ed;

    @ViewInject(R.id.layout_head_bc)
    private ImageButton  back;
    @ViewInject(R.id.layout_head_title)
    private TextView  title;

    /**
     * 0 after a send-code click and 1 after a submit click. onHttpSuccess branches on it, so each
     * response is read against the latest click, not against the request that produced it.
     */
    private int state = 0;
    private String email = "";
    /**
     * Loaded from the stored user_mobile in initView and posted as tel when a code is requested.
     */
    private String mobile ="";
    @Override
    public void setLayout(){
        setContentView(R.layout.ac_updateemail);
    }

    @Override
    public void initView() {
        updateemail_email.setText(LoginPreference.getLoginUserInfo(getApplicationContext(),"user_email"));
        mobile = LoginPreference.getLoginUserInfo(getApplicationContext(),"user_mobile");
        title.setText("修改邮箱");
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        updatepwd_submit.setOnClickListener(this);
        updateemail_check.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void finDestroy() {

    }

    @Override
    public void onHttpSuccess(String response) {
        // Closes the dialog for both request kinds, though only the submit path opens one.
        PromptManager.closeProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            // Example: after submit, {"code":1} saves the email and returns; after send-code the
            // same code starts the button countdown. A code other than 0 or 1 matches no branch
            // and shows nothing.
            if(code == 1 && state == 1){
                Toast.makeText(getApplicationContext(),json.getString("message"),Toast.LENGTH_SHORT).show();
                LoginPreference.setUserInfo(getApplicationContext(), "user_email", email);
                Intent intent = new Intent();
                // The caller gets the new email under "name" and "email" under "state", which says
                // which field changed.
                intent.putExtra("name", updatepwd_pwd.getText().toString());
                intent.putExtra("state","email");
                updateemail_email.setText(email);
                this.setResult(2, intent);
                finish();
            }else if(code == 0 && state == 1 ){
                Toast.makeText(getApplicationContext(),json.getString("message"),Toast.LENGTH_SHORT).show();
            }else if( state == 0 && code == 1){
                updateemail_check.startCountDown();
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
        Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so every button, including back, refreshes email from the input.
        email = updatepwd_pwd.getText().toString();
        switch (v.getId()){
            case R.id.layout_head_bc:
                finish();
                break;
            case R.id.updateemail_check:
                state = 0;
                // Both the stored mobile and the typed email must pass validation; otherwise the
                // format toast is shown and nothing is sent. No progress dialog opens on this
                // path.
                if(CheckUtils.isMobileNO(mobile) && CheckUtils.isEmail(email)){
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("tel",mobile);
                    VolleyHelper.getInstance().requestHttpPost("http://api-a.app.example/updatesendEmailCode.do", params, this);
                }else{
                    Toast.makeText(getApplicationContext(),"请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.updatepwd_submit:
                state = 1;
                String check = updateemail_check_ed.getText().toString();
                // Only the email format is checked; an empty verification code is still posted as
                // uccode.
                if(CheckUtils.isEmail(email)){
                    PromptManager.showProgressDialog(this, "", "正在修改邮箱...");
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("id",LoginPreference.getUserId(getApplicationContext()));
                    params.put("uccode",check);
                    params.put("uiemail",email);
                    VolleyHelper.getInstance().requestHttpPost("http://api-a.app.example/user/updateUserReginfoemailById.do",params,this);
                }else{
                    Toast.makeText(getApplicationContext(), R.string.edit_trueemaile, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
