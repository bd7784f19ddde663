/*
 * Screen where a user completes their profile with name, password, optional email and WeChat ID.
 * On submit, the phone number from the launching intent and the form fields are checked, packed
 * into JSON and sent through CompletionViewHelper. The helper was given this activity as its
 * CompletionView. When completionMyInfo gets code "1", it stores the phone and user id, then
 * getMyinfo posts the id to fetch the full profile. That profile is saved to LoginPreference
 * before MainActivity opens and this screen finishes.
 */
package com.syrirex.miaoxiaokong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.CompletionViewHelper;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.CompletionView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.CheckUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 完善个人信息
 */
public class CompletionMyinfoActivity extends BaseActivity implements CompletionView,View.OnClickListener {
    @ViewInject(R.id.set_myname)
    private EditText set_myname;
    @ViewInject(R.id.set_myemail)
    private EditText set_myemail;
    @ViewInject(R.id.set_mypassword)
    private EditText set_mypassword;
    @ViewInject(R.id.register_submit)
    private TextView register_submit;
    @ViewInject(R.id.comp_pass)
    private RelativeLayout comp_pass;
    @ViewInject(R.id.set_myweixin)
    private EditText set_myweixin;
    /**
     * Built in setLayout with this activity as its view, which makes this activity the target of
     * its completionMyInfo callback.
     */
    private CompletionViewHelper helper;
    private Bundle bundle;
    /**
     * Stays "" when the intent carries no "bundle" extra.
     */
    private String userId="";
    @Override
    public void setLayout() {
        setContentView(R.layout.ac_completionmyinfo);
        helper=new CompletionViewHelper(getApplicationContext(),this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        bundle=getIntent().getBundleExtra("bundle");
        if (bundle!=null){
            userId=bundle.getString("id");
        }
    }

    @Override
    public void setListener() {
        register_submit.setOnClickListener(this);
        comp_pass.setOnClickListener(this);
    }

    @Override
    public void finDestroy() {

    }

    /**
     * 完善信息回调
     */
    @Override
    public void completionMyInfo(Map<String, String> map) {
        // Only code "1" goes on; any other code leaves the screen unchanged with no message.
        if (map.get("code").equals("1")){
            String phone=map.get("tel");
            String name=map.get("nick");
            String password=map.get("pwd");
            String email=map.get("email");
            String weixin=map.get("weixin");
            String id=map.get("user_id");
            // Saves the phone and user id first; the id is then used to fetch the full profile.
            LoginPreference.writeLogin(getApplicationContext(),phone,""+id);
            getMyinfo(id);
        }
    }

    private void getMyinfo(String id) {
        Map<String, String> map=new HashMap<>();
        // The profile endpoint takes the user id under the key "urid".
        map.put("urid",id);
        VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKuserinfobyurid.do", map, new VolleyView() {
            @Override
            public void onHttpSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Profile fields are saved and navigation happens only for code 1.
                    if (json.getInt("code") == 1) {
                        JSONObject json2 = json.getJSONObject("msg1");
                        String name = json2.getString("UI_NAME");
                        String email = json2.getString("UI_EMAIL");
                        String weixin = json2.getString("UI_WEIXIN");
                        String pic;
                        // With no stored photo, a fixed default image path is used; otherwise the
                        // stored file name is appended to the photo base path.
                        if (json2.isNull("UI_PHOTO")) {
                            pic = "http://media.example/upload/photo/" + 5 + ".png";
                        } else {
                            pic = "http://media.example/upload/photo/" + json2.getString("UI_PHOTO");
                        }
                        // The literal text "null" for WeChat is turned into an empty string before
                        // saving.
                        if (weixin == null || weixin.equals("null")) {
                            weixin = "";
                        }
                        LoginPreference.writeCompletion(getApplicationContext(), name, "",
                                email, weixin, pic);
                        // Finishing after starting MainActivity removes this screen from the back
                        // stack.
                        intoActivity(MainActivity.class);
                        finish();
                    }
                    // Runs for every code, so the server message appears on both success and
                    // failure.
                    Toast.makeText(getApplicationContext(),json.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure shows the same no-network message.
                Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Skipping the form goes to RegisterActivity and closes this screen.
            case R.id.comp_pass:
                intoActivity(RegisterActivity.class);
                finish();
                break;
            case R.id.register_submit:
                // The phone number comes from the launching intent's bundle, not from a form
                // field.
                String phone=getIntent().getBundleExtra("bundle").getString("tel");
                String name=set_myname.getText().toString();
                String password=set_mypassword.getText().toString();
                String email=set_myemail.getText().toString();
                String weixin=set_myweixin.getText().toString();
                // Checks run in order (password, then name, then email), and only the first
                // failure's toast appears.
                if (CheckUtils.isPWD(password)){
                    if (CheckUtils.isUserName(name)){
                        // Email is optional: an empty field passes, and any other value must pass
                        // CheckUtils.isEmail.
                        if (email.equals("")||CheckUtils.isEmail(email)){
                            JSONObject json=new JSONObject();
                            try {
                                json.put("tel",phone);
                                json.put("nick",name);
                                // The password goes out under the key "pass".
                                json.put("pass",password);
                                json.put("email",email);
                                json.put("weixin",weixin);
                                // The server's reply comes back to completionMyInfo above.
                                helper.completionMyInfo(json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(getApplicationContext(),"请输入正确的邮箱格式",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getApplicationContext(),"请输入正确的姓名格式",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"密码长度6~12位",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
