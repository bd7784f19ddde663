/*
 * Lets the user edit one profile text field, either the user name or the weixin value, and send it
 * to the server. initView reads the "weixin" entry of the launching intent's "bundle" extra and
 * sets state from it. That mode then decides the title, the value prefilled from LoginPreference,
 * the check and endpoint used in onClick, and the preference key and result extra written in
 * onHttpSuccess. The activity is its own VolleyView, so both network callbacks close the progress
 * dialog that onClick opened. On success it stores the new value locally, hands it back to the
 * caller with setResult and finishes.
 */
package com.syrirex.miaoxiaokong.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class UpdateUserNameActivity extends BaseActivity implements View.OnClickListener, VolleyView {
    @ViewInject(R.id.layout_head_bc)
    private ImageButton back;
    @ViewInject(R.id.layout_head_title)
    private TextView title;
    @ViewInject(R.id.updateusername_submit)
    private Button updateusername_submit;
    @ViewInject(R.id.updateusername_txt)
    private EditText updateusername_txt;
    private Bundle bundle;

    /**
     * Only 0 and 1 are used. It is set once in initView, before any click can read it.
     */
    private int state = 0;//0为用户名 1为微信号

    @Override
    public void setLayout() {
        setContentView(R.layout.ac_updateusername);
    }

    @Override
    public void initView() {
        // The caller must supply a "bundle" extra that holds a "weixin" string, because equals is
        // called on that value. Any value other than exactly "weixin" selects name mode.
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle.getString("weixin").equals("weixin")) {
            state = 1;
        } else {
            state = 0;
        }

        if (state == 0) {
            title.setText("修改姓名");
            // Prefills the currently stored value so the user edits it rather than retyping it.
            updateusername_txt.setText(LoginPreference.getLoginUserInfo(getApplicationContext(), "user_name"));
        } else {
            state = 1;
            title.setText("修改微信号");
            updateusername_txt.setText(LoginPreference.getLoginUserInfo(getApplicationContext(), "user_weixin"));
        }


    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        updateusername_submit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void finDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_head_bc:
                finish();
                break;
            case R.id.updateusername_submit:
                // Name mode accepts only text that CheckUtils.isUserName approves. Weixin mode
                // rejects only an empty string, so whitespace-only input is sent.
                if (state == 0) {
                    String name = updateusername_txt.getText().toString();
                    if (!CheckUtils.isUserName(name)) {
                        Toast.makeText(getApplicationContext(), "请输入正确的格式", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog opened here is closed by whichever of onHttpSuccess or
                        // onErrorResponse runs.
                        PromptManager.showProgressDialog(this, "", "正在修改...");
                        Map<String, String> params = new HashMap<>();
                        // The server finds the record by the stored user id, and the new value
                        // goes under a key that depends on the mode.
                        params.put("id", LoginPreference.getUserId(getApplicationContext()));
                        params.put("uiname", name);
                        VolleyHelper.getInstance().requestHttpPost("http://api.app.example/user/updateUserInfoNameById.do", params, this);
                    }
                } else {
                    String weixin = updateusername_txt.getText().toString();
                    if (weixin.equals("")) {
                        Toast.makeText(getApplicationContext(), "请输入微信号", Toast.LENGTH_SHORT).show();
                    } else {
                        PromptManager.showProgressDialog(this, "", "正在修改...");
                        Map<String, String> params = new HashMap<>();
                        params.put("id", LoginPreference.getUserId(getApplicationContext()));
                        params.put("uiweiixn", weixin);
                        VolleyHelper.getInstance().requestHttpPost("http://api.app.example/user/updateUserinfoweixinById.do", params, this);
                    }
                }
                break;
        }
    }


    @Override
    public void onHttpSuccess(String response) {
        PromptManager.closeProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("code");
            // Only code 1 counts as success. Any other code leaves the screen open for another
            // try, and a body with no code or that is not JSON is only logged.
            if (code == 1) {
                Toast.makeText(getApplicationContext(), "修改成功!", Toast.LENGTH_SHORT).show();
                if (state == 0) {
                    // The text is read again from the field when the reply arrives, so what gets
                    // stored is whatever the field holds at that moment.
                    LoginPreference.setUserInfo(getApplicationContext(), "user_name", updateusername_txt.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("name", updateusername_txt.getText().toString());
                    // The caller tells the modes apart by the "state" extra ("username" or
                    // "weixin") and reads the value from "name". The result code is 0 in both
                    // modes.
                    intent.putExtra("state", "username");
                    setResult(0, intent);
                    finish();
                } else {
                    LoginPreference.setUserInfo(getApplicationContext(), "user_weixin", updateusername_txt.getText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("name", updateusername_txt.getText().toString());
                    intent.putExtra("state", "weixin");
                    setResult(0, intent);
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), "修改失败!", Toast.LENGTH_SHORT).show();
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
}
