/*
 * Shows a company's detail page by loading two things keyed by the same context.id: the company
 * record through OpportViewHelper, and the company's job list through a direct Volley POST. The
 * helper returns raw JSON to showPositionDetails, which fills the header views, hides the loading
 * layout on success and wires the panorama icon to open VRActivity. The job-list reply goes to the
 * inner EntDetailsVolley, which rebuilds list_mondel and then attaches a new EntPositionAdapter
 * that reads that field directly. initData uses the helper created in initView, so initView has to
 * run first.
 */
package com.syrirex.miaoxiaokong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.VRActivity;
import com.syrirex.miaoxiaokong.fragment.base.BasePositionFragment;
import com.syrirex.miaoxiaokong.mondel.EntPositionMondel;
import com.syrirex.miaoxiaokong.mondel.OpportunityMondel;
import com.syrirex.miaoxiaokong.presenters.OpportViewHelper;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.OpportView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.PositionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 企业详情
 */
public class EntDetailsFragment extends BasePositionFragment implements OpportView {

    @ViewInject(R.id.entdetails_wangzhi)
    private TextView entdetails_wangzhi;
    @ViewInject(R.id.entdetails_cspropert)
    private TextView entdetails_cspropert;
    @ViewInject(R.id.entedtails_titlename)
    private TextView entedtails_titlename;
    @ViewInject(R.id.ent_quanjing)
    private ImageView ent_quanjing;
    @ViewInject(R.id.entdetails_guimo)
    private TextView entdetails_guimo;
    @ViewInject(R.id.entdetails_wrokaddr)
    private TextView entdetails_wrokaddr;
    @ViewInject(R.id.entdetails_jieshao)
    private TextView entdetails_jieshao;
    @ViewInject(R.id.entdetails_zhuanye)
    private TextView entdetails_zhuanye;
    @ViewInject(R.id.entdetails_listview)
    private ListView entdetails_listview;
    @ViewInject(R.id.loadding_layout)
    private LinearLayout loadding_layout;
    @ViewInject(R.id.loadding_text)
    private TextView loadding_text;

    /**
     * Created in initView with this fragment as its OpportView, so company details come back
     * through showPositionDetails.
     */
    private OpportViewHelper helper;
    private String id = "";
    /**
     * Stays 0 until a details reply with code 1 arrives, then becomes 1.
     */
    private int code = 0;

    @Override
    protected View setLayout(LayoutInflater inflater) {
        // With a null root, the layout params on the root element of fragment_entdetails are not
        // resolved against any parent.
        View view = inflater.inflate(R.layout.fragment_entdetails, null);
        return view;
    }

    @Override
    protected void initView() {
        helper = new OpportViewHelper(getActivity(), this, 1, null);
    }

    @Override
    protected void initData() {
        // One id from the hosting context keys both requests: the details call here and the
        // "jobid" parameter in getEntPositionList.
        helper.getEntDetails(context.id);
        getEntPositionList();
    }

    @Override
    protected void setListener() {
    }

    /**
     * Left empty because this screen only handles the single company record.
     */
    @Override
    public void showOppData(List<OpportunityMondel> list) {

    }


    /***
     * 请求信息返回得到结果
     */
    @Override
    public void showPositionDetails(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int cod = json.getInt("code");
            // Any code other than 1 keeps the loading layout visible and replaces its text with
            // the no-network string.
            if (cod != 1) {
                loadding_text.setText(R.string.home_not_network);
            } else {
                code = 1;
                loadding_layout.setVisibility(View.GONE);
                JSONArray array = json.getJSONArray("message");
                // Only the first element of message is read. An empty array throws JSONException,
                // and nothing below gets filled.
                JSONObject o = array.getJSONObject(0);
                String web = o.getString("CS_WEB");
                int CM_ID = o.getInt("CM_ID");
                int CM_ISTRUE = o.getInt("CM_ISTRUE");
                String name = o.getString("CM_NAME");
                int scale = o.getInt("CS_SCALE");
                String CM_LOGO = o.getString("CM_LOGO");
                String content = o.getString("CS_INTRO");
                String address = o.getString("CS_ADDR");
                String xingzhi;
                // isNull is true for a JSON null or a missing key, and either case shows the
                // placeholder text instead.
                if (o.isNull("CS_PROPERTY")) {
                    xingzhi = "无";
                } else {
                    xingzhi = o.getString("CS_PROPERTY");
                }

                // The panorama icon is shown only when CM_VR is present, not null and not empty.
                // The value is copied into a final local so the click listener can capture it.
                if (o.isNull("CM_VR") || o.getString("CM_VR").equals("")){
                    ent_quanjing.setVisibility(View.GONE);
                }else{
                    final String vr = o.getString("CM_VR");
                    ent_quanjing.setVisibility(View.VISIBLE);
                    ent_quanjing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("vr",vr);
                            // VRActivity receives the panorama value under the bundle key "vr".
                            intoActivity(VRActivity.class,bundle);
                        }
                    });
                }


                if (!o.isNull("CS_PROPERTY")) {
                    PositionUtils.getInstance().getcsproperty(Integer.parseInt(xingzhi));
                }
                entdetails_wangzhi.setText("网址:  " + web);
                entedtails_titlename.setText(name);
                entdetails_jieshao.setText(content);
                entdetails_wrokaddr.setText(address);
                // For example, CS_SCALE 200 is shown as "规模:  200人".
                entdetails_guimo.setText("规模:  " + scale + "人");
                // A null or missing TC_TITLT shows the same placeholder as CS_PROPERTY.
                if (o.isNull("TC_TITLT")) {
                    entdetails_zhuanye.setText("行业:  " + "无");
                } else {
                    entdetails_zhuanye.setText("行业:  " + o.getString("TC_TITLT"));
                }
            }
        } catch (JSONException e) {
            // A JSONException stops filling at the failing key. If it happens after code 1 was
            // seen, the loading layout is already hidden and views set earlier keep their text.
            e.printStackTrace();
        }
    }

    /**
     * Errors reported here do nothing, so the loading layout keeps whatever text it had.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }




    /****
     * 请求企业岗位信息
     */

    private void getEntPositionList() {
        Map<String, String> params = new HashMap<String, String>();
        // The single "jobid" parameter carries the company id, and the reply is handled by
        // EntDetailsVolley.
        params.put("jobid", context.id);
        VolleyHelper.getInstance().requestHttpPost("http://api.recruit.example/job/findjobsbyid.do", params, new EntDetailsVolley());
    }

    /*****
     * 企业岗位列表数据返回处理
     */

    private List<EntPositionMondel> list_mondel;

    /**
     * Handles the job-list reply. When code is 1 it builds a new list_mondel from message and sets
     * a new adapter; other codes and failures leave the list view as it was.
     */
    class EntDetailsVolley implements VolleyView {

        @Override
        public void onHttpSuccess(String response) {
            try {
                JSONObject json = new JSONObject(response);
                int cod = json.getInt("code");
                if (cod == 1) {
                    // The list is replaced, not appended, so a repeated reply shows only the
                    // newest jobs. It has to be assigned before setAdapter because the adapter
                    // reads this field.
                    list_mondel = new ArrayList<>();
                    JSONArray array = json.getJSONArray("message");
                    for (int i = 0; i < array.length(); i++) {
                        // Each element becomes one EntPositionMondel. Salary and degree codes are
                        // converted to display text through PositionUtils before they are stored.
                        JSONObject o = array.optJSONObject(i);
                        EntPositionMondel bean = new EntPositionMondel();
                        bean.setId(o.getInt("JM_ID"));
                        bean.setCity(o.getString("CITY"));
                        bean.setCname(o.getString("CM_NAME"));
                        bean.setPname(o.getString("JM_NAME"));
                        bean.setSalary(PositionUtils.getInstance().getsalary(o.getInt("JM_SALARY")));
                        bean.setTime(o.getString("JM_CRE_TIME"));
                        bean.setXueli(PositionUtils.getInstance().getdegree(o.getInt("JS_DEGREE")));
                        list_mondel.add(bean);
                    }
                    // The adapter is created only after the whole list is built, so getCount never
                    // sees a partial list.
                    EntPositionAdapter adapter = new EntPositionAdapter();
                    entdetails_listview.setAdapter(adapter);
                }
            } catch (JSONException e) {
                // A parse error partway through the loop skips setAdapter, so any earlier adapter
                // and its rows stay on screen.
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }



    /***
     * 企业岗位列表适配器
     */
    class EntPositionAdapter extends BaseAdapter {
        /**
         * Reads list_mondel live rather than keeping its own copy.
         */
        @Override
        public int getCount() {
            return list_mondel.size();
        }

        @Override
        public Object getItem(int position) {
            return list_mondel.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            // A recycled row carries its ViewHolder in the tag set below, so the findViewById
            // lookups run only once per inflated row.
            if (convertView != null) {
                viewholder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getActivity(), R.layout.item_entdetails, null);
                viewholder = new ViewHolder();

                viewholder.city = (TextView) convertView.findViewById(R.id.entposition_city);
                viewholder.pname = (TextView) convertView.findViewById(R.id.entposition_pname);
                viewholder.cname = (TextView) convertView.findViewById(R.id.entposition_cname);
                viewholder.degree = (TextView) convertView.findViewById(R.id.entposition_degree);
                viewholder.time = (TextView) convertView.findViewById(R.id.entposition_time);
                viewholder.salary = (TextView) convertView.findViewById(R.id.entposition_salary);
                convertView.setTag(viewholder);
            }
            // Text is set on every call because a recycled row still shows another position's
            // values.
            EntPositionMondel bean = list_mondel.get(position);
            viewholder.pname.setText(bean.getPname());
            viewholder.cname.setText(bean.getCname());
            viewholder.salary.setText(bean.getSalary());
            viewholder.degree.setText(bean.getXueli());
            viewholder.time.setText(bean.getTime());
            return convertView;
        }

        /**
         * Caches the row's child views so they are not looked up on every bind.
         */
        class ViewHolder {
            TextView city;
            TextView pname;
            TextView cname;
            TextView salary;
            TextView degree;
            TextView time;
        }
    }

}
