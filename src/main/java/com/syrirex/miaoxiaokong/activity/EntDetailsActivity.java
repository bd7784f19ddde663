/*
 * Shows one company's profile and its open positions, keyed by the "id" string read from the
 * intent's "bundle" extra. initData asks OpportViewHelper for the company details and separately
 * posts to the job list endpoint through VolleyHelper. showPositionDetails parses a company JSON
 * reply into the header views, and EntDetailsVolley parses the position reply into list_mondel and
 * attaches EntPositionAdapter. The code flag and the null list_mondel act as guards, so each
 * request is only repeated while its data has not been loaded yet. Tapping a position opens
 * PositionDetailsActivity for that position's id.
 */
package com.syrirex.miaoxiaokong.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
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

public class EntDetailsActivity extends BaseActivity implements
		OpportView, View.OnClickListener {

	@ViewInject(R.id.layout_head_title)
	private TextView title;
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	@ViewInject(R.id.entedtails_titlename)
	private TextView entedtails_titlename;
	@ViewInject(R.id.entdetails_jieshao)
	private TextView entdetails_jieshao;
	@ViewInject(R.id.entdetails_wrokaddr)
	private TextView entdetails_wrokaddr;
	@ViewInject(R.id.entdetails_cspropert)
	private TextView entdetails_cspropert;
	@ViewInject(R.id.entdetails_guimo)
	private TextView entdetails_guimo;
	@ViewInject(R.id.entdetails_wangzhi)
	private TextView entdetails_wangzhi;
	@ViewInject(R.id.entdetails_zhuanye)
	private TextView entdetails_zhuanye;
	@ViewInject(R.id.entdetails_listview)
	private ListView entdetails_listview;
	private OpportViewHelper helper;
	/**
	 * Null until a position reply with code 1 arrives. The adapter and the item click handler both
	 * read it, so the list view only gets an adapter once the list has been filled.
	 */
	private List<EntPositionMondel> list_mondel;
	/**
	 * Company id taken from the intent bundle; it is the key for both the details request and the
	 * position list request.
	 */
	private String id = "";
	@ViewInject(R.id.ent_quanjing)
	private ImageView ent_quanjing;
	@ViewInject(R.id.loadding_layout)
	private LinearLayout loadding_layout;
	@ViewInject(R.id.loadding_text)
	private TextView loadding_text;
	/**
	 * Becomes 1 once a company reply with code 1 has been shown, so later initData calls skip
	 * requesting the details again.
	 */
	private int code = 0;

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_entdetails);
		helper = new OpportViewHelper(getApplicationContext(), this, 1, null);
	}

	@Override
	public void initView() {
		title.setText("公司详情");
	}

	@Override
	public void initData() {
		// Without the bundle neither request is sent, and the loading layout stays on screen.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			if (code == 0) {
				id = bundle.getString("id");

				helper.getEntDetails(id);
			}

		}

		// A failed reply or one with a code other than 1 leaves list_mondel null, so a later
		// initData call sends the list request again.
		if (list_mondel == null) {
			if (bundle != null) {
				getEntPositionList();
			}
		}

	}

	/**
	 * 获取职位列表
	 */
	private void getEntPositionList() {
		Map<String, String> params = new HashMap<String, String>();
		// The company id goes under the key jobid, and the reply is handled by a fresh
		// EntDetailsVolley instance.
		params.put("jobid", id);
		VolleyHelper.getInstance().requestHttpPost(
				"http://api.example/job/findjobsbyid.do", params, new EntDetailsVolley());
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		entdetails_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle = new Bundle();
						// position indexes list_mondel directly because the adapter shows one row
						// per item, in list order.
						String position_id = String.valueOf(list_mondel
										.get(position).getId());
						bundle.putString("id", position_id);
						// "type" is set to "opp" alongside the position id for the details screen.
						bundle.putString("type", "opp");
						intoActivity(PositionDetailsActivity.class, bundle);

					}
				});
	}

	@Override
	public void finDestroy() {

	}

	@Override
	public void showOppData(List<OpportunityMondel> list) {

	}

	@Override
	public void showPositionDetails(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int cod = json.getInt("code");

			// Any other code keeps the loading layout visible and replaces its text with the
			// no-network message.
			if (cod == 1) {
				code = 1;
				loadding_layout.setVisibility(View.GONE);
				JSONArray array = json.getJSONArray("message");
				// Only the first record of the message array is read.
				JSONObject o = array.optJSONObject(0);
				String web = o.getString("CS_WEB");
				int id = o.getInt("CM_ID");
				int ct = o.getInt("CM_ISTRUE");
				String name = o.getString("CM_NAME");
				int scale = o.getInt("CS_SCALE");
				String cimage = o.getString("CM_LOGO");
				String content = o.getString("CS_INTRO");
				String address = o.getString("CS_ADDR");
				// Kept as "无" when CS_PROPERTY is null, so the shown text only changes when the
				// server sends a value.
				String xingzhi = "无";
				if (!o.isNull("CS_PROPERTY")) {
					xingzhi = o.getString("CS_PROPERTY");
				}
				// The panorama image is shown only when CM_VR is present, and its click passes the
				// VR string to VRActivity under "vr".
				if (o.isNull("CM_VR")) {
					ent_quanjing.setVisibility(View.GONE);
				} else {
					final String vr = o.getString("CM_VR");
					ent_quanjing.setVisibility(View.VISIBLE);
					ent_quanjing.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("vr", vr);
							intoActivity(VRActivity.class, bundle);
						}
					});
				}

				// the placeholder "无" is not a number, so only parse a real property value
				if (!o.isNull("CS_PROPERTY")) {
					// A numeric property code is mapped to display text, e.g. CS_PROPERTY "2" is
					// parsed to 2 and passed to getcsproperty.
					xingzhi = PositionUtils.getInstance().getcsproperty(
							Integer.parseInt(xingzhi));
				}
				entdetails_cspropert.setText(xingzhi);

				entdetails_wangzhi.setText("网址:  " + web);
				entedtails_titlename.setText(name);
				entdetails_jieshao.setText(content);
				entdetails_wrokaddr.setText(address);
				// Scale is shown with a fixed prefix and suffix, e.g. 50 becomes "规模:  50人".
				entdetails_guimo.setText("规模:  " + scale + "人");
			} else {
				loadding_text.setText(R.string.home_not_network);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A details request failure is reported in the loading text, because the loading layout is
		// only hidden after a reply with code 1.
		loadding_text.setText(R.string.home_not_network);
	}

	/**
	 * Handles the reply to the position list request, separately from the company details
	 * callbacks on the activity.
	 */
	class EntDetailsVolley implements VolleyView {

		@Override
		public void onHttpSuccess(String response) {
			try {
				JSONObject json = new JSONObject(response);
				int code = json.getInt("code");
				if (code == 1) {
					// A new list is built on every successful reply, so a repeated reply replaces
					// the positions rather than adding to them.
					list_mondel = new ArrayList<EntPositionMondel>();
					JSONArray array = json.getJSONArray("message");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						EntPositionMondel bean = new EntPositionMondel();
						int id = o.getInt("JM_ID");
						String city = o.getString("CITY");
						String cname = o.getString("CM_NAME");
						String pname = o.getString("JM_NAME");
						// Salary and degree arrive as integers and are turned into display strings
						// by PositionUtils before they are stored in the bean.
						String salary = PositionUtils.getInstance().getsalary(
								o.getInt("JM_SALARY"));
						String time = o.getString("JM_CRE_TIME");
						String xueli = PositionUtils.getInstance().getdegree(
								o.getInt("JS_DEGREE"));
						bean.setId(id);
						bean.setCity(city);
						bean.setCname(cname);
						bean.setPname(pname);
						bean.setSalary(salary);
						bean.setTime(time);
						bean.setXueli(xueli);
						entdetails_zhuanye.setText("专业:  ");
						list_mondel.add(bean);
					}
					// The adapter is created only after the loop has finished, so getCount sees
					// every position.
					EntPositionAdapter adapter = new EntPositionAdapter();
					entdetails_listview.setAdapter(adapter);

				} else {

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_head_bc:
			finish();
			break;

		default:
			break;
		}
	}

	class EntPositionAdapter extends BaseAdapter {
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
			// Row ids are just positions; the click handler also works from the position, not from
			// this id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			// Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView != null) {
				viewholder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(EntDetailsActivity.this,
						R.layout.item_entdetails, null);
				viewholder = new ViewHolder();
				viewholder.city = (TextView) convertView
						.findViewById(R.id.entposition_city);
				viewholder.pname = (TextView) convertView
						.findViewById(R.id.entposition_pname);
				viewholder.cname = (TextView) convertView
						.findViewById(R.id.entposition_cname);
				viewholder.degree = (TextView) convertView
						.findViewById(R.id.entposition_degree);
				viewholder.time = (TextView) convertView
						.findViewById(R.id.entposition_time);
				viewholder.salary = (TextView) convertView
						.findViewById(R.id.entposition_salary);

				convertView.setTag(viewholder);
			}

			EntPositionMondel bean = list_mondel.get(position);
			viewholder.pname.setText(bean.getPname());
			viewholder.cname.setText(bean.getCname());
			viewholder.salary.setText(bean.getSalary());
			viewholder.degree.setText(bean.getXueli());
			viewholder.time.setText(bean.getTime());
			return convertView;
		}

		class ViewHolder {
			TextView city;
			TextView pname;
			TextView cname;
			TextView degree;
			TextView time;
			TextView salary;
		}
	}
}
