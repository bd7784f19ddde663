/*
 * Fetches the ranking page in one request and feeds each section of the reply to a
 * RankingListView. The anonymous callback looks for image ads, text ads, the ranking table, a date
 * and keywords. It calls the matching view method only for sections that are present and non-null,
 * and it splits the ranking table into two halves for two display lists. Nothing is shown when the
 * reply code is not 1, and a JSON error stops every section after the one being read.
 */
package com.syrirex.miaoxiaokong.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.mondel.RankingWeekListMondel;
import com.syrirex.miaoxiaokong.presenters.viewinface.RankingListView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingListViewHelper extends Presenter {
	private List<Map<String, String>> list_logo;
	private RankingListView view;
	private Context context;

	public RankingListViewHelper(Context c, RankingListView view) {
		this.context = c;
		this.view = view;
	}

	public void getWeekListData() {
		Map<String, String> params = new HashMap<String, String>();

		// The request is posted with an empty parameter map.
		VolleyHelper.getInstance().requestHttpPost("http://api.example/usermsg/findpaihangbang.do", params, new VolleyView() {

			@Override
			public void onHttpSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					List<RankingWeekListMondel> list_rank1 = null;
					List<RankingWeekListMondel> list_rank2 = null;

					if (code == 1) {
						JSONArray array;
						if (!json.isNull("tupianguangao")) {
							// Each image ad becomes a map with the photo name appended to a fixed
							// base path, an empty title and the ad's link.
							ArrayList<HashMap<String, String>> list_logo = new ArrayList<HashMap<String, String>>();
							array = json.getJSONArray("tupianguangao");
							for (int i = 0; i < array.length(); i++) {
								JSONObject o = array.optJSONObject(i);
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("logo", "http://cdn.example/images/banner/android/" + o.getString("I_PHOTO"));
								map.put("title", "");
								map.put("url", o.getString("I_LINK"));
								list_logo.add(map);
							}
							view.showLogo(list_logo);
						}
						// Text ads map W_WENZI to title and W_LINK to url.
						if (!json.isNull("wenziguangao")) {
							List<Map<String, String>> list_wenzi = new ArrayList<Map<String, String>>();
							array = json.getJSONArray("wenziguangao");
							for (int i = 0; i < array.length(); i++) {
								JSONObject o = array.optJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								map.put("title", o.getString("W_WENZI"));
								map.put("url", o.getString("W_LINK"));
								list_wenzi.add(map);
							}
							view.showWenziPaihang(list_wenzi);
						}

						if (!json.isNull("paihangbang")) {
							list_rank1 = new ArrayList<RankingWeekListMondel>();
							list_rank2 = new ArrayList<RankingWeekListMondel>();
							array = json.getJSONArray("paihangbang");
							// The first n/2 rows go to list_rank1 and the rest to list_rank2. With
							// 7 rows, indices 0 to 2 fill the first list and 3 to 6 the second, so
							// an odd count puts the extra row in the second list.
							int length = array.length() / 2;
							for (int i = 0; i < array.length(); i++) {
								JSONObject o = array.optJSONObject(i);
								if (i < length) {
									RankingWeekListMondel bean = new RankingWeekListMondel();
									bean.setDianzan(o.getString("P_DIANZAN"));
									bean.setMoney(o.getString("P_MONEY"));
									bean.setName(o.getString("P_NAME"));
									bean.setPhoto(o.getString("P_PHOTO"));
									bean.setTel(o.getString("P_TEL"));
									bean.setTuijian(o.getString("P_TUIJIAN"));
									list_rank1.add(bean);
									// The view is called after every added row with the same
									// growing list, so it sees the list once per row, and the last
									// call holds the full half.
									view.showData(list_rank1);
								} else {
									RankingWeekListMondel bean = new RankingWeekListMondel();
									bean.setDianzan(o.getString("P_DIANZAN"));
									bean.setMoney(o.getString("P_MONEY"));
									bean.setName(o.getString("P_NAME"));
									bean.setPhoto(o.getString("P_PHOTO"));
									bean.setTel(o.getString("P_TEL"));
									bean.setTuijian(o.getString("P_TUIJIAN"));
									list_rank2.add(bean);
									view.showPaihang(list_rank2);
								}
							}
						}
						if (!json.isNull("shijian")) {
							array = json.getJSONArray("shijian");
							// Only the first entry's T_TIME is used, whatever the array's length.
							JSONObject o = array.optJSONObject(0);
							String time = o.getString("T_TIME");
							view.showDate(time);
						}
						if (!json.isNull("guanjianzi")) {
							array = json.getJSONArray("guanjianzi");
							List<Map<String, String>> list_guan = new ArrayList<Map<String, String>>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject o = array.optJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								// Keywords keep the name and link of each entry in array order.
								map.put("name", o.getString("K_NAME"));
								map.put("url", o.getString("K_LINK"));
								list_guan.add(map);
							}
							view.showGuanjianzi(list_guan);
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

	@Override
	public void onDestroy() {

	}

}
