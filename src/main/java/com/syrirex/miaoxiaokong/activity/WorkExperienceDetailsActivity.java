/*
 * Lets the user add a new work-experience record or edit or delete an existing one. The mode is
 * decided once in initData by whether the launching intent carries a "bundle" extra. Bottom
 * dialogs fill the industry index and "yyyyMM" time strings, and SelfEvaluationActivity supplies
 * the description through onActivityResult. onClick checks the fields and posts them through
 * VolleyHelper to a save, update or delete endpoint. A success callback sets bundle_result and
 * calls finish, which hands that result back to the caller.
 */
package com.syrirex.miaoxiaokong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.adapter.OppsalaryAdapter;
import com.syrirex.miaoxiaokong.mondel.WorkExperienceMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.widgets.PromptManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

public class WorkExperienceDetailsActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.layout_head_title)
	private TextView title;

	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;

	/**
	 * 布局
	 */
	@ViewInject(R.id.work_ent_nameedit)
	private EditText work_ent_nameedit;

	@ViewInject(R.id.work_ent_industryedit)
	private TextView work_ent_industryedit;

	@ViewInject(R.id.work_ent_positionedit)
	private EditText work_ent_positionedit;

	@ViewInject(R.id.work_ent_starttimeedit)
	private TextView work_ent_starttimeedit;

	@ViewInject(R.id.work_ent_endtimeedit)
	private TextView work_ent_endtimeedit;

	@ViewInject(R.id.work_context_text)
	private LinearLayout work_context_text; // 工作描述输入

	@ViewInject(R.id.workdetails_layout)
	private LinearLayout workdetails_layout; // 编辑工作经历布局

	@ViewInject(R.id.workexperience_delete)
	private Button workexperience_delete;

	@ViewInject(R.id.workexperience_submit)
	private Button workexperience_submit;

	/**
	 * 其他参数
	 */
	private Dialog dialog;

	/**
	 * Non-null means edit mode: it holds the Serializable "bean" from the intent, and onClick
	 * reads it again to pick the update endpoint over save and to get the id for delete.
	 */
	private Bundle bundle;
	/**
	 * Filled with "ok" = "work_ok" by a successful save, update or delete callback, and forwarded
	 * by finish() to the calling activity.
	 */
	private Bundle bundle_result;

	/**
	 * Year and month last picked in the time dialog; they are fields, so a dialog opened for the
	 * end time starts from whatever the start-time dialog left here.
	 */
	private String starttime_dialog = "2016",endtime_dialog = "01";

	/**
	 * Built once by initDate: years, two-digit months and industry names, all used as adapter data
	 * and looked up by position.
	 */
	private List<String> list_year, list_m, list_lei;

	/**
	 * Position in list_lei, also sent as uwtradetype; it stays -1 until a category is picked or
	 * loaded, and -1 blocks submission.
	 */
	private int industryIndex = -1; // 行业类别
	private int submitIndex = 0;

	/**
	 * Work description: loaded from the bean in edit mode, passed to SelfEvaluationActivity and
	 * replaced by the text it returns.
	 */
	String miaoshu = "";

	private String id = "";

	/**
	 * Makes the bean's description load into miaoshu only on the first pass through initData.
	 */
	private int isfirst = 0;
	/**
	 * Both hold "yyyyMM" strings that are parsed as integers on submit. In add mode only the time
	 * dialog's submit sets them; in edit mode onClick rebuilds them from the displayed text.
	 */
	private String end_time;
	private String start_time = "";
	/**
	 * Tells the shared time dialog's submit handler whether to write start_time or end_time.
	 */
	private boolean isstarttime = false;

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_workdetails);
	}

	@Override
	public void initView() {
		title.setText("工作经历");
	}

	@Override
	public void initData() {
		// Must run before the edit branch, because list_lei is indexed there.
		initDate();
		bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle == null) { // 添加工作经历
			workexperience_delete.setVisibility(View.GONE);
		} else { // 编辑工作经历
			WorkExperienceMondel bean = (WorkExperienceMondel) bundle
					.getSerializable("bean");
			id = bean.getId();
			work_ent_nameedit.setText(bean.getEnt_name());
			// The bean's type is a string index into list_lei, e.g. "1" shows 移动/互联网 and sets
			// industryIndex to 1; the same index is sent back unchanged on update.
			industryIndex = Integer.parseInt(bean.getType());
			work_ent_industryedit.setText(list_lei.get(Integer.parseInt(bean
					.getType())));
			Log.v("**", "---workexfda---" + bean.getType());
			work_ent_positionedit.setText(bean.getPosition_name());
			work_ent_starttimeedit.setText(bean.getStart_time());
			work_ent_endtimeedit.setText(bean.getEnd_time());
			if (isfirst == 0) {
				isfirst = 1;
				miaoshu = bean.getDescribe();
			}

		}

	}

	@Override
	public void setListener() {
		workexperience_delete.setOnClickListener(this);
		workexperience_submit.setOnClickListener(this);
		work_ent_industryedit.setOnClickListener(this);
		work_ent_starttimeedit.setOnClickListener(this);
		work_ent_endtimeedit.setOnClickListener(this);
		work_context_text.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	@Override
	public void finDestroy() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_head_bc:
			finish();
			break;
		case R.id.work_ent_industryedit: // 选择行业类别
			initIndustryDialog(work_ent_industryedit, 0);
			break;
		case R.id.work_ent_starttimeedit:
			isstarttime = true;
			initDialog(work_ent_starttimeedit);
			break;
		case R.id.work_ent_endtimeedit:
			isstarttime = false;
			initDialog(work_ent_endtimeedit);
			break;
		// The braces scope this local Bundle, so the field that marks edit mode is left as it is.
		case R.id.work_context_text: { // 编辑工作描述

			Bundle bundle = new Bundle();
			bundle.putString("index", "work");
			bundle.putString("result", miaoshu);
			intoActivity(SelfEvaluationActivity.class, bundle);
			break;
		}
		case R.id.workexperience_submit: // 保存工作经历
			String entName = work_ent_nameedit.getText().toString(); // 公司名称
			String positionName = work_ent_positionedit.getText().toString(); // 职位名称
			String startTime = work_ent_starttimeedit.getText().toString(); // 开始时间
			String endTime = work_ent_endtimeedit.getText().toString(); // 结束时间
			// Add mode. Non-empty time fields here mean the dialog submit has already filled
			// start_time and end_time.
			if (bundle == null) {
				if (entName.equals("") || industryIndex == -1
						|| positionName.equals("") || startTime.equals("")
						|| endTime.equals("")) {
					Toast.makeText(getApplicationContext(), "必填选项不能为空!", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The current month is formatted as yyyyMM, the same six-digit form as
					// start_time, so a later month is always a larger integer.
					Date date = new Date();
					SimpleDateFormat sm = new SimpleDateFormat("yyyyMM");
					String currentMonth = sm.format(date);
					if (Integer.parseInt(start_time)
							- Integer.parseInt(currentMonth) > 0) {
						Toast.makeText(getApplicationContext(), "开始时间不能大于当前时间!",
								Toast.LENGTH_SHORT).show();
					} else {
						// The test is strictly greater than zero: an end in the same month as the
						// start gives 0 and gets the same toast as an earlier end.
						if (Integer.parseInt(end_time)
								- Integer.parseInt(start_time) > 0) {
							Map<String, String> params = new HashMap<String, String>();
							params.put("urid", LoginPreference
									.getUserId(getApplicationContext())); // 用户ID
							params.put("uwcompany", entName); // 公司名称
							params.put("uwtradetype", industryIndex + ""); // 行业类别
							params.put("uwdeptname", positionName); // 职位名称
							params.put("uwstarttime", startTime); // 开始时间
							params.put("uwendtime", endTime); // 结束时间
							params.put("uwworkdesc", miaoshu); // 工作描述
							PromptManager.showProgressDialog(this, "", "正在保存...");
							VolleyHelper.getInstance().requestHttpPost(
									"http://api.example/user/saveKUserWorkInfoById.do", params,
									new submitResult());
						} else {
							Toast.makeText(getApplicationContext(),
									"结束时间不能小于开始时间!", Toast.LENGTH_SHORT).show();
						}
					}

				}
			} else {

				if (entName.equals("") || industryIndex == -1
						|| positionName.equals("") || startTime.equals("")
						|| endTime.equals("")) {
					Toast.makeText(getApplicationContext(), "必填选项不能为空!", Toast.LENGTH_SHORT)
							.show();
				} else {
					Date date = new Date();
					SimpleDateFormat sm = new SimpleDateFormat("yyyyMM");
					String currentMonth = sm.format(date);
					// Edit mode rebuilds the yyyyMM values from the shown "yyyy-MM" text, so times
					// loaded from the bean and never re-picked still validate; the two split parts
					// are joined with no separator.
					String[] str = startTime.split("-");
					start_time = str[0] + str[1];
					String[] stre = endTime.split("-");
					end_time = stre[0] + stre[1];
					if (Integer.parseInt(start_time)
							- Integer.parseInt(currentMonth) > 0) {
						Toast.makeText(getApplicationContext(), "开始时间不能大于当前时间!",
								Toast.LENGTH_SHORT).show();
					} else {
						if (Integer.parseInt(end_time)
								- Integer.parseInt(start_time) > 0) {
							Map<String, String> params = new HashMap<String, String>();
							// Update names the record by uwid and sends no user id, unlike the
							// save request, which sends urid.
							params.put("uwid", id);
							params.put("uwcompany", entName); // 公司名称
							params.put("uwtradetype", industryIndex + ""); // 行业类别
							params.put("uwdeptname", positionName); // 职位名称
							params.put("uwstarttime", startTime); // 开始时间
							params.put("uwendtime", endTime); // 结束时间
							params.put("uwworkdesc", miaoshu); // 工作经历描述
							PromptManager.showProgressDialog(this, "", "正在修改...");
							VolleyHelper
									.getInstance()
									.requestHttpPost(
											"http://api.example/user/updateKUserWorkInfoByworkId.do",
											params, new submitResult());
						} else {
							Toast.makeText(getApplicationContext(),
									"结束时间不能小于开始时间!", Toast.LENGTH_SHORT).show();
						}
					}
				}

			}

			break;
		case R.id.workexperience_delete:
			// Only reachable in edit mode, because initData hides this button when bundle is null.
			WorkExperienceMondel bean = (WorkExperienceMondel) bundle
					.getSerializable("bean");
			String id = bean.getId();
			Map<String, String> params = new HashMap<String, String>();
			params.put("uwid", id);
			PromptManager.showProgressDialog(this, "", "正在删除...");
			VolleyHelper.getInstance().requestHttpPost(
					"http://api.example/user/deleteKUserWorkInfoByworkId.do", params,
					new deleteResult());
			break;
		default:
			break;
		}

	}

	/***
	 * 接收返回的工作描述
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replaces the description; any other result code keeps the previous text.
		// The request code is not checked.
		switch (resultCode) {
		case Activity.RESULT_OK:
			miaoshu = data.getStringExtra("result");
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// bundle_result is set only by a successful save or delete, and must be set before super.finish()
		if (bundle_result != null) {
			Intent data = new Intent();
			data.putExtra("bundle", bundle_result);
			Log.v("**", "result-okwork---finish");
			setResult(Activity.RESULT_OK, data);
		}
		super.finish();
	}

	/**
	 * Shows list_lei in a dialog; a tap writes the name into v and the position into
	 * industryIndex, then dismisses. The int parameter is not read.
	 */
	public void initIndustryDialog(final TextView v, int i) {
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_listview);
		ListView listview = (ListView) dialog
				.findViewById(R.id.dialog_listview);
		OppsalaryAdapter adapter = new OppsalaryAdapter(this, list_lei);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				v.setText(list_lei.get(position));
				industryIndex = position;
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window gets x 0, y equal to the full display height, a width that matches the parent
		// and a fixed height of 400 pixels.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = 400;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		dialog.show();
	}

	/**
	 * One year/month picker shared by both time fields; isstarttime, set before the call, decides
	 * which field submit fills. Each call replaces the dialog field.
	 */
	public void initDialog(final TextView timeView) {
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_time_listview);
		ListView leftlistview = (ListView) dialog
				.findViewById(R.id.dialogtime_leftlistview);
		ListView rightlistview = (ListView) dialog
				.findViewById(R.id.dialogtime_rightlistview);
		final TextView dialogtime_title = (TextView) dialog
				.findViewById(R.id.dialogtime_title);
		Button submit = (Button) dialog.findViewById(R.id.self_submit);
		OppsalaryAdapter leftadapter = new OppsalaryAdapter(this, list_year);
		leftlistview.setAdapter(leftadapter);
		OppsalaryAdapter rightadapter = new OppsalaryAdapter(this, list_m);
		rightlistview.setAdapter(rightadapter);
		leftlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each list tap updates only its own half, and the title always shows "year-month"
				// built from both current halves.
				starttime_dialog = "";
				starttime_dialog = list_year.get(position);
				dialogtime_title.setText(starttime_dialog + "-"
						+ endtime_dialog);
			}
		});
		rightlistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				endtime_dialog = "";
				endtime_dialog = list_m.get(position);
				dialogtime_title.setText(starttime_dialog + "-"
						+ endtime_dialog);
			}
		});
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored value joins year and month with no separator, e.g. the defaults
				// "2016" + "01" give "201601", while the field shows the hyphenated title that the
				// edit branch later splits on "-".
				if (isstarttime) {
					start_time = starttime_dialog + endtime_dialog;
				} else {
					end_time = starttime_dialog + endtime_dialog;
				}

				timeView.setText(dialogtime_title.getText().toString());
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = 400;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		dialog.show();
	}

	void initDate() {
		list_year = new ArrayList<String>();
		// Years run from the current year down to 1991 inclusive, because the loop stops once i
		// reaches 1990.
		for (int i = Calendar.getInstance().get(Calendar.YEAR); i > 1990; i--) {
			list_year.add(i + "");
		}

		list_m = new ArrayList<String>();
		// s 0 to 8 becomes "01" to "09" and s 9 to 11 becomes "10" to "12", so every month has two
		// characters and year plus month is always six digits.
		for (int s = 0; s < 12; s++) {
			if (s >= 0 && s <= 8) {
				int ri = s + 1;
				list_m.add("0" + ri);
			} else {
				list_m.add((s + 1) + "");
			}
		}
		// The order is the contract: a list position is what is sent as uwtradetype and what
		// initData looks up from the bean's type.
		list_lei = new ArrayList<String>();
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
	 * 提交
	 * 
	 */
	class submitResult implements VolleyView {

		@Override
		public void onHttpSuccess(String string) {
			PromptManager.closeProgressDialog();
			JSONObject json;
			try {
				json = new JSONObject(string);
				String message = json.getString("message");
				int code = json.getInt("code");
				// On code 1 the result is set before finish(), since finish() only returns it when
				// non-null. The server's message is toasted for every parsed response, whether or
				// not it succeeded.
				if (code == 1) {
					bundle_result = new Bundle();
					bundle_result.putString("ok", "work_ok");
					finish();
				}
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * On a transport error the progress dialog closes and the home_not_network string is
		 * shown, and the activity stays open so the user can submit again.
		 */
		@Override
		public void onErrorResponse(VolleyError arg0) {
			PromptManager.closeProgressDialog();
			Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 删除
	 * 
	 */
	class deleteResult implements VolleyView {

		@Override
		public void onHttpSuccess(String string) {
			PromptManager.closeProgressDialog();
			JSONObject json;
			try {
				json = new JSONObject(string);
				int code = json.getInt("code");
				if (code == 1) {
					bundle_result = new Bundle();
					bundle_result.putString("ok", "work_ok");
					// The edit form is hidden before the toast and finish(), so nothing can be
					// edited while the activity closes.
					workdetails_layout.setVisibility(View.GONE);

					Toast.makeText(getApplicationContext(), "删除成功!",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(VolleyError arg0) {
			PromptManager.closeProgressDialog();
			Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
		}

	}

}
