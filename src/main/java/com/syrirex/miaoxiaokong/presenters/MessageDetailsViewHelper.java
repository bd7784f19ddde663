/*
 * Fetches the logged-in user's messages for a details screen and turns the JSON reply into
 * MessageMondel items for MessageDetailsView. getData posts the user id, a start offset and a
 * fixed row count, and the inner MessageList callback parses the reply. Only entries with
 * non-empty text reach the view, and a reply whose code is not 1 shows an empty list.
 */
package com.syrirex.miaoxiaokong.presenters;

import android.content.Context;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.mondel.MessageMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.viewinface.MessageDetailsView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */

public class MessageDetailsViewHelper extends Presenter {
	private MessageDetailsView view;
	private Context context;

	public MessageDetailsViewHelper(Context c, MessageDetailsView view) {
		this.context = c;
		this.view = view;
	}

	/**
	 * Asks for up to 100 rows from the given offset. The user id is read from LoginPreference on
	 * each call, so it follows whoever is logged in when the request is made.
	 */
	public void getData(String starts) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", LoginPreference.getUserId(context));
		map.put("starts", starts);
		map.put("rowCounts", "100");
		VolleyHelper.getInstance().requestHttpPost("http://api.example/usermsg/findKUserMessageByid.do", map, new MessageList());
	}

	@Override
	public void onDestroy() {

	}

	class MessageList implements VolleyView {

		@Override
		public void onHttpSuccess(String response) {
			try {
				JSONObject json = new JSONObject(response);
				List<MessageMondel> list = new ArrayList<MessageMondel>();
				// Any code other than 1 still calls the view, with the empty list.
				if (json.getInt("code") != 1) {
					view.showMessageDetailsData(list);
					return;
				} else {
					JSONArray array = json.getJSONArray("msgxitong");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						MessageMondel bean = new MessageMondel();
						bean.setId(o.getString("UME_IDS"));
						bean.setBei_id(o.getInt("UME_IDN") + "");
						bean.setType(o.getInt("STATE") + "");
						String idn = o.getString("UME_IDN");
						boolean istrue = false;
						// A nonzero STATE marks a system message, whose text comes from MI_DESC
						// and whose name and image are fixed. A STATE of 0 picks IDN_DESC when
						// UME_IDN equals the logged-in user id and IDS_DESC otherwise; for
						// example, with user id 42 and UME_IDN 42 the IDN_DESC text is used.
						if (o.getInt("STATE") != 0) {
							if (o.isNull("MI_DESC") || o.getString("MI_DESC").equals("")) {
								bean.setMessage("");
							} else {
								istrue = true;
								bean.setMessage(o.getString("MI_DESC"));
							}
							bean.setImage("xitong");
							bean.setName("系统");
						} else {
							if (idn.equals(LoginPreference.getUserId(context))) {
								if (o.isNull("IDN_DESC") || o.getString("IDN_DESC").equals("")) {
									bean.setMessage("");
								} else {
									istrue = true;
									bean.setMessage(o.getString("IDN_DESC"));
								}
								bean.setName(o.getString("UI_NAME"));
								bean.setImage("http://img.example/upload/photo/" + o.getString("UI_PHOTO"));
							} else {
								if (o.isNull("IDS_DESC") || o.getString("IDS_DESC").equals("")) {
									bean.setMessage("");
								} else {
									istrue = true;
									bean.setMessage(o.getString("IDS_DESC"));
								}
								bean.setName(o.getString("UI_NAME"));
								bean.setImage("http://img.example/upload/photo/" + o.getString("UI_PHOTO"));
							}

						}

						bean.setPid(o.getString("JM_ID"));
						// UME_CRE_TIME is an object whose time field is passed as a long to
						// DateUtils.formatDate; a null value leaves the date unset.
						if (!o.isNull("UME_CRE_TIME")) {
							String time = DateUtils.formatDate(o.getJSONObject("UME_CRE_TIME").getLong("time"));
							bean.setDate(time);
						}
						// istrue is set only when the chosen text field is non-empty, so entries
						// with blank or null text are parsed but not added.
						if (istrue) {
							list.add(bean);
						}
					}
					view.showMessageDetailsData(list);
				}
			} catch (JSONException e) {
				// A malformed reply or a missing required field stops parsing, and the view is not
				// called.
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}

	}

}
