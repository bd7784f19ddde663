/*
 * Loads three lists of people for an invite-friends screen from the server and hands each to the
 * view. Each public getter posts a request through the shared VolleyHelper and passes a fresh
 * ConstactsVolley tagged with a state: 0 for recommendations, 1 for peers, 2 for the user's own
 * contacts. That callback parses the JSON reply into SelectFriendsMondel beans and calls the view
 * method for its state. The Context and view fields are shared by all requests and nulled by
 * onDestroy, so the two requests that read the user id through the Context have to be made before
 * onDestroy.
 */
package com.syrirex.miaoxiaokong.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.mondel.SelectFriendsMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.viewinface.SelectFrendsView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.PositionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友逻辑控制类，用来获取服务端的各种数据
 */
public class SelectFriendsViewHelper extends Presenter implements VolleyView {

    /**
     * Cleared by onDestroy, so a response arriving after destroy will hit a null view when code is
     * 1.
     */
    private SelectFrendsView view;
    /**
     * Used only to read the logged-in user id when the peers and contacts requests are built.
     */
    private Context c;

    public SelectFriendsViewHelper(Context c, SelectFrendsView view) {
        this.c = c;
        this.view = view;
    }

    /**
     * 获取推荐信息列表
     */
    public void getcontacts_recommendation() {
        // The recommendation request sends an empty parameter map, unlike the other two, which
        // send urid.
        String url = "http://api.example/myperson/findrecperson.do";
        Map<String, String> map = new HashMap<String, String>();
        VolleyHelper.getInstance().requestHttpPost(url, map, new ConstactsVolley(0));
    }

    /**
     * 获取同行信息列表
     */
    public void getContacts_sameworkper() {
        String url = "http://api.example/myperson/findsameworkper.do";
        Map<String, String> map = new HashMap<String, String>();
        // The user id is read at call time, so a request follows whichever user is logged in at
        // that moment.
        map.put("urid", LoginPreference.getUserId(c));
        VolleyHelper.getInstance().requestHttpPost(url, map, new ConstactsVolley(1));
    }

    /**
     * 获取人脉信息列表
     */
    public void getContacts_My() {
        String url = "http://api.example/myperson/findmyperson.do";
        Map<String, String> map = new HashMap<String, String>();
        map.put("urid", LoginPreference.getUserId(c));
        VolleyHelper.getInstance().requestHttpPost(url, map, new ConstactsVolley(2));
    }

    /**
     * Only clears the references. ConstactsVolley is a non-static inner class, so callbacks still
     * in flight keep this helper reachable and still read the view field when they run.
     */
    @Override
    public void onDestroy() {
        c = null;
        view = null;
    }

    /**
     * 逻辑控制
     */
    class ConstactsVolley implements VolleyView {
        /**
         * Fixed at construction. It picks both the JSON shape that is expected and the view method
         * that gets called.
         */
        private int state;

        public ConstactsVolley(int state) {
            super();
            this.state = state;
        }

        /**
         * Acts only when the reply's code is 1. Any other code, or any JSONException, including
         * one from a single bad entry, ends the branch with no view call, so the view never gets a
         * partial list.
         */
        @Override
        public void onHttpSuccess(String response) {
            // 0:推荐1：同行2：我的
            if (state == 0) {
                List<SelectFriendsMondel> list=new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (1 == code) {
                        JSONArray array = json.getJSONArray("message");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.optJSONObject(i);
                            SelectFriendsMondel bean=new SelectFriendsMondel();
                            // In this branch UR_ID and UI_NAME are required. A missing key makes
                            // getString throw, and that drops the whole list.
                            bean.setId(o.getString("UR_ID"));
                            bean.setName(o.getString("UI_NAME"));
                            // isNull is true for both a missing key and a JSON null, and either
                            // one gives the placeholder "无".
                            if (o.isNull("UO_DEPT_NAME")) {
                                bean.setDept_name("无");
                            } else {
                                bean.setDept_name(o.getString("UO_DEPT_NAME"));
                            }
                            if (o.isNull("UR_PHONE")) {
                                bean.setMobile("");
                            } else {
                                bean.setMobile(o.getString("UR_PHONE"));
                            }
                            if (o.isNull("UO_SALARY")) {
                                bean.setSalary("无");
                            } else {
                                // The server sends salary as an int code, which PositionUtils
                                // turns into display text. A value that is not numeric makes
                                // getInt throw and drops the whole list.
                                bean.setSalary(PositionUtils.getInstance()
                                        .getsalary(o.getInt("UO_SALARY")));
                            }
                            if (!o.isNull("UI_PHOTO")) {
                                // UI_PHOTO holds a file name that is appended to the fixed photo
                                // base path. For example, "a.jpg" becomes that base followed by
                                // "a.jpg". A missing photo gives an empty string.
                                bean.setImage("http://img.example/upload/photo/"
                                        + o.getString("UI_PHOTO"));
                            } else {
                                bean.setImage("");
                            }
                            list.add(bean);
                        }
                        // Called once after the loop, so an empty message array still reaches the
                        // view as an empty list.
                        view.showRecommendData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (state == 1) {
                List<SelectFriendsMondel> list=new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (1 == code) {
                        JSONArray array = json.getJSONArray("message");
                        // Only the first element of message is read; an empty message has none.
                        JSONObject ob = array.optJSONObject(0);
                        // The peers reply nests its entries one level deeper, in message[0].list.
                        // If message is empty or list is missing or null, the view is not called
                        // at all.
                        if (ob != null && !ob.isNull("list")) {
                            JSONArray arr = ob.getJSONArray("list");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject o = arr.optJSONObject(i);
                                SelectFriendsMondel bean=new SelectFriendsMondel();
                                bean.setId(o.getString("UR_ID"));
                                bean.setName(o.getString("UI_NAME"));
                                // Only the peers branch reads the company, and the key is
                                // required, so an entry without it drops the whole list.
                                bean.setCname(o.getString("UW_COMPANY"));
                                if (o.isNull("UO_DEPT_NAME")) {
                                    bean.setDept_name("无");
                                } else {
                                    bean.setDept_name(o.getString("UO_DEPT_NAME"));
                                }
                                // Peer entries never carry a phone number, so mobile is always
                                // empty here.
                                bean.setMobile("");
                                if (o.isNull("UO_SALARY")) {
                                    bean.setSalary("无");
                                } else {
                                    bean.setSalary(PositionUtils.getInstance()
                                            .getsalary(o.getInt("UO_SALARY")));
                                }
                                if (!o.isNull("UI_PHOTO")) {
                                    bean.setImage("http://img.example/upload/photo/"
                                            + o.getString("UI_PHOTO"));
                                } else {
                                    bean.setImage("");
                                }
                                list.add(bean);
                            }
                            view.showExperienceData(list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (state == 2) {
                List<SelectFriendsMondel> list=new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    if (1 == code) {
                        JSONArray array = json.getJSONArray("message");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject o = array.optJSONObject(i);
                            SelectFriendsMondel bean=new SelectFriendsMondel();
                            // The contacts branch treats UR_ID and UI_NAME as optional and puts in
                            // empty strings where the other branches would throw.
                            if (o.isNull("UR_ID")) {
                                bean.setId("");
                            } else {
                                bean.setId(o.getString("UR_ID"));
                            }
                            if (o.isNull("UI_NAME")) {
                                bean.setName("");
                            } else {
                                bean.setName(o.getString("UI_NAME"));
                            }
                            if (o.isNull("UO_DEPT_NAME")) {
                                bean.setDept_name("无");
                            } else {
                                bean.setDept_name(o.getString("UO_DEPT_NAME"));
                            }
                            if (o.isNull("UR_PHONE")) {
                                bean.setMobile("");
                            } else {
                                bean.setMobile(o.getString("UR_PHONE"));
                            }
                            if (o.isNull("UO_SALARY")) {
                                bean.setSalary("无");
                            } else {
                                bean.setSalary(PositionUtils.getInstance()
                                        .getsalary(o.getInt("UO_SALARY")));
                            }
                            if (!o.isNull("UI_PHOTO")) {
                                bean.setImage("http://img.example/upload/photo/"
                                        + o.getString("UI_PHOTO"));
                            } else {
                                bean.setImage("");
                            }
                            list.add(bean);
                        }
                        // Same rule as the other branches: one call with the full list, and only
                        // when code is 1.
                        view.showContactsData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * A failure in any of the three requests arrives here, and no view method is called.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

        }

    }

    /**
     * The three requests above register ConstactsVolley rather than this helper, so they never
     * reach these two methods.
     */
    @Override
    public void onHttpSuccess(String response) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
