/*
 * Lists the logged-in user's expected-work entries, fetched by posting the user id from
 * LoginPreference to the work endpoint, with this activity as the VolleyView callback.
 * onHttpSuccess refills the shared list and reattaches WrokAdapter, which shows each entry's
 * department name. The same request is sent on the first initData, on every onRestart and on any
 * RESULT_OK result, so the list picks up changes made elsewhere. Tapping a row opens
 * ExpectWorkDetailsActivity with that entry as a serializable "bean". The add view appears only
 * when the server returns no entries, and it opens the same screen without a bean.
 */
package com.syrirex.miaoxiaokong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.mondel.ExpectMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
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

public class ExpectWorkActivity extends BaseActivity implements VolleyView,
		View.OnClickListener {
	@ViewInject(R.id.layout_head_title)
	private TextView title;
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	@ViewInject(R.id.expectWork_listview)
	private ListView listview;
	@ViewInject(R.id.exoectwork_add)
	private LinearLayout exoectwork_add;
	/**
	 * Shared by the callback and the adapter. It is cleared and refilled in place, so the adapter
	 * keeps pointing at the same list.
	 */
	private List<ExpectMondel> list = new ArrayList<ExpectMondel>();
	private WrokAdapter adapter;

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_expectwork);
	}

	@Override
	public void initView() {
		title.setText("期望工作");
	}

	@Override
	public void initData() {
		// A null adapter marks the first run. It is created before the request so that
		// onHttpSuccess has an adapter to attach.
		if (adapter == null) {
			adapter = new WrokAdapter();
			Map<String, String> params_proj = new HashMap<String, String>();
			params_proj.put("id",
					LoginPreference.getUserId(getApplicationContext()));

			VolleyHelper.getInstance().requestHttpPost(
					"http://api.example/user/findKUserWorkById.do", params_proj,
					ExpectWorkActivity.this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Map<String, String> params_proj = new HashMap<String, String>();
		params_proj
				.put("id", LoginPreference.getUserId(getApplicationContext()));

		VolleyHelper.getInstance().requestHttpPost(
				"http://api.example/user/findKUserWorkById.do", params_proj,
				ExpectWorkActivity.this);
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Rows map one to one onto list, so position selects the bean shown in that row.
				bundle.putSerializable("bean", list
						.get(position));
				intoActivity(ExpectWorkDetailsActivity.class, bundle);
			}
		});
		exoectwork_add.setOnClickListener(this);
	}

	@Override
	public void onHttpSuccess(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") == 1) {
				// Clearing first means repeated fetches replace the entries instead of duplicating
				// them.
				list.clear();
				JSONArray array = json.getJSONArray("msg");
				// The add view is the empty-state entry point and is hidden as soon as at least
				// one entry exists.
				if (array.length() > 0) {
					exoectwork_add.setVisibility(View.GONE);
				} else {
					exoectwork_add.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					ExpectMondel bean = new ExpectMondel();
					String desc = o.getString("UO_DESC");
					int city = o.getInt("CITY");
					String dept_name = o.getString("UO_DEPT_NAME");
					String salary = PositionUtils.getInstance().getsalary(
							o.getInt("UO_SALARY"));
					int id = o.getInt("UO_ID");
					
					String type =o.getString("UO_DEPT_TYPE");
					bean.setDept_type(type);
					bean.setDesc(desc);
					bean.setSalary(salary);
					// Ids and city codes are stored as strings, e.g. UO_ID 12 becomes "12".
					bean.setId(id+"");
					bean.setDept_name(dept_name);
					bean.setCity(city + "");
					list.add(bean);
				}
				// Setting the adapter again after each refill makes the list view redraw from the
				// updated list.
				listview.setAdapter(adapter);
			} else {

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void finDestroy() {

	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			ViewHolder viewholder;
			// A recycled view without a tag is inflated fresh instead of being cast to a
			// ViewHolder.
			if (convertView == null || convertView.getTag() == null) {
				view = View.inflate(ExpectWorkActivity.this,
						R.layout.item_education, null);
				viewholder = new ViewHolder();
				viewholder.item_education_name = (TextView) view
						.findViewById(R.id.item_education_name);
				view.setTag(viewholder);
			} else {
				view = convertView;
				viewholder = (ViewHolder) view.getTag();
			}
			viewholder.item_education_name.setText(list.get(position)
					.getDept_name());
			return view;
		}

		class ViewHolder {
			TextView item_education_name;
			TextView starttime;
			TextView endtime;
			Button delete;
			Button submit;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_head_bc:
			finish();
			break;
		case R.id.exoectwork_add:
			// Opens the details screen with no bundle, unlike a row tap, which passes the existing
			// entry.
			intoActivity(ExpectWorkDetailsActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child that returns RESULT_OK triggers a reload,
		// whatever the request code was.
		switch (resultCode) {
		case RESULT_OK:
			data.getBundleExtra("bundle");
			Map<String, String> params_proj = new HashMap<String, String>();
			params_proj.put("id",
					LoginPreference.getUserId(getApplicationContext()));

			VolleyHelper.getInstance().requestHttpPost(
					"http://api.example/user/findKUserWorkById.do", params_proj,
					ExpectWorkActivity.this);
			break;

		default:
			break;
		}
	}
}
