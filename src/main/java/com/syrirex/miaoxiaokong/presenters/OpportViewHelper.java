/*
 * Loads job listings and job or company details and reports them to an OpportView. The request
 * methods all post with this object as the callback, and the state fixed in the constructor
 * decides how every reply is handled. A state of 0 parses a job list, 1 passes the raw text to
 * showPositionDetails, and any other value drops the reply. City codes are mapped to names through
 * the CityMondel list, and onDestroy clears the view so that later replies are ignored.
 */
package com.syrirex.miaoxiaokong.presenters;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.mondel.CityMondel;
import com.syrirex.miaoxiaokong.mondel.OpportunityMondel;
import com.syrirex.miaoxiaokong.presenters.viewinface.OpportView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpportViewHelper extends Presenter implements VolleyView {
    private OpportView view;
    private Context context;
    /**
     * Lookup table for city names; each job's city code is compared against getId of these
     * entries.
     */
    private List<CityMondel> city_mondel;
    /**
     * Fixed per instance, so one helper handles either list replies (0) or detail replies (1).
     */
    private int state = 0;

    public OpportViewHelper(Context c, OpportView view, int state, List<CityMondel> city_mondel) {
        this.context = c;
        this.view = view;
        this.state = state;
        this.city_mondel = city_mondel;
    }

    public void getOppList(String start) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", start);
        // Pages are 15 rows from the given start offset, with no filter.
        params.put("rowCount", "15");
        VolleyHelper.getInstance().requestHttpPost("http://api.example/job/findjoblist.do", params, this);
    }

    /** 第一页的筛选值，上拉加载时沿用 */
    public String value = "";

    public void getOppList_Salary(String start, String typeName, String typeIndex, String name) {
        // value is overwritten only when start is exactly "0"; a later offset such as "15" leaves
        // it as the first page set it. typeName becomes the parameter key itself, so the caller
        // chooses which filter field is sent.
        if (start.equals("0")) value = typeIndex;
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", start);
        params.put("rowCount", "15");
        params.put(typeName, typeIndex);
        params.put("name", name);
        VolleyHelper.getInstance().requestHttpPost("http://api.example/job/findjoblist.do", params, this);
    }

    public void position_details(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("jobid", id);
        VolleyHelper.getInstance().requestHttpPost("http://api.example/job/findjobinfobyid.do", params, this);
    }

    /**
     * 企业详情
     *
     * @param id
     */
    public void getEntDetails(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("jobid", id);
        // The id goes under the key jobid, the same key the position details request uses.
        VolleyHelper.getInstance().requestHttpPost("http://api.example/job/findcompanyinfobyid.do", params, this);
    }

    @Override
    public void onDestroy() {
        // With view cleared, onHttpSuccess and onErrorResponse return without touching the screen
        // when a reply arrives later.
        view = null;
        context = null;
    }

    @Override
    public void onHttpSuccess(String response) {
        Log.v("**", "opp-success");
        // 页面已销毁
        if (view == null) {
            return;
        }
        if (state == 0) {
            List<OpportunityMondel> list = new ArrayList<OpportunityMondel>();
            try {
                JSONObject json = new JSONObject(response);
                int code = json.getInt("code");
                if (code == 1) {
                    JSONArray array = json.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.optJSONObject(i);
                        OpportunityMondel bean = new OpportunityMondel();
                        String[] city_str = null;
                        if (!o.isNull("CITY")) {
                            // CITY is split on underscores, and the second part is the city code;
                            // for example, "x_12" gives "12". A null CITY leaves the code empty.
                            city_str = o.getString("CITY").split("_");
                        }
                        String city = "";
                        if (city_str != null) {
                            city = city_str[1];
                        }
                        // Every matching entry sets the name, so the last match wins; with no
                        // match the city stays unset.
                        for (int j = 0; j < city_mondel.size(); j++) {
                            if (city.equals(city_mondel.get(j).getId())) {
                                bean.setCity(city_mondel.get(j).getName());
                            }
                        }
                        bean.setId(o.getString("JM_ID"));
                        // A null logo or VR becomes an empty string, and a null STATE becomes
                        // "-1".
                        if (o.isNull("CM_LOGO")) {
                            bean.setImage("");
                        } else {
                            bean.setImage(o.getString("CM_LOGO"));
                        }
                        bean.setName(o.getString("JM_NAME"));
                        bean.setSalary(o.getString("JM_SALARY"));
                        if (o.isNull("STATE")) {
                            bean.setState("-1");
                        } else {
                            bean.setState(o.getString("STATE"));
                        }
                        bean.setWorkexp(o.getString("JM_WORKEXP"));
                        bean.setTime(o.getString("JM_CRE_TIME"));
                        bean.setCname(o.getString("CM_JC"));
                        if (o.isNull("CM_VR")) {
                            bean.setVr("");
                        } else {
                            bean.setVr(o.getString("CM_VR"));
                        }

                        list.add(bean);
                    }
                    view.showOppData(list);

                } else {
                    // A code other than 1 still shows an empty list.
                    view.showOppData(list);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (state == 1) {
            // Detail replies are not parsed here; the view receives the raw response.
            view.showPositionDetails(response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (view != null) {
            view.onErrorResponse(error);
        }
    }

}
