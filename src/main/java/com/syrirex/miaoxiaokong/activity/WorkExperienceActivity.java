/*
 * Edits a list of work-experience entries, with one row form per entry in a ListView. initData
 * builds the picker option lists and, while no adapter exists, asks the server for the stored
 * entries; onHttpSuccess turns the "msg" array into entries in list and binds WrokAdapter. The add
 * button appends a blank entry. Each row's delete and submit buttons post a request whose reply
 * goes to WorkResultListener, which reads the shared state and deleteIndex fields to know which
 * action it answers. The industry and time pickers are dialogs kept in the single dialog field,
 * and a chosen industry is stored in the entry's type as a position in list_lei.
 */
package com.syrirex.miaoxiaokong.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.adapter.OppsalaryAdapter;
import com.syrirex.miaoxiaokong.mondel.WorkExperienceMondel;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.widgets.PromptManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class WorkExperienceActivity extends BaseActivity implements View.OnClickListener, VolleyView {


    @ViewInject(R.id.layout_head_title)
    private TextView title;

    @ViewInject(R.id.workexperience_addButton)
    private TextView workexperience_addButton;
    @ViewInject(R.id.workexperience_listview)
    private ListView listview;

    /**
     * Created by the first add click or by onHttpSuccess. While it is null, initData treats the
     * entries as not yet loaded.
     */
    private WrokAdapter adapter;
    /**
     * Backing data for WrokAdapter. Positions in this list are the indexes captured by each row's
     * listeners.
     */
    private List<WorkExperienceMondel> list = new ArrayList<WorkExperienceMondel>();
    /**
     * Set by a row's delete or submit click just before its request is sent, and read by
     * WorkResultListener when a reply arrives. It therefore holds the action of the most recent
     * click, not a value per request.
     */
    private int state = 0;//0为删除 1为新增保存 2为修改
    /**
     * Position in list that a delete reply (state 0) removes.
     */
    private int deleteIndex = 0;
    /**
     * Holds whichever picker dialog opened last. The pickers' item and submit listeners dismiss it
     * through this field.
     */
    private Dialog dialog;
    private View view;
    private List<String> list_year;
    private List<String> list_m;
    /**
     * The latest left and right picks of the time dialog, joined as "left-right" for its title.
     * They keep their values between dialogs: tapping only year 2020 in a fresh dialog gives
     * "2020-1" while the right value is still its initial "1".
     */
    private String starttime_dialog = "2016";
    private String endtime_dialog = "1";

    /**
     * Industry names. An entry's type holds a position in this list, written as a string.
     */
    private List<String> list_lei;
    private int lei = 0;

    @Override
    public void setLayout() {
        setContentView(R.layout.ac_workexperience);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The option lists must exist before any row is bound, because getView maps a stored type
        // through list_lei.
        initDate();
        String id = "6";
        // The load request is sent only while no adapter is bound yet.
        if (adapter == null) {
            Map<String, String> params = new HashMap<>();
            params.put("urid", id);
            String GET_WORK = "http://192.168.1.242:8089/user/findKUserWorkInfoByurId.do";
            VolleyHelper.getInstance().requestHttpPost(GET_WORK, params, this);
        }
    }

    @Override
    public void setListener() {
        workexperience_addButton.setOnClickListener(this);
    }

    @Override
    public void finDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workexperience_addButton:
                // A new entry has an empty id, which submit later treats as not yet saved. Its
                // type stays null, so its row shows no industry.
                WorkExperienceMondel bean = new WorkExperienceMondel();
                bean.setId("");
                bean.setDescribe("");
                bean.setEnd_time("");
                bean.setEnt_name("");
                bean.setStart_time("");
                bean.setPosition_name("");
                list.add(bean);
                // The first add creates and binds the adapter, and later adds only notify it.
                if (adapter == null) {
                    adapter = new WrokAdapter();
                    listview.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetInvalidated();
                }
                break;
        }

    }

    /**
     * Builds one editable form per entry in list. Each row view keeps a ViewHolder in its tag so
     * recycled views skip inflation and lookups.
     */
    class WrokAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int index = position;
            View view;
            ViewHolder holder = null;
            // A passed-in view is reused only if it carries a holder tag. Otherwise a fresh row
            // layout is inflated and its widgets are looked up once.
            if (convertView != null && convertView.getTag() != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(WorkExperienceActivity.this, R.layout.workexperience_add, null);
                holder = new ViewHolder();
                holder.delete = (Button) view.findViewById(R.id.workexperience_delete);
                holder.starttime = (TextView) view.findViewById(R.id.work_ent_starttimeedit);
                holder.endtime = (TextView) view.findViewById(R.id.work_ent_endtimeedit);
                holder.submit = (Button) view.findViewById(R.id.workexperience_submit);
                holder.work_ent_name = (TextView) view.findViewById(R.id.work_ent_nameedit);
                holder.work_ent_industryedit = (EditText) view.findViewById(R.id.work_ent_industryedit);
                holder.work_ent_positionedit = (TextView) view.findViewById(R.id.work_ent_positionedit);
                holder.work_ent_starttimeedit = (TextView) view.findViewById(R.id.work_ent_starttimeedit);
                holder.work_ent_endtimeedit = (TextView) view.findViewById(R.id.work_ent_starttimeedit);
                view.setTag(holder);
            }
            final ViewHolder finalHolder = holder;
            // A row that now shows another entry (a new row, a recycled one, or one moved up by a
            // delete) is filled from that entry; a row rebound to the same entry keeps what was typed.
            if (holder.bean != list.get(index)) {
                holder.bean = list.get(index);
                holder.work_ent_name.setText(holder.bean.getEnt_name());
                // type is a position in list_lei written as a string, so "3" shows the fourth
                // name.
                holder.work_ent_industryedit.setText(holder.bean.getType() == null ? "" : list_lei.get(Integer.parseInt(holder.bean.getType())));
                holder.work_ent_positionedit.setText(holder.bean.getPosition_name());
                holder.starttime.setText(holder.bean.getStart_time());
                holder.endtime.setText(holder.bean.getEnd_time());
            }
            // Listeners are replaced on every bind, so they always capture the index from this
            // call rather than the row's earlier position.
            holder.work_ent_industryedit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen industry goes both to this field and to the entry at index.
                    initIndustryDialog(finalHolder.work_ent_industryedit, index);
                }
            });


            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map<String, String> params = new HashMap<>();
                    String id = list.get(index).getId();
                    // state 0 plus deleteIndex tell WorkResultListener to remove this position
                    // once the server answers. The request carries only the entry's server id.
                    state = 0;
                    deleteIndex = index;
                    params.put("uwid", id);
                    PromptManager.showProgressDialog(WorkExperienceActivity.this, "", "正在删除...");
                    VolleyHelper.getInstance().requestHttpPost("http://192.168.1.242:8089/user/deleteKUserWorkInfoByworkId.do", params, new WorkResultListener());
                }
            });

            final ViewHolder finalHolder2 = holder;
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Company and position are read from the row's fields, while type and
                    // description come from the entry. The start and end texts are not read here.
                    String entName = finalHolder2.work_ent_name.getText().toString();
                    String positionName = finalHolder2.work_ent_positionedit.getText().toString();
                    String type = list.get(index).getType();
                    String id = list.get(index).getId();
                    Map<String, String> params = new HashMap<>();
                    // An empty id marks an entry not yet on the server. It is sent with a urid and
                    // state 1, and a saved entry is sent with its uwid and state 2. Both branches
                    // post to the same endpoint.
                    if (id.equals("")) {
                        state = 1;
                        params.put("urid", "6");
                        params.put("uwcompany", entName);
                        params.put("uwtradetype", type);
                        params.put("uwdeptname", positionName);
                        params.put("uwstarttime", "2016-05-20");
                        params.put("uwendtime", "2016-05-20");
                        params.put("uwworkdesc", list.get(index).getDescribe());
                        PromptManager.showProgressDialog(WorkExperienceActivity.this, "", "正在保存...");
                        VolleyHelper.getInstance().requestHttpPost("http://192.168.1.242:8089/user/updateKUserWorkInfoByworkId.do", params, new WorkResultListener());
                    } else {
                        state = 2;
                        params.put("uwid", list.get(index).getId());
                        params.put("uwcompany", entName);
                        params.put("uwtradetype", type);
                        params.put("uwdeptname", positionName);
                        params.put("uwstarttime", "2016-05-20");
                        params.put("uwendtime", "2016-05-20");
                        params.put("uwworkdesc", list.get(index).getDescribe());
                        PromptManager.showProgressDialog(WorkExperienceActivity.this, "", "正在保存...");
                        VolleyHelper.getInstance().requestHttpPost("http://192.168.1.242:8089/user/updateKUserWorkInfoByworkId.do", params, new WorkResultListener());

                    }


                }
            });

            final ViewHolder finalHolder3 = holder;
            // Both time fields open the same picker, which writes its result straight into the
            // tapped field and not into the entry.
            holder.starttime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initDialog(finalHolder3.starttime);
                }
            });

            final ViewHolder finalHolder4 = holder;
            holder.endtime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initDialog(finalHolder4.endtime);
                }
            });

            return view;
        }

        /**
         * bean records the entry this row last displayed, so getView can tell whether the fields
         * must be refilled.
         */
        class ViewHolder {
            Button delete;
            TextView starttime;
            TextView endtime;
            Button submit;
            TextView work_ent_name;
            EditText work_ent_industryedit;
            TextView work_ent_positionedit;
            TextView work_ent_starttimeedit;
            TextView work_ent_endtimeedit;
            WorkExperienceMondel bean;

        }

    }

    /**
     * Rebuilds all three option lists from scratch, discarding the earlier ones.
     */
    void initDate() {
        list_year = new ArrayList<>();
        // Years run downward from the current year to 1991 inclusive, so the newest year is at the
        // top.
        for (int i = Calendar.getInstance().get(Calendar.YEAR); i > 1990; --i) {
            list_year.add(i + "");
        }
        list_m = new ArrayList<>();
        // Twelve values, 0 through 11, for the right-hand column of the time picker.
        for (int i = 0; i < 12; ++i) {
            list_m.add(i + "");
        }

        // Order matters here: stored types are positions in this list, so inserting or reordering
        // names changes what existing entries show.
        list_lei = new ArrayList<>();
        list_lei.add("金融");
        list_lei.add("移动/互联网");
        list_lei.add("企业服务");
        list_lei.add("教育");
        list_lei.add("生活服务");
        list_lei.add("医疗健康");
        list_lei.add("旅游");
        list_lei.add("游戏");
        list_lei.add("文化娱乐");
        list_lei.add("电子商务");
        list_lei.add("广告营销");
        list_lei.add("其他");
    }

    /**
     * Opens an industry list for the row at index. Picking a name sets the row's text, lei and the
     * entry's type, then closes the dialog.
     */
    public void initIndustryDialog(final TextView v, final int index) {
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_listview);
        ListView listview = (ListView) dialog.findViewById(R.id.dialog_listview);
        // list_lei is built in initDate, which initData calls and each time picker calls again.
        OppsalaryAdapter adapter = new OppsalaryAdapter(WorkExperienceActivity.this, list_lei);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                v.setText(list_lei.get(position));
                lei = position;
                list.get(index).setType(lei + "");
                dialog.dismiss();
            }
        });
        // Full-width window 300 pixels tall, with x 0 and y equal to the display height.
        // onWindowAttributesChanged applies these before show.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = 300;
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    /**
     * Two-column picker: a tap on the left sets starttime_dialog from list_year and a tap on the
     * right sets endtime_dialog from list_m. Each tap rewrites the title as "left-right", and
     * submit copies the title into view.
     */
    public void initDialog(final TextView view) {
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_time_listview);
        ListView leftlistview = (ListView) dialog.findViewById(R.id.dialogtime_leftlistview);
        ListView rightlistview = (ListView) dialog.findViewById(R.id.dialogtime_rightlistview);
        final TextView dialogtime_title = (TextView) dialog.findViewById(R.id.dialogtime_title);
        Button submit = (Button) dialog.findViewById(R.id.self_submit);

        // Rebuilt on every open, so the year column always starts at the current year.
        initDate();
        OppsalaryAdapter leftadapter = new OppsalaryAdapter(WorkExperienceActivity.this, list_year);
        leftlistview.setAdapter(leftadapter);
        OppsalaryAdapter rightadapter = new OppsalaryAdapter(WorkExperienceActivity.this, list_m);
        rightlistview.setAdapter(rightadapter);
        leftlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                starttime_dialog = "";
                starttime_dialog = list_year.get(position);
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
                // Copies the title as shown. If neither column was tapped, that is whatever text
                // the title held when the dialog opened.
                view.setText(dialogtime_title.getText().toString());
                dialog.dismiss();
            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = 300;
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    /**
     * Handles only the initial load, because row actions use WorkResultListener. Each object in
     * "msg" becomes an entry with id, company, department as position name, and description. Its
     * start and end times are empty and its type stays null, and entries are appended without
     * clearing list.
     */
    @Override
    public void onHttpSuccess(String response) {
        PromptManager.closeProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("msg");
            for (int i = 0; i < array.length(); ++i) {
                JSONObject o = array.optJSONObject(i);
                WorkExperienceMondel bean = new WorkExperienceMondel();
                bean.setId(o.getString("UW_ID"));
                bean.setDescribe(o.getString("UW_WORK_DESC"));
                bean.setEnd_time("");
                bean.setEnt_name(o.getString("UW_COMPANY"));
                bean.setStart_time("");
                bean.setPosition_name(o.getString("UW_DEPT_NAME"));
                list.add(bean);

                // Binding happens inside the loop, so after the last entry the bound adapter shows
                // all of them. An empty array binds nothing and leaves adapter null for onClick to
                // create.
                adapter = new WrokAdapter();
                listview.setAdapter(adapter);
            }


        } catch (JSONException e) {
            // A missing key stops the loop at that object. Entries parsed before it stay in list
            // and are already bound.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    /**
     * Separate callback for delete and save requests, so their replies are not parsed as a list
     * load. It ignores the response body, and any reply that reaches onHttpSuccess is reported as
     * done.
     */
    class WorkResultListener implements VolleyView {

        @Override
        public void onHttpSuccess(String response) {
            PromptManager.closeProgressDialog();
            if (state == 0) {
                // Removing at deleteIndex shifts later entries up. getView then refills the moved
                // rows because their holder's bean no longer matches.
                list.remove(deleteIndex);
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
                Toast.makeText(getApplicationContext(), "删除成功！", Toast.LENGTH_SHORT).show();

            } else if (state == 1) {
                Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
            } else if (state == 2) {
                Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            PromptManager.closeProgressDialog();
            Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
        }
    }
}
