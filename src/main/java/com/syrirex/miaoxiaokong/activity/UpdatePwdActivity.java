/*
 * Lets the signed-in user set a new password. The two entries must pass CheckUtils.isPWD and match
 * before the password and user id are posted. On code 1 the activity opens LoginActivity, finishes
 * and blanks the stored user_password. Any other code only closes the progress dialog, with no
 * message shown.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener,VolleyView{
    /**
     * First password entry; its text is what gets sent.
     */
    @ViewInject(R.id.updatepwd_pwd)
    private EditText updatepwd_pwd;
    /**
     * Confirmation entry, used only for the equality check.
     */
    @ViewInject(R.id.updatepwd_newpwd)
    private EditText updatepwd_newpwd;
    @ViewInject(R.id.updatepwd_submit)
    private Button updatepwd_submit;

    @ViewInject(R.id.layout_head_bc)
    private ImageButton  back;
    @ViewInject(R.id.layout_head_title)
    private TextView  title;

    @Override
    public void setLayout(){
        setContentView(R.layout.ac_updatepwd);
    }

    @Override
    public void initView() {
        title.setText("修改密码");
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        updatepwd_submit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void finDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_head_bc:
                finish();
                break;
            case R.id.updatepwd_submit:
                String pwd = updatepwd_pwd.getText().toString();
                String truepwd = updatepwd_newpwd.getText().toString();
                // The format is checked first, then equality. For example, a badly formatted pair
                // shows the length toast even if the two entries differ.
                if(CheckUtils.isPWD(pwd)){
                    if(pwd.equals(truepwd)){
                        Map<String,String> params = new HashMap<String, String>();
                        // Only the first entry is sent, together with the user id; the request
                        // carries no old password.
                        params.put("urpwd",pwd);
                        params.put("id", LoginPreference.getUserId(getApplicationContext()));
                        // The dialog opens only after validation passes; onHttpSuccess and
                        // onErrorResponse both close it.
                        PromptManager.showProgressDialog(this, "", "正在修改密码...");
                        VolleyHelper.getInstance().requestHttpPost("http://api-a.app.example/user/updateKUserReginfopwdById.do", params, this);
                    }else{
                        Toast.makeText(getApplicationContext(), "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "密码长度6~12位", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpSuccess(String response) {
        PromptManager.closeProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            if(code == 1){
                intoActivity(LoginActivity.class);
                finish();
                // Runs after finish(), which only schedules the activity's end, so this preference
                // write still executes.
                LoginPreference.setUserInfo(getApplicationContext(), "user_password", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PromptManager.closeProgressDialog();
        // Every error callback shows the same network message, whatever kind the VolleyError is.
        Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
    }
}
