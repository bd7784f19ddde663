/*
 * Lets the user add, edit or delete one education record (school, major, degree, start and end
 * month) and send the change to a server. initData fills the form from a serialized record in the
 * "bundle" intent extra, and that extra decides the mode: with it the record id is set and delete
 * is shown, without it the form adds a new record. Bottom dialogs pick the degree index (lei) and
 * a year-month, and the time dialog writes both the visible text and the compact
 * start_time/end_time strings used for validation. Submit and delete post a request and set state
 * first, so onHttpSuccess knows which reply it is reading. A successful reply fills bundle_result,
 * which finish returns to the caller as RESULT_OK.
 */
package com.syrirex.miaoxiaokong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.syrirex.miaoxiaokong.mondel.EducationMondel;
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

/**
 * 个人中心--》教育经历编辑
 * 修改教育经历 和添加教育经历
 * 
 */
public class EducationDetailsActivity extends BaseActivity implements
		View.OnClickListener, VolleyView {

	/**
	 * Root of the form, hidden after a successful delete just before the screen closes.
	 */
	@ViewInject(R.id.educationdetails_layout)
	private LinearLayout educationdetails_layout;
	
	/**
	 * 学校名称
	 */
	@ViewInject(R.id.education_school_name)
	private EditText education_school_name;

	/**
	 * 专业
	 */
	@ViewInject(R.id.education_major)
	private EditText education_major;

	/**
	 * 学位
	 */
	@ViewInject(R.id.education_industry)
	private TextView education_industry;

	/**
	 * 开始时间
	 */
	@ViewInject(R.id.education_starttime)
	private TextView education_starttime;

	/**
	 * 结束时间
	 */
	@ViewInject(R.id.education_endtimeedit)
	private TextView education_endtimeedit;

	/**
	 * 提交按钮
	 */
	@ViewInject(R.id.education_submit)
	private Button education_submit;

	/**
	 * 删除按钮
	 */
	@ViewInject(R.id.education_delete)
	private Button education_delete;
	
	/**
	 * 一个全局的dialog
	 */
	private Dialog dialog;
	
	/**
	 * 默认为0 编辑 
	 * 提交之前赋值1  添加
	 * 删除之前赋值 2 删
	 */
	private int state = 0;
	
	/**
	 * 返回数据
	 */
	private Bundle bundle_result;
	
	private int isfirst = 0;
	
	/**
	 * 当前bean对象
	 */
	private EducationMondel bean;
	
	/**
	 * 头部标题
	 */
	@ViewInject(R.id.layout_head_title)
	private TextView title;
	
	/**
	 * 返回键
	 */
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	
	/**
	 * 开始时间  dialog 选择值
	 */
	private String  starttime_dialog = "2016";
	/**
	 * 结束时间 dialog 选择值
	 */
	private String  endtime_dialog = "01";
	
	/**
	 * 学历类别
	 */
	private List<String> list_str;
	
	/**
	 * 学位下标
	 */
	private int lei = -1;
	
	/**
	 * 教育经历id
	 */
	private String id;
	
	/**
	 * 年月集合
	 */
	private List<String> list_year , list_m;
	@Override
	public void setLayout() {
		setContentView(R.layout.ac_educationdetails);
	}

	@Override
	public void initView() {
		title.setText("教育经历");
	}

	@Override
	public void initData() {
		// initDate has to run before the bundle is read, because the degree text below is looked
		// up in list_str.
		initDate();
		// 获取上个页面传递过来的值 bundle 
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			// The id of this record later decides whether submit edits or adds, and which record
			// delete removes.
			bean = (EducationMondel) bundle.getSerializable("bean");
			// 前台数据渲染
			education_school_name.setText(bean.getSchool_name());
			// 学位赋值  
			String degree = bean.getDegree();
			// 学位代码即 list_str 的下标，与保存时一致
			lei = Integer.parseInt(degree);
			// The stored degree is a list_str index, so a degree of "4" shows "本科" and lei becomes
			// 4, as if it had been picked in the degree dialog.
			education_industry.setText(list_str.get(lei));
			education_major.setText(bean.getSpecialty());
			education_starttime.setText(bean.getStarttime());
			education_endtimeedit.setText(bean.getEndtime());
			// id is set only here, so it stays null when no record was passed; that sends submit
			// down the add branch below.
			id = bean.getId();
		}else{
			// 如果没有传递数据就隐藏删除按钮
			education_delete.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		education_starttime.setOnClickListener(this);
		education_endtimeedit.setOnClickListener(this);
		education_industry.setOnClickListener(this);
		education_submit.setOnClickListener(this);
		education_delete.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void finDestroy() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回键
		case R.id.layout_head_bc:
			finish();
			break;
			// 学位
		case R.id.education_industry:
			initIndustryDialog(education_industry, 0);
			break;
			// 开始时间
		case R.id.education_starttime:
			// isstarttime tells the shared dialog's submit button whether to write start_time or
			// end_time.
			isstarttime = true;
			// The field is passed in so the dialog can write the chosen "yyyy-MM" text straight
			// into it.
			initDialog(education_starttime);
			break;
			// 结束时间
		case R.id.education_endtimeedit:
			isstarttime = false;
			initDialog(education_endtimeedit);
				break;
			// 保存操作
		case R.id.education_submit:
			String schoolName = education_school_name.getText().toString();
			String majorName = education_major.getText().toString();
			String startTime = education_starttime.getText().toString();
			String endTime = education_endtimeedit.getText().toString();
			// 进行数据验证
			if(id != null){
				// lei == -1 means no degree has been chosen, since a picked or loaded degree is
				// always an index of 0 or more.
				if (schoolName.equals("") || lei == -1
						|| majorName.equals("") || startTime.equals("")
						|| endTime.equals("")) {
					Toast.makeText(getApplicationContext(), "必填选项不能为空!", Toast.LENGTH_SHORT).show();
				} else {
					Date date=new Date();
			        SimpleDateFormat sm=new SimpleDateFormat("yyyyMM");
					String currentMonth=sm.format(date);
					// Text such as "2015-09" splits into "2015" and "09", so start_time becomes
					// "201509"; the end field is rebuilt the same way.
					String[] str = startTime.split("-");
					start_time = str[0] + str[1];
					String[] stre = endTime.split("-");
					end_time = stre[0] + stre[1];
					// Six-digit yyyyMM values order like calendar months, so plain integer
					// subtraction works: 201509 against 201601 gives a negative result and passes.
					if(Integer.parseInt(start_time) - Integer.parseInt(currentMonth) > 0){
						Toast.makeText(getApplicationContext(), "开始时间不能大于当前时间!", Toast.LENGTH_SHORT).show();
						return;
					}
					// The end must be strictly later: equal months such as 201509 and 201509 give
					// 0 and show the same error as an earlier end.
					if(Integer.parseInt(end_time) - Integer.parseInt(start_time)  > 0){
						// 0 marks an edit, so a success reply is handled by the non-delete branch.
						state = 0;
						// 验证正确 进入提交页面
						Map<String, String> params = new HashMap<String, String>();
						// The record id identifies which row the server updates.
						params.put("ueid",id);
						params.put("ueschname", schoolName);
						params.put("uedegree", lei+"");
						params.put("uespecialty", majorName);
						// The server receives the dashed text from the fields; the compact yyyyMM
						// strings are used only for the checks above.
						params.put("uestarttime",startTime);
						params.put("ueendtime", endTime);
						// 发送网络请求
						PromptManager.showProgressDialog(this, "", "正在修改...");
						// 修改教育经历接口
						VolleyHelper.getInstance().requestHttpPost( "http://api.example/user/updateKUserEduByeduId.do", params, this);
					}else{
						Toast.makeText(getApplicationContext(), "结束时间不能小于开始时间!", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				// Same required-field check as the edit branch.
				if (schoolName.equals("") || lei == -1
						|| majorName.equals("") || startTime.equals("")
						|| endTime.equals("")) {
					Toast.makeText(getApplicationContext(), "必填选项不能为空!", Toast.LENGTH_SHORT).show();
				} else {
					Date date=new Date();
			        SimpleDateFormat sm=new SimpleDateFormat("yyyyMM");
					String currentMonth=sm.format(date);
					// In the add branch, start_time and end_time are not rebuilt from the text
					// fields. They hold whatever the time dialog's submit button last wrote.
					if(Integer.parseInt(start_time) - Integer.parseInt(currentMonth) > 0){
						Toast.makeText(getApplicationContext(), "开始时间不能大于当前时间!", Toast.LENGTH_SHORT).show();
						return;
					}
					if(Integer.parseInt(end_time) - Integer.parseInt(start_time)  > 0){
						// 1 marks an add; onHttpSuccess treats it the same as an edit.
						state = 1;
						// 验证正确 进入提交页面
						Map<String, String> params = new HashMap<String, String>();
						// 用户id
						params.put("id",LoginPreference.getUserId(getApplicationContext()));
							// 学校名称
						params.put("ueschname", schoolName);
						// 学位
						params.put("uedegree", lei+"");
						// 专业名称
						params.put("uespecialty", majorName);
						// 开始时间
						params.put("uestarttime",startTime);
						// 结束时间
						params.put("ueendtime", endTime);
						// 发送网络请求
						PromptManager.showProgressDialog(this, "", "正在保存...");
						// 保存教育经历接口
						VolleyHelper.getInstance().requestHttpPost( "http://api.example/user/saveKUserEduById.do", params, this);
					}else{
						// Reached when the end month is equal to or earlier than the start month.
						Toast.makeText(getApplicationContext(), "结束时间不能小于开始时间!", Toast.LENGTH_SHORT).show();
					}
					
				}
				
			}
			
			
			
			break;
			// 删除教育背景信息
		case R.id.education_delete:
			// 2 marks a delete so the reply is read as a delete result.
			state = 2;
			// 进入删除
			Map<String, String> params = new HashMap<String, String>();
			// The delete button is visible only when a record was passed in, so this id comes from
			// that record.
			params.put("ueid",id);
			// 发送网络请求
			PromptManager.showProgressDialog(this, "", "正在删除...");
			// 删除教育经历接口
			VolleyHelper.getInstance().requestHttpPost( "http://api.example/user/deleteKUserEduByeduId.do", params, this);
			break;
		default:
			break;
		}
	}

	// 开始
	private String start_time = "";
	// 结束
	private String end_time;
	/**
	 * 是不是开始时间
	 */
	private boolean isstarttime = false;
	@Override
	public void onErrorResponse(VolleyError error) {
		// state is left as it was, so a retry of the same action is read correctly.
		PromptManager.closeProgressDialog();
		Toast.makeText(getApplicationContext(), R.string.home_not_network, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onHttpSuccess(String response) {
		PromptManager.closeProgressDialog();
		// 传递数据 
		bundle_result = new Bundle();
		// The reply is JSON with an int "code", where 1 means success, and a "message" shown after
		// a save.
		try {
			JSONObject json = new JSONObject(response);
			//返回码
			int code = json.getInt("code");
			// 消息
			String message = json.getString("message");
			// A failed add or edit (state not 2, code not 1) matches no branch, so no message is
			// shown and the screen stays open.
			if (state == 2 && code == 1) {
				// 删除成功
				bundle_result.putString("ok", "education_ok");
				Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
				educationdetails_layout.setVisibility(View.GONE);
				// finish sees the "ok" key and returns the result to the caller.
				finish();
			}else if(state == 2 && code != 1){
				// 删除失败
				Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
			} else if(state != 2 && code == 1){
				// 修改或添加成功
				bundle_result.putString("ok", "education_ok");
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (JSONException e) {
			// On unparsable JSON bundle_result stays empty, so leaving later returns no result.
			e.printStackTrace();
		}
	}
	
	@Override
	public void finish() {
		// Only a successful save or delete puts "ok" into bundle_result; leaving otherwise (the back
		// key, a failed request) returns no result. The result must be set before super.finish().
		if (bundle_result != null && bundle_result.containsKey("ok")) {
			Intent data=new Intent();
			data.putExtra("bundle", bundle_result);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}
	
	
	/**
	 * 初始化年月及学历列表
	 */
	void initDate() {
		// Rebuilt on each call, with one entry per year from the current year down to 1991.
		list_year = new ArrayList<String>();
		// The years run downward from the current year to 1991, so index 0 is the newest year.
		for (int i = Calendar.getInstance().get(Calendar.YEAR); i > 1990; i--) {
			list_year.add(i + "");
		}
		list_m = new ArrayList<String>();
		for (int i = 0; i < 12; i++) {
			// Months are padded to two digits: i = 0 gives "01", i = 8 gives "09", i = 9 gives
			// "10".
			if (i >= 0 && i <= 8) {
				list_m.add("0" + (i + 1));
			} else {
				list_m.add(i + 1 + "");
			}
		}
		// 学位类别

		list_str = new ArrayList<String>();
		// The order here defines the degree codes: the index is sent as uedegree and read back as
		// an index in initData, so inserting or reordering entries changes what stored codes mean.
		list_str.add("初中");
		list_str.add("中专");
		list_str.add("高中");
		list_str.add("大专");
		list_str.add("本科");
		list_str.add("硕士研究生");
		list_str.add("博士研究生");
	}

	/**
	 * 时间选择dialog框
	 * 
	 * @param view
	 */
	public void initDialog(final TextView view) {
		// A new dialog is built on each open and kept in the shared field that the submit listener
		// dismisses.
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_time_listview);
		ListView leftlistview = (ListView) dialog.findViewById(R.id.dialogtime_leftlistview);
		ListView rightlistview = (ListView) dialog.findViewById(R.id.dialogtime_rightlistview);
		final TextView dialogtime_title = (TextView) dialog.findViewById(R.id.dialogtime_title);
		Button submit = (Button) dialog.findViewById(R.id.self_submit);
		// Rebuilds the year, month and degree lists before they are handed to the adapters.
		initDate();
		OppsalaryAdapter leftadapter = new OppsalaryAdapter(this, list_year);
		leftlistview.setAdapter(leftadapter);
		OppsalaryAdapter rightadapter = new OppsalaryAdapter(this, list_m);
		rightlistview.setAdapter(rightadapter);
		leftlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The picked year and month persist in these fields between dialog openings. If
				// only one list is tapped, the other keeps its last value, starting from "2016"
				// and "01".
				starttime_dialog = "";
				starttime_dialog = list_year.get(position);
				dialogtime_title.setText(starttime_dialog + "-" + endtime_dialog);
			}
		});
		rightlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				endtime_dialog = "";
				endtime_dialog = list_m.get(position);
				dialogtime_title.setText(starttime_dialog + "-" + endtime_dialog);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isstarttime){
					// Stores the compact form, for example "2015" + "09" gives "201509", while the
					// field gets the dashed title text.
					start_time = starttime_dialog + endtime_dialog;
				}else{
					end_time = starttime_dialog + endtime_dialog;
				}
				// The title only changes after a tap in either list, so the field receives
				// whatever the title holds at that moment.
				view.setText(dialogtime_title.getText().toString());
				dialog.dismiss();
			}
		});
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the dialog to the bottom edge; the height is a
		// fixed 400 pixels.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = 400;
		// Applies the changed attributes to the window before the dialog is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.show();
	}
	
	/**
	 * 学位选择dialog
	 * @param v
	 * @param index
	 */
	public void initIndustryDialog(TextView v, int index) {
		// Replaces the shared dialog field, so the item listener below dismisses this dialog and
		// not an older one.
		this.dialog = new Dialog(this, R.style.dialog);
		this.dialog.setContentView(R.layout.dialog_listview);
		ListView listview = (ListView) this.dialog
				.findViewById(R.id.dialog_listview);
		OppsalaryAdapter adapter = new OppsalaryAdapter(this, this.list_str);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						v.setText(list_str.get(position));
						// The list position becomes the degree code that is validated against -1
						// and sent as uedegree.
						lei = position;
						EducationDetailsActivity.this.dialog.dismiss();
					}
				});
		Window window = this.dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = 400;
		this.dialog.onWindowAttributesChanged(wl);
		this.dialog.show();
	}

}
