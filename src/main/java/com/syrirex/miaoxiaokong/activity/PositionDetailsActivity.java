/*
 * Shows one job posting's details and lets the user answer a referral or make one for it. initData
 * reads the launching bundle's type and job id and asks the OpportViewHelper for the details, and
 * showPositionDetails parses that response into the views. The type decides what the two bottom
 * buttons do: accept or reject a referral message, nothing because they are hidden, or open the
 * refer-someone and refer-myself dialogs. Those dialogs, the contact picker result in
 * onActivityResult and the degree picker all feed the shared fields sex, degreeindex and id into
 * tuijianta. Its Volley callbacks chain follow-up posts and dismiss whichever dialog started the
 * request.
 */
package com.syrirex.miaoxiaokong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.adapter.OppsalaryAdapter;
import com.syrirex.miaoxiaokong.mondel.OpportunityMondel;
import com.syrirex.miaoxiaokong.mondel.SelectFriendsMondel;
import com.syrirex.miaoxiaokong.preferences.ConstantsPreference;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.OpportViewHelper;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.OpportView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.GlideCircleTransform;
import com.syrirex.miaoxiaokong.utils.InitDataUtils;
import com.syrirex.miaoxiaokong.utils.PositionUtils;
import com.syrirex.miaoxiaokong.widgets.PromptManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 职位详情
 */
public class PositionDetailsActivity extends BaseActivity implements View.OnClickListener, OpportView {

    @ViewInject(R.id.layout_head_title)
    private TextView title;
    @ViewInject(R.id.layout_head_bc)
    private ImageButton back;
    @ViewInject(R.id.ent_panorama)
    private TextView ent_panorama;
    /**
     * Bottom action buttons whose meaning depends on intent_type: accept and reject in message
     * mode, hidden in comm mode, and refer someone and refer myself otherwise.
     */
    @ViewInject(R.id.tuijianta)
    private Button tuijianta;
    @ViewInject(R.id.tuijianwo)
    private Button tuijianwo;
    /**
     * Tapping this row opens the company details screen and passes the job id, not a company id,
     * as the "id" extra.
     */
    @ViewInject(R.id.ent_panorama_layout)
    private RelativeLayout ent_panorama_layout;

    /**
     * Dialogs are kept in fields so that network callbacks can dismiss them later. Both
     * initRecommendhimDialog and intentDialog reassign recommendhim_dialog, so a dismiss through
     * the field targets the one built most recently.
     */
    private Dialog recommendhim_dialog, recommendim_my;
    /**
     * Details loader built in setLayout with this activity as its OpportView; it has to exist
     * before initData calls position_details on it.
     */
    private OpportViewHelper helper;
    /**
     * Loading overlay, hidden once a details response with code 1 arrives; otherwise its text
     * switches to the network-error string and it stays visible.
     */
    @ViewInject(R.id.loadding_layout)
    private LinearLayout loadding_layout;
    @ViewInject(R.id.loadding_text)
    private TextView loadding_text;
    @ViewInject(R.id.position_name)
    private TextView position_nametxt;
    @ViewInject(R.id.position_salary)
    private TextView position_salary;
    @ViewInject(R.id.position_worktime)
    private TextView position_worktime;
    @ViewInject(R.id.position_education)
    private TextView position_education;
    @ViewInject(R.id.position_state)
    private TextView position_state;
    @ViewInject(R.id.position_number)
    private TextView position_number;
    @ViewInject(R.id.position_describe)
    private TextView position_describe;
    @ViewInject(R.id.ent_name)
    private TextView ent_name;
    @ViewInject(R.id.ent_ge)
    private TextView ent_ge;
    @ViewInject(R.id.position_content)
    private TextView position_content;
    @ViewInject(R.id.positiondetails_workcityname)
    private TextView positiondetails_workcityname;
    @ViewInject(R.id.positiondetails_vr)
    private TextView positiondetails_vr;
    /**
     * Verification badge, shown only when CM_ISTRUE is 2, as decided in showPositionDetails.
     */
    @ViewInject(R.id.positiondetails_renzheng)
    private TextView positiondetails_renzheng;
    private ImageView positiondetails_image;
    @ViewInject(R.id.ent_image)
    private ImageView ent_image;
    /**
     * Stays 0 until showPositionDetails parses a response with code 1 and sets it to 1. initData
     * requests the details only while it is 0, so a later initData call does not reload them.
     */
    private int code = 0;

    /**
     * Job id from the launching bundle, sent as jobid in every referral post and as the id extra
     * to the company details screen.
     */
    private String id = "";
    /**
     * Gender sent with a referral: 0 when the first radio button is checked and 1 for the second.
     * initRecommendhimDialog resets it to 0, and it is sent as a string such as "1".
     */
    private int sex = 0;
    /**
     * List position picked in the degree dialog, or the UI_DEGREE value loaded by getMyInfoVolley.
     * -1 means nothing has been chosen yet, and the refer-someone form refuses to submit with that
     * value.
     */
    private int degreeindex = -1;
    private List<String> list_degree;
    private String type = "";
    /**
     * Referral record id, read from the "ureid" key of a message bundle and posted with stateid 2
     * or 3 when the referral is accepted or rejected.
     */
    private String bid = "";
    private String tid = "";

    /**
     * Current user's profile, read from ConstantsPreference outside message mode. An empty user_id
     * sends the refer button to the manual form; otherwise the profile becomes the preselected
     * person in intentDialog.
     */
    private String user_id, user_name, user_mobile, user_qiwang;
    /**
     * The bundle's "type" value. "message", "comm" or any other string selects how initData sets
     * up the buttons and how onClick reacts.
     */
    private String intent_type;


    @Override
    public void setLayout() {
        setContentView(R.layout.ac_positiondetails);
        helper = new OpportViewHelper(getApplicationContext(), this, 1, null);
    }

    @Override
    public void initView() {
        title.setText("职位详情");
    }

    @Override
    public void initData() {
        // The extras arrive nested in a Bundle under the "bundle" key. With no such bundle, the
        // screen requests nothing and intent_type stays null.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            intent_type = bundle.getString("type");
        }
        // All three modes request the details, but each sets up the buttons differently. In
        // message mode the buttons read accept and reject, and bid holds the record to update. In
        // comm mode both buttons are hidden, so no referral can start here. Any other type keeps
        // the layout labels.
        if (bundle != null && code == 0) {
            if (intent_type.equals("message")) {
                id = bundle.getString("id");
                bid = bundle.getString("ureid");
                helper.position_details(id);
                tuijianta.setText("接受");
                tuijianwo.setText("拒绝");
            } else if (intent_type.equals("comm")) {
                tuijianta.setVisibility(View.GONE);
                tuijianwo.setVisibility(View.GONE);
                id = bundle.getString("id");
                helper.position_details(id);
                user_id = ConstantsPreference.getConstants(getApplicationContext(), "id");
                user_name = ConstantsPreference.getConstants(getApplicationContext(), "name");
                user_mobile = ConstantsPreference.getConstants(getApplicationContext(), "phone");
                user_qiwang = ConstantsPreference.getConstants(getApplicationContext(), "qiwang");
                Log.v("**", "position--" + user_mobile +"---id---"+id);
                if (user_id.equals("")) {

                } else {

                }
            } else {
                id = bundle.getString("id");
                helper.position_details(id);
                // The refer branch in onClick tests user_id, so the stored profile must be read
                // here before any click can reach it.
                user_id = ConstantsPreference.getConstants(getApplicationContext(), "id");
                user_name = ConstantsPreference.getConstants(getApplicationContext(), "name");
                user_mobile = ConstantsPreference.getConstants(getApplicationContext(), "phone");
                user_qiwang = ConstantsPreference.getConstants(getApplicationContext(), "qiwang");

                Log.v("**", "position--" + user_mobile+"---id---"+id);
                if (user_id.equals("")) {

                } else {

                }
            }
        }
    }

    @Override
    public void setListener() {
        // Each of these views routes its clicks to onClick below, which switches on the view id.
        tuijianwo.setOnClickListener(this);
        tuijianta.setOnClickListener(this);
        ent_panorama_layout.setOnClickListener(this);
        back.setOnClickListener(this);
        positiondetails_renzheng.setOnClickListener(this);
    }

    @Override
    public void finDestroy() {

    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; an id with no case here does nothing.
        switch (v.getId()) {
            case R.id.ent_panorama_layout:
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intoActivity(EntDetailsActivity.class, bundle);
                break;
            case R.id.tuijianta:
                // Accept posts stateid 2 for the referral record bid. On code 1 both buttons are
                // disabled so the answer cannot be sent twice, and the activity result is set to
                // 0. The server message is toasted whatever the code.
                if (intent_type.equals("message")) {//接受讯息

                    Map<String,String> map = new HashMap<>();
                    map.put("ureid",bid);
                    map.put("stateid","2");
                    // The progress dialog is closed in both the success and the error callback.
                    PromptManager.showProgressDialog(this, "", "正在提交操作...");
                    VolleyHelper.getInstance().requestHttpPost("http://api.jobapp.example/refferals/updatestate.do", map, new VolleyView() {
                        @Override
                        public void onHttpSuccess(String response) {
                            PromptManager.closeProgressDialog();
                            try {

                                JSONObject json = new JSONObject(response);
                                if(json.getInt("code") == 1){
                                    tuijianta.setText("已同意");
                                    tuijianta.setFocusable(false);
                                    tuijianta.setClickable(false);
                                    tuijianwo.setClickable(false);
                                    tuijianwo.setEnabled(false);
                                    tuijianta.setEnabled(false);
                                    setResult(0);
                                }
                                Toast.makeText(PositionDetailsActivity.this.getApplicationContext(),json.getString("message"),Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure only closes the progress dialog; both buttons stay
                            // enabled so the user can try again.
                            PromptManager.closeProgressDialog();
                        }
                    });



                } else {
                    // With no stored user id there is no profile to preselect, so the manual
                    // refer-someone form opens. Otherwise the stored profile is wrapped in a
                    // SelectFriendsMondel with empty image, company and extra fields and shown as
                    // the chosen person.
                    if (user_id.equals("")) {
                        initRecommendhimDialog();
                    } else {
                        SelectFriendsMondel bean = new SelectFriendsMondel();
                        bean.setId(user_id);
                        bean.setImage("");
                        bean.setCname("");
                        bean.setUserelse("");
                        bean.setMobile(user_mobile);
                        bean.setName(user_name);
                        bean.setDept_name(user_qiwang);
                        // Salary is read from preferences at click time, unlike the other profile
                        // values, which initData cached.
                        bean.setSalary(ConstantsPreference.getConstants(getApplicationContext(), "salary"));
                        intentDialog(bean);
                    }
                }
                break;
            case R.id.tuijianwo:
                // Reject sends the same request as accept but with stateid 3. On code 1 both
                // buttons are disabled and the result is set to 0.
                if (intent_type.equals("message")) {//拒绝讯息
                    Map<String,String> map = new HashMap<>();
                    map.put("ureid",bid);
                    map.put("stateid","3");
                    PromptManager.showProgressDialog(this, "", "正在提交操作...");
                    VolleyHelper.getInstance().requestHttpPost("http://api.jobapp.example/refferals/updatestate.do", map, new VolleyView() {
                        @Override
                        public void onHttpSuccess(String response) {
                            PromptManager.closeProgressDialog();
                            try {

                                JSONObject json = new JSONObject(response);
                                if(json.getInt("code") == 1){
                                    tuijianwo.setText("已拒绝");
                                    tuijianwo.setClickable(false);
                                    tuijianta.setClickable(false);
                                    tuijianwo.setEnabled(false);
                                    tuijianta.setEnabled(false);
                                    setResult(0);
                                }
                                Toast.makeText(PositionDetailsActivity.this.getApplicationContext(),json.getString("message"),Toast.LENGTH_SHORT).show();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            PromptManager.closeProgressDialog();
                        }
                    });
                } else {
                    // Outside message mode the second button opens the refer-myself form, which
                    // fills itself from the server.
                    initRecommendmyDialog();
                }
                break;
            case R.id.layout_head_bc:
                finish();
                break;
        }
    }

    @Override
    public void showOppData(List<OpportunityMondel> list) {

    }

    /**
     * 推荐他弹出层
     */
    public void initRecommendhimDialog() {
        // Resets gender and degree so a previous form's choices do not carry over. With
        // degreeindex back at -1, the user has to pick a degree again before submitting.
        sex = 0;
        degreeindex = -1;
        // The dialog is built anew on every open, so its listeners and captured views belong to
        // this instance only.
        recommendhim_dialog = new Dialog(this, R.style.dialog);
        recommendhim_dialog.setContentView(R.layout.dialog_recommendhim_detail);
        TextView cancel = (TextView) recommendhim_dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendhim_dialog.dismiss();
            }
        });
        // Opens the contact picker. onActivityResult handles any result it returns by result code;
        // that code dismisses this dialog and builds the next one.
        Button mycontacts = (Button) recommendhim_dialog.findViewById(R.id.recommdialog_mycontacts);
        mycontacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoActivity(SelectFriendsActivity.class);

            }
        });
        final TextView recommendhim_education = (TextView) recommendhim_dialog.findViewById(R.id.recommendhim_education);
        recommendhim_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The degree picker writes the chosen label into this view and the list position
                // into degreeindex.
                initDegreeDialog(recommendhim_education);
            }
        });
        RadioButton nan = (RadioButton) recommendhim_dialog.findViewById(R.id.dialog_nan);
        RadioButton nv = (RadioButton) recommendhim_dialog.findViewById(R.id.dialog_nv);
        // Only the check event matters: checking a button sets sex, and the matching uncheck of
        // the other button is ignored.
        nan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    sex = 0;
                }
            }
        });
        nv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    sex = 1;
                }
            }
        });

        // These views are final so the submit listener can read the typed text at click time.
        final EditText recommendhim_name = (EditText) recommendhim_dialog.findViewById(R.id.recommendhim_name);
        final EditText recommendhim_moblie = (EditText) recommendhim_dialog.findViewById(R.id.recommendhim_moblie);
        final EditText recommendhim_old = (EditText) recommendhim_dialog.findViewById(R.id.recommendhim_old);
        Button tuijian = (Button) recommendhim_dialog.findViewById(R.id.tuijian);
        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = recommendhim_name.getText().toString();
                String mobile = recommendhim_moblie.getText().toString();
                String old = recommendhim_old.getText().toString();
                String xueli = recommendhim_education.getText().toString();
                Log.v("**", name + "---" + mobile + "---" + old + "------" + xueli + "---" + degreeindex);
                // Checks run in order: the degree first, returning early if none is chosen, then
                // the three text fields. For example, name "A", mobile "" and age "30" with a
                // degree chosen shows the empty-fields toast and sends nothing.
                if (degreeindex == -1) {
                    Toast.makeText(getApplicationContext(), "请选择学历", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name.equals("") || mobile.equals("") || old.equals("")) {
                    Toast.makeText(getApplicationContext(), "推荐选项不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    PromptManager.showProgressDialog(PositionDetailsActivity.this, "", "正在推荐...");
                    // State 0 selects the refer-someone request. The referrer is the logged-in
                    // user id, and sex and degreeindex are sent as strings such as "0" and "2".
                    tuijianta(0, id, LoginPreference.getUserId(getApplicationContext()), name, mobile, "" + sex, old, "" + degreeindex);
                }
            }
        });
        // The dialog is not cancelable, so back does not close it. Only the cancel text or a
        // successful referral chain dismisses it.
        recommendhim_dialog.setCancelable(false);
        recommendhim_dialog.show();
    }

    /**
     * 推荐我弹出层
     */
    public void initRecommendmyDialog() {
        // Refer-myself variant of the form: the extra section and the contacts button are hidden
        // and the title is changed. Unlike the refer-someone form, sex and degreeindex are not
        // reset here, because getMyInfo's response fills them.
        recommendim_my = new Dialog(this, R.style.dialog);
        recommendim_my.setContentView(R.layout.dialog_recommendhimmy_detail);
        LinearLayout telescopic_layout = (LinearLayout) recommendim_my.findViewById(R.id.telescopic_layout);
        telescopic_layout.setVisibility(View.GONE);
        TextView recomm_dialog_title = (TextView) recommendim_my.findViewById(R.id.recomm_dialog_title);
        recomm_dialog_title.setText("推荐我");
        TextView cancel = (TextView) recommendim_my.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendim_my.dismiss();
            }
        });
        Button mycontacts = (Button) recommendim_my.findViewById(R.id.recommdialog_mycontacts);
        mycontacts.setVisibility(View.GONE);
        final EditText recommendhim_name = (EditText) recommendim_my.findViewById(R.id.recommendhim_name);
        final EditText recommendhim_moblie = (EditText) recommendim_my.findViewById(R.id.recommendhim_moblie);
        final EditText recommendhim_old = (EditText) recommendim_my.findViewById(R.id.recommendhim_old);
        final TextView recommendhim_education = (TextView) recommendim_my.findViewById(R.id.recommendhim_education);
        RadioButton nan = (RadioButton) recommendim_my.findViewById(R.id.dialog_nan);
        RadioButton nv = (RadioButton) recommendim_my.findViewById(R.id.dialog_nv);
        // These listeners are attached before getMyInfo is called. When its response checks a
        // radio button, the listener updates sex to match.
        nan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    sex = 0;
                }
            }
        });
        nv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    sex = 1;
                }
            }
        });

        recommendhim_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Button tuijian = (Button) recommendim_my.findViewById(R.id.tuijian);
        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = recommendhim_name.getText().toString();
                String mobile = recommendhim_moblie.getText().toString();
                String old = recommendhim_old.getText().toString();
                String xueli = recommendhim_education.getText().toString();
                Log.v("**", name + "---" + mobile + "---" + old + "------" + xueli + "---" + degreeindex);
                if (degreeindex == -1) {
                    Toast.makeText(getApplicationContext(), "请选择学历", Toast.LENGTH_SHORT).show();
                }
                if (name.equals("") || mobile.equals("") || old.equals("")) {
                    Toast.makeText(getApplicationContext(), "推荐选项不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    PromptManager.showProgressDialog(PositionDetailsActivity.this, "", "正在推荐...");
                    // State 1 selects the refer-myself request, sending the prefilled values as
                    // the user left them.
                    tuijianta(1, id, LoginPreference.getUserId(getApplicationContext()), name, mobile, "" + sex, old, "" + degreeindex);
                }
            }
        });
        // The profile is requested last, after every field view has been found, so the response
        // has views to fill.
        getMyInfo(recommendhim_name, recommendhim_moblie, nan, nv, recommendhim_old, recommendhim_education);
        recommendim_my.setCancelable(false);
        recommendim_my.show();
    }

    /**
     * 学历选择
     */
    public void initDegreeDialog(final TextView v) {
        // Degree list dialog. The list position tapped becomes degreeindex; for example, tapping
        // the third entry sets it to 2, and that entry's text is shown in v.
        final Dialog degreeDialog = new Dialog(this, R.style.dialog);
        degreeDialog.setContentView(R.layout.dialog_selectdegree_detail);
        ListView dialog_selectgree_listview = (ListView) degreeDialog.findViewById(R.id.dialog_selectgree_listview);
        // list_degree is a field because the item click listener reads it by position after this
        // method returns.
        list_degree = InitDataUtils.initDegree();
        OppsalaryAdapter adapter = new OppsalaryAdapter(PositionDetailsActivity.this, list_degree);
        dialog_selectgree_listview.setAdapter(adapter);
        dialog_selectgree_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                v.setText(list_degree.get(position));
                degreeindex = position;
                degreeDialog.dismiss();
            }
        });
        // This button only closes the dialog, leaving v and degreeindex as they were.
        Button recommdialog_manuallyadd = (Button)degreeDialog.findViewById(R.id.recommdialog_manuallyadd);
        recommdialog_manuallyadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                degreeDialog.dismiss();
            }
        });
        degreeDialog.setCancelable(false);
        degreeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode, not requestCode: 1 carries several picked contacts, RESULT_OK
        // carries one, and other codes such as a cancel change nothing. Both branches dismiss
        // recommendhim_dialog first, so they assume the picker was opened from one of the refer
        // dialogs.
        switch (resultCode) {
            case 1://选择多个

                recommendhim_dialog.dismiss();
                List<Map<String, String>> list_map = (List<Map<String, String>>)data.getSerializableExtra("list");
                // Joins the picked ids and names with commas and no trailing comma. For example,
                // entries (7, A) and (9, B) give "7,9" and "A,B", and an empty list gives two
                // empty strings.
                StringBuffer id_buffer = new StringBuffer();
                StringBuffer name_buffer = new StringBuffer();
                for(int i=0;i<list_map.size();i++){
                    Map<String,String> map = list_map.get(i);
                    String id = map.get("id");
                    String name = map.get("name");
                    if(i!=list_map.size() - 1){
                        id_buffer.append(id+",");
                        name_buffer.append(name+",");
                    }else if(i==list_map.size() - 1){
                        id_buffer.append(id);
                        name_buffer.append(name);
                    }
                }
                intentConstDialog(id_buffer.toString(),name_buffer.toString());
                break;
            case RESULT_OK://选择一个

                    recommendhim_dialog.dismiss();
                    // The single pick arrives as a SelectFriendsMondel under "bean" inside the
                    // nested "bundle" extra and is shown in the summary dialog.
                    Bundle data_bundel = data.getBundleExtra("bundle");
                    SelectFriendsMondel bean = (SelectFriendsMondel) data_bundel.getSerializable("bean");
                    intentDialog(bean);

                break;
        }
    }

    public void intentConstDialog(String id_str,String name){
        // Confirms a referral of several people: it displays the joined names and, on submit,
        // posts the comma-joined ids with the logged-in user and the job id in a single request.
        final Dialog constDialog = new Dialog(this, R.style.dialog);
        constDialog.setContentView(R.layout.dialog_const);
        Button cancel = (Button) constDialog.findViewById(R.id.cancel);
        TextView dialog_const_text = (TextView)constDialog.findViewById(R.id.dialog_const_text);
        dialog_const_text.setText(name);
        final String id_buffer = id_str;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constDialog.dismiss();
            }
        });
        Button tuijian = (Button) constDialog.findViewById(R.id.tuijian);
        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Map<String,String> parmaps = new HashMap<>();
                parmaps.put("urids", LoginPreference.getUserId(getApplicationContext()));
                parmaps.put("uridns",id_buffer);
                // id here is the activity's job id field, not a contact id.
                parmaps.put("jobid",id);

                VolleyHelper.getInstance().requestHttpPost("http://api.jobapp.example/refferals/updatereffermany.do", parmaps, new VolleyView() {
                    @Override
                    public void onHttpSuccess(String response) {
                        // Only code 1 closes this dialog. Any other code leaves it open with a
                        // failure toast, and a network error shows the network-error string.
                        PromptManager.closeProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int code = json.getInt("code");
                            if(code == 1){
                                constDialog.dismiss();
                                Toast.makeText(PositionDetailsActivity.this.getApplicationContext(),"推荐成功",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(PositionDetailsActivity.this.getApplicationContext(),"推荐失败",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        PromptManager.closeProgressDialog();
                        Toast.makeText(getApplicationContext(),R.string.home_not_network,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        constDialog.setCancelable(false);
        constDialog.show();
    }

    public void intentDialog(SelectFriendsMondel bean) {
        // Summary form for one chosen person. It reuses the refer-someone layout with the input
        // section hidden and the read-only section shown, and it replaces recommendhim_dialog so
        // the later dismiss in tianjiaTA closes this dialog.
        recommendhim_dialog = new Dialog(this, R.style.dialog);
        recommendhim_dialog.setContentView(R.layout.dialog_recommendhim_detail);
        TextView cancel = (TextView) recommendhim_dialog.findViewById(R.id.cancel);

        LinearLayout setlinearlayout = (LinearLayout) recommendhim_dialog.findViewById(R.id.setlinearlayout);
        setlinearlayout.setVisibility(View.GONE);
        LinearLayout initlinearlayout = (LinearLayout) recommendhim_dialog.findViewById(R.id.initLinearlayout);
        initlinearlayout.setVisibility(View.VISIBLE);
        TextView name = (TextView) recommendhim_dialog.findViewById(R.id.dialog_myconstant_name);
        TextView type = (TextView) recommendhim_dialog.findViewById(R.id.dialog_myconstant_ptype);
        TextView salary = (TextView) recommendhim_dialog.findViewById(R.id.dialog_myconstant_salary);
        name.setText(bean.getName());
        type.setText(bean.getDept_name());
        salary.setText(bean.getSalary());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendhim_dialog.dismiss();
            }
        });
        Button mycontacts = (Button) recommendhim_dialog.findViewById(R.id.recommdialog_mycontacts);
        // Picking again from contacts leaves this dialog open; onActivityResult dismisses it
        // through recommendhim_dialog before building the next one.
        mycontacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoActivity(SelectFriendsActivity.class);
            }
        });
        Button tuijian = (Button) recommendhim_dialog.findViewById(R.id.tuijian);
        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.showProgressDialog(PositionDetailsActivity.this, "", "正在推荐...");
                // Sends the chosen person's name and mobile with an empty age. sex and degreeindex
                // are whatever the fields hold at submit time, for example "0" and "-1" if no form
                // has set them since the screen opened.
                tuijianta(0, id, LoginPreference.getUserId(getApplicationContext()), bean.getName(), bean.getMobile(), "" + sex, "", "" + degreeindex);
            }
        });
        recommendhim_dialog.setCancelable(false);
        recommendhim_dialog.show();
    }

    @Override
    public void showPositionDetails(String result) {

        try {
            // Only a response with code 1 fills the screen. Any other code keeps the loading
            // overlay up and shows the network-error text.
            JSONObject json = new JSONObject(result);

            int cod = json.getInt("code");
            if (cod == 1) {

                // Marks the details as loaded so initData will not request them again.
                code = 1;

                loadding_layout.setVisibility(View.GONE);

                JSONArray array = json.getJSONArray("message");
                // Only the first element of the message array is read. Optional keys fall back to
                // "" for text, 0 for degree, -1 for property and "0" for the head count when they
                // are null or absent.
                final JSONObject o = array.optJSONObject(0);
                String renzhi = "";
                if (!o.isNull("JS_RENZHI")) {
                    renzhi = o.getString("JS_RENZHI");
                }
                String zhize = "";
                if (!o.isNull("JS_ZHIZE")) {
                    zhize = o.getString("JS_ZHIZE");
                }
                String fuli = "";
                if (!o.isNull("JS_FULI")) {
                    fuli = o.getString("JS_FULI");
                }
                String workcityname = "";
                if (!o.isNull("CS_ADDR")) {
                    workcityname = o.getString("CS_ADDR");
                }
                // Keys read without an isNull check are required. A missing key throws
                // JSONException, the catch at the end only prints it, and any view not yet set
                // keeps its layout text.
                o.getInt("JM_ID");
                String position_name = o.getString("JM_NAME");
                int salary = o.getInt("JM_SALARY");
                o.getString("CITY");
                String workexp = o.getString("JM_WORKEXP");
                int degree = 0;
                if (!o.isNull("JS_DEGREE")) {
                    degree = o.getInt("JS_DEGREE");
                }
                int property = -1;
                if (!o.isNull("JS_PROPERTY")) {
                    property = o.getInt("JS_PROPERTY");
                }
                String num = "0";
                if (!o.isNull("JS_NEEDNUM")) {
                    num = o.getString("JS_NEEDNUM");
                }

                String youhuo = "";
                if (!o.isNull("JS_YOUHUO")) {
                    youhuo = o.getString("JS_YOUHUO");
                }
                String companyName = o.getString("CM_NAME");
                RequestManager req = Glide.with(this);
                // The logo loads only when the file name is non-null and non-empty. The name is
                // appended to the upload path and GlideCircleTransform crops the image into
                // ent_image; otherwise ent_image keeps its layout image.
                if (!o.isNull("CM_LOGO")&&!o.getString("CM_LOGO").equals("")) {
                    String logo = o.getString("CM_LOGO");
                    req.load("http://img.jobapp.example/upload/co/" + logo).transform(new GlideCircleTransform(getApplicationContext())).into(ent_image);
                }

                // CM_ISTRUE drives both the status text and the badge visibility below.
                final int istrue = o.getInt("CM_ISTRUE");

                // A null or empty CM_VR hides the panorama entry, the VR tag and the badge.
                // Otherwise the panorama entry and the VR tag are shown, and tapping the panorama
                // passes the VR string to VRActivity. o is final so that click listener can read
                // it later.
                if (o.isNull("CM_VR")) {
                    ent_panorama.setVisibility(View.GONE);
                    positiondetails_vr.setVisibility(View.GONE);
                    positiondetails_renzheng.setVisibility(View.GONE);
                } else if (o.getString("CM_VR").equals("")) {
                    ent_panorama.setVisibility(View.GONE);
                    positiondetails_vr.setVisibility(View.GONE);
                    positiondetails_renzheng.setVisibility(View.GONE);
                } else {
                    ent_panorama.setVisibility(View.VISIBLE);
                    positiondetails_vr.setVisibility(View.VISIBLE);
                    ent_panorama.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            try {
                                bundle.putString("vr", o.getString("CM_VR"));
                                intoActivity(VRActivity.class, bundle);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }


                // The badge is decided again after the VR check: 2 shows it, 0 and 1 hide it, and
                // any other value leaves it as set above. For example, with CM_VR null and istrue
                // 2, the VR check hides the badge and this step shows it again.
                if (istrue == 0) {
                    positiondetails_renzheng.setVisibility(View.GONE);
                } else if (istrue == 2) {
                    positiondetails_renzheng.setVisibility(View.VISIBLE);
                } else if (istrue == 1) {
                    positiondetails_renzheng.setVisibility(View.GONE);
                }

                String tc_titlt = "";
                String propertyName = PositionUtils.getInstance().getcsproperty(property);
                if (!o.isNull("TC_TITLT")) {
                    tc_titlt = o.getString("TC_TITLT");
                }

                String cs_scale = "";
                if (!o.isNull("CS_SCALE")) {
                    cs_scale = o.getString("CS_SCALE");
                }

                position_nametxt.setText(position_name);
                position_salary.setText(PositionUtils.getInstance().getsalary(salary));
                position_worktime.setText(workexp);
                position_education.setText(PositionUtils.getInstance().getdegree(degree));
                position_state.setText(PositionUtils.getInstance().getistrue(istrue));
                position_number.setText(num + "人");
                position_describe.setText(youhuo);
                ent_name.setText(companyName);
                // Joins property name, scale and title with " | " and keeps empty parts. For
                // example, "", "50" and "T" give " | 50 | T".
                ent_ge.setText(propertyName + " | " + cs_scale + " | " + tc_titlt);
                // Builds three labelled sections, duties, requirements and benefits, separated by
                // blank lines. A missing section leaves its label with nothing after it.
                position_content.setText("岗位职责:\n" + zhize + "\n\n" + "任职要求:\n" + renzhi + "\n\n" + "福利待遇:\n" + fuli + "");
                positiondetails_workcityname.setText(workcityname);

            } else {
                loadding_text.setText(R.string.home_not_network);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loadding_text.setText(R.string.home_not_network);
    }


    /**
     * 提交推荐，state 为 0 时推荐他，为 1 时推荐我
     */
    public void tuijianta(final int state, final String pid, final String uid, final String name, final String tel, final String sex, final String age, final String degree) {
        // Builds one parameter map for both request types. State 0 posts to the refer-someone
        // endpoint and handles the reply with tianjiaTA, which keeps the map for a follow-up post.
        // State 1 posts to the refer-myself endpoint with TuijianVolley. Any other state posts
        // nothing and leaves the progress dialog open.
        Map<String, String> params = new HashMap<>();
        params.put("jobid", pid);
        params.put("urid", uid);
        params.put("name", name);
        params.put("tel", tel);
        params.put("sex", sex);
        params.put("age", age);
        params.put("degree", degree);
        if (state == 0) {
            VolleyHelper.getInstance().requestHttpPost("http://api.jobapp.example/refferals/saverefferalsper.do", params, new tianjiaTA(params));

            Log.v("**", "推荐他");
        } else if (state == 1) {
            VolleyHelper.getInstance().requestHttpPost("http://api.jobapp.example/refferals/savemyself.do", params, new TuijianVolley(2, params));
        }
    }

    /**
     * 获取个人详细信息
     */
    public void getMyInfo(final EditText name, final EditText mobile, final RadioButton man, final RadioButton nv, final EditText age, final TextView degree) {
        // Requests the logged-in user's profile, which getMyInfoVolley writes into the given
        // views. On failure the views stay empty and the network error is toasted.
        Map<String, String> map = new HashMap<>();
        map.put("urid", LoginPreference.getUserId(getApplicationContext()));

        VolleyHelper.getInstance().requestHttpPost("http://api.jobapp.example/refferals/findmyinfo.do", map, new getMyInfoVolley(name, mobile, man, nv, age, degree));
    }


    /**
     * 推荐他添加注册信息接口
     */
    class tianjiaTA implements VolleyView {

        /**
         * Keeps the original parameters because one outcome reposts the same map to save the
         * referred person's details.
         */
        public tianjiaTA(Map<String, String> map) {
            this.map = map;
        }

        Map<String, String> map;

        /**
         * Handles the refer-someone response as a chain of up to three posts, closing the progress
         * dialog on this first response. With code "1", the exact message text picks the next
         * step. The registration-added text posts the same params to save the user info, then
         * posts the returned ureid to add the referral info. The jump-to-refer-myself text swaps
         * this form for the refer-myself form. The success text adds the referral info at once.
         * Any other text toasts a failure, and any code other than "1" toasts the server message.
         */
        @Override
        public void onHttpSuccess(String response) {
            PromptManager.closeProgressDialog();
            try {
                JSONObject json = new JSONObject(response);
                String message = json.getString("message");
                // code is read as a string, so a numeric 1 in the JSON still compares equal to
                // "1".
                String code = json.getString("code");
                if (code.equals("1")) {
                    if (message.equals("添加注册信息成功")) {
                        Log.v("**", "推荐他----添加");
                        VolleyHelper.getInstance().requestHttpPost("http://api.jobapp.example/refferals/saveuserinfo.do", map, new VolleyView() {
                            @Override
                            public void onHttpSuccess(String response) {
                                Log.v("**", "推荐他--完善");
                                try {
                                    JSONObject json = new JSONObject(response);
                                    int code = json.getInt("code");
                                    if (code == 1) {
                                        // The new referral id comes back as an int and is sent as
                                        // a string in a fresh map; the saved params map is not
                                        // used for this step.
                                        String id = json.getInt("ureid") + "";
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("ureid", id);
                                        VolleyHelper.getInstance().requestHttpPost("http://api.jobapp.example/refferals/addrefinfo.do", map, new VolleyView() {
                                            @Override
                                            public void onHttpSuccess(String response) {
                                                try {
                                                    JSONObject json = new JSONObject(response);
                                                    int code = json.getInt("code");
                                                    if (code == 1) {
                                                        Toast.makeText(PositionDetailsActivity.this.getApplicationContext(), "推荐成功!", Toast.LENGTH_SHORT).show();

                                                        // Dismisses whichever dialog the field points to
                                                        // when this response arrives.
                                                        if (recommendhim_dialog != null) {
                                                            recommendhim_dialog.dismiss();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onErrorResponse(VolleyError error) {

                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // Failures in the follow-up steps are silent: no toast appears and the
                            // dialog stays open.
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                    } else if (message.equals("请跳转到推荐我页面")) {
                        // The server redirects this person to the refer-myself flow, so the
                        // current form closes and the refer-myself form opens, prefilled by its
                        // profile request.
                        recommendhim_dialog.dismiss();
                        initRecommendmyDialog();
                    } else if (message.equals("推荐成功")) {
                        String id = json.getInt("ureid") + "";
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("ureid", id);
                        VolleyHelper.getInstance().requestHttpPost("http://api.jobapp.example/refferals/addrefinfo.do", map, new VolleyView() {
                            @Override
                            public void onHttpSuccess(String response) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    int code = json.getInt("code");
                                    if (code == 1) {
                                        Toast.makeText(PositionDetailsActivity.this.getApplicationContext(), "推荐成功!", Toast.LENGTH_SHORT).show();

                                        if (recommendhim_dialog != null) {
                                            recommendhim_dialog.dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                    } else {
                        Toast.makeText(PositionDetailsActivity.this.getApplicationContext(), "失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PositionDetailsActivity.this.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            PromptManager.closeProgressDialog();
        }
    }

    /**
     * 推荐添加数据接口
     */
    class TuijianVolley implements VolleyView {
        /**
         * Holds the constructor arguments; the response handler builds its own map from the
         * returned ureid.
         */
        Map<String, String> map;
        int state;

        public TuijianVolley(int state, Map<String, String> map) {
            this.map = map;
            this.state = state;
        }

        /**
         * Handles the refer-myself response. The progress dialog closes and the server message is
         * toasted for any code. With code 1, the returned ureid is posted to add the referral
         * info, and a code 1 reply to that post closes recommendim_my with a success toast.
         */
        @Override
        public void onHttpSuccess(String response) {
            PromptManager.closeProgressDialog();
            try {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                if (code == 1) {
                    String id = json.getInt("ureid") + "";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ureid", id);
                    VolleyHelper.getInstance().requestHttpPost("http://api.jobapp.example/refferals/addrefinfo.do", map, new VolleyView() {
                        @Override
                        public void onHttpSuccess(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int code = json.getInt("code");
                                if (code == 1) {
                                    Toast.makeText(PositionDetailsActivity.this.getApplicationContext(), "推荐成功!", Toast.LENGTH_SHORT).show();

                                    if (recommendim_my != null) {
                                        recommendim_my.dismiss();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                }
                // Shown for every code, failures included, right after the follow-up post is
                // queued.
                Toast.makeText(PositionDetailsActivity.this.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onErrorResponse(VolleyError error) {
            PromptManager.closeProgressDialog();
            Toast.makeText(PositionDetailsActivity.this.getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取个人详细信息
     */
    class getMyInfoVolley implements VolleyView {

        /**
         * Views from the refer-myself dialog, which the response writes into directly.
         */
        private EditText name, mobile;
        private RadioButton man, nv;
        private EditText age;
        private TextView degree;

        public getMyInfoVolley(EditText name, EditText mobile, RadioButton man, RadioButton nv, EditText age, TextView degree) {
            this.name = name;
            this.mobile = mobile;
            this.man = man;
            this.nv = nv;
            this.age = age;
            this.degree = degree;
        }

        /**
         * With code 1, fills the refer-myself form from the first profile in message: name, phone,
         * age as text, the degree label and one gender button. degreeindex takes UI_DEGREE, so the
         * form has a degree without a pick. A missing key throws, and the fields after it stay
         * unset.
         */
        @Override
        public void onHttpSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                if (code == 1) {
                    JSONArray ja = json.getJSONArray("message");
                    JSONObject info = ja.optJSONObject(0);

                    name.setText(info.getString("UI_NAME"));
                    mobile.setText(info.getString("UR_PHONE"));
                    age.setText(info.getInt("UI_AGE") + "");
                    degreeindex = info.getInt("UI_DEGREE");
                    degree.setText(PositionUtils.getInstance().getdegree(info.getInt("UI_DEGREE")));
                    // Any UI_SEX other than 0 checks the second button. Checking fires the form's
                    // listener, so sex becomes 0 or 1 to match.
                    int ui_sex = info.getInt("UI_SEX");
                    if (ui_sex == 0) {
                        man.setChecked(true);
                    } else {
                        nv.setChecked(true);
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Shows only a toast; the form stays open with whatever the user has typed.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
        }
    }
}
