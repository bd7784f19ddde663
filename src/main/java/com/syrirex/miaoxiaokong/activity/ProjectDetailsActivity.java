/*
 * Screen for adding, editing or deleting one project-experience entry. initData reads a bundle
 * from the launching intent: "isworkok" equal to "true" means a new entry (state 0, delete button
 * hidden), while "false" means editing the ProjectMondel passed as "bean" (state 1), whose values
 * fill the fields. Bottom-sheet pickers write the chosen year and month into start_time or
 * end_time and the chosen company into index, and the save branch validates these before posting
 * through VolleyHelper. onHttpSuccess acts on the shared state field, and a response code of 1
 * stores a result bundle that finish hands back to the caller.
 */
package com.syrirex.miaoxiaokong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.adapter.OppsalaryAdapter;
import com.syrirex.miaoxiaokong.mondel.ProjectMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.widgets.PromptManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class ProjectDetailsActivity extends BaseActivity implements View.OnClickListener, VolleyView {

    @ViewInject(R.id.layout_head_bc)
    private ImageButton back;
    @ViewInject(R.id.layout_head_title)
    private TextView title;
    @ViewInject(R.id.probject_name)
    private EditText probject_name;
    @ViewInject(R.id.probject_entname)
    private TextView project_entName;
    @ViewInject(R.id.probject_zhiwu)
    private EditText probject_zhiwu;
    @ViewInject(R.id.probject_starttime)
    private TextView probject_starttime;
    @ViewInject(R.id.probject_endtime)
    private TextView probject_endtime;
    @ViewInject(R.id.project_describe)
    private LinearLayout project_describe;

    @ViewInject(R.id.projectdetails_layout)
    private LinearLayout projectdetails_layout;

    @ViewInject(R.id.project_save)
    private Button project_save;
    @ViewInject(R.id.project_delete)
    private Button project_delete;
    /**
     * Shared by both pickers: it holds the dialog most recently built, so that dialog's item and
     * submit listeners can dismiss it.
     */
    private Dialog dialog;
    private Bundle bundle;
    /**
     * Project description sent as "uprprojectdesc". It starts empty, is replaced by the bean's
     * description when editing, and is replaced again by the "result" extra in onActivityResult.
     */
    private String describe = "";
    /**
     * list_id and list_name are parallel lists: list_id.get(i) pairs with list_name.get(i), and
     * index points into both.
     */
    private ArrayList<String> list_id;
    private ArrayList<String> list_name;
    private List<String> list_year;
    private List<String> list_m;
    /**
     * Despite their names, starttime_dialog holds the picked year and endtime_dialog the picked
     * month. They keep their values across dialog openings, so pressing submit without choosing
     * anything yields "2016-01".
     */
    private String starttime_dialog = "2016";
    private String endtime_dialog = "01";
    /**
     * 0 = adding, 1 = editing, 2 = delete request sent; onHttpSuccess reads it to know which
     * request answered.
     */
    private int state = 0;
    /**
     * Position of the chosen company in list_id/list_name; -1 means none is chosen and makes save
     * refuse with the required-fields toast.
     */
    private int index = -1;
    /**
     * Six-digit yyyyMM strings, for example "201603", parsed to int so that months can be compared
     * by subtraction.
     */
    private String start_time = "";
    private String end_time = "";
    /**
     * Guards the edit branch of initData so the fields are filled from the bean only once.
     */
    private int isfirst = 0;
    private Bundle bundle_result;
    private String project_id;
    private ProjectMondel bean;
    /**
     * Tells the submit listener, which both date pickers share, whether to write start_time or
     * end_time.
     */
    private boolean isstarttime = false;


    @Override
    public void setLayout() {
        setContentView(R.layout.project_add);
    }

    @Override
    public void initView() {
        title.setText("项目经验");
    }

    @Override
    public void initData() {
        // Builds the year and month lists before any date picker can use them.
        initDate();
        bundle = getIntent().getBundleExtra("bundle");
        String iswork = bundle.getString("isworkok");
        if (bundle != null && iswork.equals("true")) {
            list_id = bundle.getStringArrayList("id");
            list_name = bundle.getStringArrayList("name");
            project_delete.setVisibility(View.GONE);
            state = 0;
        } else if (bundle != null && iswork.equals("false") && isfirst == 0) {
            isfirst = 1;
            list_id = bundle.getStringArrayList("id");
            list_name = bundle.getStringArrayList("name");
            state = 1;
            bean = (ProjectMondel) bundle.getSerializable("bean");
            project_id = bean.getProject_id();
            probject_name.setText(bean.getProject_name());
            probject_zhiwu.setText(bean.getZhiwu());
            probject_starttime.setText(bean.getStarttime());
            probject_endtime.setText(bean.getEndtime());
            describe = bean.getDesc();
            String city = bean.getCity();
            // Finds the first work entry whose id equals the bean's city value, shows its name and
            // sets index. If nothing matches, index stays -1 until the user picks a company.
            for (int i = 0; i < list_id.size(); i++) {
                if (city.equals(list_id.get(i))) {
                    project_entName.setText(list_name.get(i));
                    index = i;
                    // Leaves initData entirely; nothing follows the loop, so this acts as a break.
                    return;
                }
            }
        }
    }

    @Override
    public void setListener() {

        project_describe.setOnClickListener(this);
        project_save.setOnClickListener(this);
        project_delete.setOnClickListener(this);
        probject_starttime.setOnClickListener(this);
        probject_endtime.setOnClickListener(this);
        back.setOnClickListener(this);
        project_entName.setOnClickListener(this);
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
            case R.id.probject_entname:
                // The company picker lists list_name, so an empty list gets a prompt instead of an
                // empty dialog.
                if (list_id.size() == 0) {
                    Toast.makeText(getApplicationContext(), "请先完善工作简历", Toast.LENGTH_SHORT).show();
                } else
                    initDialog();
                break;
            case R.id.probject_starttime:
                // Must be set before the dialog opens, because its submit listener reads the flag
                // to choose which field to fill.
                isstarttime = true;
                initDialog(probject_starttime);
                break;
            case R.id.probject_endtime:
                isstarttime = false;
                initDialog(probject_endtime);
                break;
            case R.id.project_describe:
                Bundle bundle = new Bundle();
                bundle.putString("index", "proj");
                bundle.putString("result", describe);
                // Passes the current description under "result" with "index" set to "proj"; the
                // edited text comes back through onActivityResult.
                intoActivity(SelfEvaluationActivity.class, bundle);
                break;
            case R.id.project_save:
                String str = project_entName.getText().toString();
                String startTime = probject_starttime.getText().toString();
                String endTime = probject_endtime.getText().toString();
                String zhiwu = probject_zhiwu.getText().toString();
                String project_name = probject_name.getText().toString();
                // Add path: it compares start_time and end_time as the date picker's submit set
                // them. Example: start "201603", current month "201605" gives -2 and passes; end
                // "201605" minus start gives 2 and passes. Equal start and end months give 0 and
                // are rejected.
                if (state == 0) {
                    if (!project_name.equals("") && !zhiwu.equals("") && index != -1 && !startTime.equals("") && !endTime.equals("")) {

                        Date date = new Date();
                        SimpleDateFormat sm = new SimpleDateFormat("yyyyMM");

                        // yyyyMM makes the current month directly comparable as a number, for
                        // example 201606 for June 2016.
                        String currentMonth = sm.format(date);
                        if (Integer.parseInt(start_time) - Integer.parseInt(currentMonth) > 0) {
                            Toast.makeText(getApplicationContext(), "开始时间不能大于当前时间!", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Integer.parseInt(end_time) - Integer.parseInt(start_time) > 0) {
                                Map<String, String> map = new HashMap<String, String>();
                                // A new project is keyed by the logged-in user's id, and "uwid"
                                // links it to the chosen work entry.
                                map.put("id", LoginPreference.getUserId(getApplicationContext()));
                                String id = LoginPreference.getUserId(getApplicationContext());
                                map.put("uprprojectname", project_name);//项目名称
                                map.put("uprdutydesc", zhiwu);//工作描述
                                map.put("uprstarttime", startTime);//开始时间
                                map.put("uprendtime", endTime);//结束时间
                                map.put("uprprojectdesc", describe);//项目描述
                                map.put("uwid", list_id.get(index));
                                PromptManager.showProgressDialog(ProjectDetailsActivity.this, "", "正在保存...");
                                VolleyHelper.getInstance().requestHttpPost("http://api.recruit.example/user/saveKUserProjectById.do", map, this);

                            } else {
                                Toast.makeText(getApplicationContext(), "结束时间不能小于开始时间!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "必填选项不能为空!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Edit path: the fields were filled from the bean rather than through the
                    // picker, so start_time and end_time are rebuilt from the shown "yyyy-MM"
                    // text. "2015-03" splits into "2015" and "03", giving "201503".
                    if (!project_name.equals("") && !zhiwu.equals("") && index != -1 && !startTime.equals("") && !endTime.equals("")) {

                        Date date = new Date();
                        SimpleDateFormat sm = new SimpleDateFormat("yyyyMM");
                        String currentMonth = sm.format(date);
                        String[] str1 = startTime.split("-");
                        start_time = str1[0] + str1[1];
                        String[] str2 = endTime.split("-");
                        end_time = str2[0] + str2[1];
                        if (Integer.parseInt(start_time) - Integer.parseInt(currentMonth) > 0) {
                            Toast.makeText(getApplicationContext(), "开始时间不能大于当前时间!", Toast.LENGTH_SHORT).show();
                        } else {
                            if (Integer.parseInt(end_time) - Integer.parseInt(start_time) > 0) {
                                Map<String, String> map = new HashMap<>();
                                // An update is keyed by the project id taken from the bean in
                                // initData.
                                map.put("uprid", project_id);
                                map.put("uprprojectname", project_name);//项目名称
                                map.put("uprdutydesc", zhiwu);//工作描述
                                map.put("uprstarttime", startTime);//开始时间
                                map.put("uprendtime", endTime);//结束时间
                                map.put("uprprojectdesc", describe);//项目描述
                                map.put("uwid", list_id.get(index));

                                PromptManager.showProgressDialog(ProjectDetailsActivity.this, "", "正在修改...");
                                VolleyHelper.getInstance().requestHttpPost("http://api.recruit.example/user/updateKUserProjectByworkuoId.do", map, this);
                            } else {
                                Toast.makeText(getApplicationContext(), "结束时间不能小于开始时间!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "必填选项不能为空!", Toast.LENGTH_SHORT).show();
                    }

                }


                break;
            case R.id.project_delete:
                // Set before sending so the success handler treats the answer as a delete. The
                // button is visible only in edit mode, where project_id comes from the bean.
                state = 2;
                Map<String, String> map = new HashMap<>();
                map.put("uprid", project_id);
                PromptManager.showProgressDialog(ProjectDetailsActivity.this, "", "正在删除...");
                VolleyHelper.getInstance().requestHttpPost("http://api.recruit.example/user/deleteKUserProjectByworkuoId.do", map, this);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RESULT_OK:
                // Only a RESULT_OK return replaces the description. requestCode is not checked, so
                // any result carrying "result" is taken.
                describe = data.getStringExtra("result");
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // bundle_result is set only by a successful save, edit or delete, and must be set before super.finish()
        if (bundle_result != null) {
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle_result);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onHttpSuccess(String result) {
        // The progress dialog is closed first, so it disappears whatever the JSON holds.
        PromptManager.closeProgressDialog();
        try {
            JSONObject json = new JSONObject(result);
            // A code of 1 counts as success for every state; any other code only shows the server
            // message.
            int code = json.getInt("code");
            Log.v("**", state + "-----" + code);
            String message = json.getString("message");

            // Each success branch stores "ok"="project_ok", which finish returns to the caller.
            // finish only schedules closing, so the hide on the next lines still runs.
            if (state == 2 && code == 1) {
                bundle_result = new Bundle();
                bundle_result.putString("ok", "project_ok");
                finish();
                projectdetails_layout.setVisibility(View.GONE);
            }
            if (state == 0 && code == 1) {
                bundle_result = new Bundle();
                bundle_result.putString("ok", "project_ok");
                finish();
            }
            if (state == 1 && code == 1) {
                bundle_result = new Bundle();
                bundle_result.putString("ok", "project_ok");
                finish();

            }

            // The server message is shown for success and failure alike.
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            // A malformed response only logs the trace: no toast appears and the screen stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        PromptManager.closeProgressDialog();
        // Transport failures show a generic network message. bundle_result is left unset, so no
        // result is returned.
        Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
    }

    void initDate() {
        list_year = new ArrayList<>();
        // Years run from the current year down to 1991 inclusive, newest first. In 2016, for
        // example, that is 26 entries.
        for (int i = Calendar.getInstance().get(Calendar.YEAR); i > 1990; i--) {

            list_year.add(i + "");
        }
        list_m = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Months are zero-padded to two digits so that year plus month always forms six
            // digits: i=2 gives "03" and i=9 gives "10".
            if (i >= 0 && i <= 8) {
                list_m.add("0" + (i + 1));
            } else
                list_m.add((i + 1) + "");
        }
    }

    /**
     * Two-column year/month picker. Taps only update the working year and month; submit commits
     * them to the given TextView and to start_time or end_time.
     */
    public void initDialog(final TextView stateview) {
        dialog = new Dialog(ProjectDetailsActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_time_listview);

        ListView leftlistview = (ListView) dialog.findViewById(R.id.dialogtime_leftlistview);
        ListView rightlistview = (ListView) dialog.findViewById(R.id.dialogtime_rightlistview);
        final TextView dialogtime_title = (TextView) dialog.findViewById(R.id.dialogtime_title);


        Button submit = (Button) dialog.findViewById(R.id.self_submit);
        OppsalaryAdapter leftadapter = new OppsalaryAdapter(ProjectDetailsActivity.this, list_year);
        leftlistview.setAdapter(leftadapter);
        OppsalaryAdapter rightadapter = new OppsalaryAdapter(ProjectDetailsActivity.this, list_m);
        rightlistview.setAdapter(rightadapter);
        leftlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                starttime_dialog = "";
                starttime_dialog = list_year.get(position);
                // The title previews the pending "year-month" choice before submit.
                dialogtime_title.setText(starttime_dialog + "-" + endtime_dialog);
            }
        });
        rightlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                endtime_dialog = "";
                endtime_dialog = list_m.get(position);
                dialogtime_title.setText(starttime_dialog + "-" + endtime_dialog);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, year "2015" and month "03" set start_time to "201503" and the view
                // to "2015-03". The edit path later splits that text on "-".
                if (isstarttime)
                    start_time = starttime_dialog + endtime_dialog;
                else
                    end_time = starttime_dialog + endtime_dialog;

                stateview.setText(starttime_dialog + "-" + endtime_dialog);
                dialog.dismiss();
            }
        });


        // Places the dialog at the bottom of the screen, with y at the display height, full width
        // and a height of 400 pixels.
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = ProjectDetailsActivity.this.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = 400;
        dialog.onWindowAttributesChanged(wl);

        dialog.show();
    }


    /**
     * Company picker: a tap stores the row position in index, which save uses to look up "uwid" in
     * list_id.
     */
    public void initDialog() {
        dialog = new Dialog(ProjectDetailsActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_listview);
        ListView listview = (ListView) dialog.findViewById(R.id.dialog_listview);
        OppsalaryAdapter adapter = new OppsalaryAdapter(getApplicationContext(), list_name);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                index = position;
                project_entName.setText(list_name.get(index));
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = ProjectDetailsActivity.this.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = 400;
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }
}
