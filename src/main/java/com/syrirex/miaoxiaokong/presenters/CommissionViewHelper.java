/*
 * Presenter for the commission centre. It posts three requests for the stored user id and gives
 * each its own inner callback. YongjinWo and YongjinTa both go through getJSON, which parses
 * CommissionMondel rows and picks the view method by its state argument. YongjinUser passes the
 * raw response straight to the view. onDestroy clears view and c, and the callbacks check view for
 * null so late replies are dropped.
 */
package com.syrirex.miaoxiaokong.presenters;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.mondel.CommissionMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.viewinface.CommissionView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于实现佣金中心的逻辑
 * 
 *
 */
public class CommissionViewHelper extends Presenter implements VolleyView,
		SwipeRefreshLayout.OnRefreshListener {

	private CommissionView view;
	private Context c;

	public CommissionViewHelper(Context c, CommissionView view) {
		this.c = c;
		this.view = view;
	}

	/**
	 * 获取“我的”页面数据
	 * @param starts
	 * @param state
	 */
	public void getDataMy(String starts,int state) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", LoginPreference.getUserId(c));
		map.put("start", starts);
		map.put("rowCount", "15");
		if (state==0) {
			map.put("state", "");
		}else if (state!=0) {
			map.put("state", state+"");
		}
		Log.v("**", state+"---commviewholder--state");
		VolleyHelper
				.getInstance()
				.requestHttpPost(
						"http://api.example/usermoney/findKuserReferralsWOById.do",
						map,
						new YongjinWo());
	}

	/**
	 * 我推荐的人页面
	 * @param starts
	 * @param state
	 */
	public void getDataTa(String starts,int state) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", LoginPreference.getUserId(c));
		map.put("start", starts);
		map.put("rowCount", "15");
		if (state==0) {
			map.put("state", "");
		}else if (state!=0) {
			map.put("state", state+"");
		}
		VolleyHelper
				.getInstance()
				.requestHttpPost(
						"http://api.example/usermoney/findKuserReferralsTAById.do",
						map,
						new YongjinTa());
	}

	/**
	 * 请求数据显示佣金中心显示的详细资料
	 */
	public void getYUser() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", LoginPreference.getUserId(c));
		VolleyHelper
				.getInstance()
				.requestHttpPost(
						"http://api.example/usermoney/findKuserMoneyById.do",
						map,
						new YongjinUser());
	}

	/**
	 * 解析JSON数据并显示
	 * @param response
	 * @param state:0,我推荐的数据；1，点击“我”后的数据
	 */
	public void getJSON(String response, int state) {
		// 页面已销毁
		if (view == null) {
			return;
		}
		JSONArray array;
		JSONObject o;
		List<CommissionMondel> list = new ArrayList<CommissionMondel>();
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			if (code == 1) {
				array = json.getJSONArray("msg");
				for (int i = 0; i < array.length(); i++) {
					o = array.optJSONObject(i);
					CommissionMondel bean = new CommissionMondel();
					bean.setCname(o.getString("CM_JC"));
					bean.setMobile(o.getString("UR_PHONE"));
					bean.setPositionname(o.getString("JM_NAME"));
					bean.setState(o.getString("TR_TITLT"));
					bean.setUsername(o.getString("UI_NAME"));
					bean.setPid(o.getString("JM_ID"));
					// id and ureid both take URE_ID, and time is set to an empty string for every
					// row.
					bean.setId(o.getString("URE_ID"));
					bean.setUreid(o.getString("URE_ID"));
					bean.setTime("");
					list.add(bean);
				}
				if (state==0) {
					view.showCommTaData(list);
				}else if (state==1) {
					view.showCommData(list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 内部实现类，实现点击"推荐我"的数据解析
	 *
	 */
	class YongjinTa implements VolleyView{

		@Override
		public void onHttpSuccess(String response) {
			getJSON(response,0);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (view != null) {
				view.showError();
			}
		}

	}

	/**
	 * 内部实现类，实现“我”数据解析
	 *
	 */
	class YongjinWo implements VolleyView{

		@Override
		public void onHttpSuccess(String response) {
			getJSON(response,1);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (view != null) {
				view.showError();
			}
		}

	}

	/**
	 * 内部实现类，实现用户佣金资料的显示
	 */
	class YongjinUser implements VolleyView{

		@Override
		public void onHttpSuccess(String response) {
			if (view != null) {
				view.showCommUserData(response);
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			if (view != null) {
				view.showError();
			}
		}
		
	}
	
	@Override
	public void onRefresh() {

	}

	/**
	 * Pending callbacks then see a null view and return. Because c is null too, the request
	 * methods must not be called after this.
	 */
	@Override
	public void onDestroy() {
		view = null;
		c = null;
	}

	/**
	 * The request methods in this class pass the inner classes as callbacks, never this object, so
	 * this handler stays empty.
	 */
	@Override
	public void onHttpSuccess(String response) {

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (view != null) {
			view.showError();
		}
	}

}
