/*
 * Presenter for the contacts screens. Each of the three request methods posts to its own endpoint
 * and passes a ConstactsVolley tagged 0, 1 or 2. That tag alone decides how the reply is parsed
 * and which view method receives the list. Every branch builds MyContactsMondel rows, fills
 * placeholders for null fields and converts salary codes through PositionUtils. onDestroy clears
 * view and c, and onHttpSuccess returns early once view is null.
 */
package com.syrirex.miaoxiaokong.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.mondel.MyContactsMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.viewinface.ContactsView;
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
 * 用于我的人脉功能的逻辑代码
 * 
 * 
 */
public class ContactsViewHelper extends Presenter {

	private Context c;
	private ContactsView view;

	public ContactsViewHelper(Context c, ContactsView view) {
		this.c = c;
		this.view = view;
	}

	/**
	 * 获取推荐人数据
	 * 
	 */
	public void getcontacts_recommendation() {
		Map<String, String> map = new HashMap<String, String>();
		VolleyHelper.getInstance().requestHttpPost(
				"http://api.example/myperson/findrecperson.do", map,
				new ConstactsVolley(0));
	}

	/**
	 * 获取工作经历人数据
	 * 
	 */
	public void getContacts_sameworkper() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("urid", LoginPreference.getUserId(c));
		VolleyHelper.getInstance().requestHttpPost(
				"http://api.example/myperson/findsameworkper.do", map,
				new ConstactsVolley(1));
	}

	/**
	 * 获取我的人脉数据
	 */
	public void getContacts_My() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("urid", LoginPreference.getUserId(c));
		VolleyHelper.getInstance().requestHttpPost("http://api.example/myperson/findmyperson.do", map,new ConstactsVolley(2));
	}
	
	/**
	 * 页面销毁后释放各个对象
	 */
	@Override
	public void onDestroy() {
		// After this, getContacts_sameworkper and getContacts_My would hand a null context to
		// LoginPreference, so they must not be called. Replies still pending see a null view and
		// return.
		c = null;
		view = null;
	}

	/**
	 * 此类用于回调请求网络数据过程中三种不同的操作状态
	 * 
	 */ 
	class ConstactsVolley implements VolleyView {

		/**
		 * Set once per request, so one class can serve all three endpoints.
		 */
		private int state;

		public ConstactsVolley(int state) {
			this.state = state;
		}

		@Override
		public void onHttpSuccess(String response) {
			// 页面已销毁
			if (view == null) {
				return;
			}
			// 0：推荐人；1：工作经历人；2：我的人脉
			if (state == 0) {
				JSONObject json;
				JSONArray array;
				JSONObject o;
				List<MyContactsMondel> list = new ArrayList<MyContactsMondel>();
				try {
					json = new JSONObject(response);
					int code = json.getInt("code");
					// A code other than 1 still calls showRecommendData with an empty list; only a
					// JSONException skips the view call.
					if (code == 1) {
						array = json.getJSONArray("message");
						for (int i = 0; i < array.length(); i++) {
							o = array.optJSONObject(i);
							MyContactsMondel bean = new MyContactsMondel();
							// index is the row's position in the reply array, starting at 0.
							bean.setIndex(i);
							bean.setId(o.getString("UR_ID"));
							bean.setName(o.getString("UI_NAME"));
							if (o.isNull("UO_DEPT_NAME")) {
								// In this branch a null department, phone or salary shows the
								// placeholder "无", whereas branch 2 uses empty strings.
								bean.setDept_name("无");
							} else {
								bean.setDept_name(o.getString("UO_DEPT_NAME"));
							}
							if (o.isNull("UR_PHONE")) {
								bean.setMobile("无");
							} else {
								bean.setMobile(o.getString("UR_PHONE"));
							}
							if (o.isNull("UO_SALARY")) {
								bean.setSalary("无");
							} else {
								// UO_SALARY is read as an int code and turned into display text by
								// PositionUtils.getsalary.
								bean.setSalary(PositionUtils.getInstance()
										.getsalary(o.getInt("UO_SALARY")));
							}
							// A null photo becomes an empty string in all three branches.
							String image = o.isNull("UI_PHOTO") ? "" : o
									.getString("UI_PHOTO");
							bean.setImage(image);
							list.add(bean);
						}
						view.showRecommendData(list);
					} else {
						view.showRecommendData(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (state == 1) {
				JSONObject json;
				JSONArray array;
				JSONObject o;
				List<MyContactsMondel> list = new ArrayList<MyContactsMondel>();
				try {
					json = new JSONObject(response);
					int code = json.getInt("code");
					if (code == 1) {
						JSONObject ob;
						array = json.getJSONArray("message");
						// This payload is nested: only the first element of message is used, and
						// its list array holds the rows. If that element or its list is null, the
						// view gets an empty list.
						ob = array.optJSONObject(0);
						if (ob != null && !ob.isNull("list")) {
							array = ob.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								o = array.optJSONObject(i);
								MyContactsMondel bean = new MyContactsMondel();
								bean.setIndex(i);
								bean.setId(o.getString("UR_ID"));
								bean.setName(o.getString("UI_NAME"));
								bean.setCname(o.getString("UW_COMPANY"));
								if (o.isNull("UO_DEPT_NAME")) {
									bean.setDept_name("无");
								} else {
									bean.setDept_name(o
											.getString("UO_DEPT_NAME"));
								}
								// Mobile is always empty here, and a null salary gives an empty
								// string rather than "无".
								bean.setMobile("");
								if (o.isNull("UO_SALARY")) {
									bean.setSalary("");
								} else {
									bean.setSalary(PositionUtils.getInstance()
											.getsalary(o.getInt("UO_SALARY")));
								}
								String image = o.isNull("UI_PHOTO") ? "" : o
										.getString("UI_PHOTO");
								bean.setImage(image);
								list.add(bean);
							}
						}
						view.showExperienceData(list);
					} else {
						view.showExperienceData(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (state == 2) {
				JSONObject json;
				JSONArray array;
				JSONObject o;
				List<MyContactsMondel> list = new ArrayList<MyContactsMondel>();
				try {
					json = new JSONObject(response);
					int code = json.getInt("code");
					if (code == 1) {
						// The rows sit directly in message, as in branch 0, but null fields become
						// empty strings.
						array = json.getJSONArray("message");
						for (int i = 0; i < array.length(); i++) {
							o = array.optJSONObject(i);
							MyContactsMondel bean = new MyContactsMondel();
							bean.setIndex(i);
							bean.setId(o.getString("UR_ID"));
							bean.setName(o.getString("UI_NAME"));
							if (o.isNull("UO_DEPT_NAME")) {
								bean.setDept_name("");
							} else {
								bean.setDept_name(o.getString("UO_DEPT_NAME"));
							}
							if (o.isNull("UR_PHONE")) {
								bean.setMobile("");
							} else {
								bean.setMobile(o.getString("UR_PHONE"));
							}
							if (o.isNull("UO_SALARY")) {
								bean.setSalary("");
							} else {
								bean.setSalary(PositionUtils.getInstance()
										.getsalary(o.getInt("UO_SALARY")));
							}
							String image = o.isNull("UI_PHOTO") ? "" : o
									.getString("UI_PHOTO");
							bean.setImage(image);

							list.add(bean);
						}
						view.showContactsData(list);
					} else {
						view.showContactsData(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// The same error handling serves all three tags.
			if (view != null) {
				view.showError();
			}
		}
	}

}
