/*
 * Shows the signed-in user's resume: name, sex and avatar from saved login preferences, plus three
 * lists (work experience, projects, education) loaded by POST requests keyed on the stored user
 * id. Each list has a VolleyView callback that parses the JSON reply into model beans and fills
 * its ListView with a MyResumesAdapter of display names. The bean lists, and the work ids and
 * names, are shared fields that the click handlers later read by position and pass to detail
 * screens. Lists are fetched once through initData and fetched again on restart or when a child
 * screen returns a known "ok" tag.
 */
package com.syrirex.miaoxiaokong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.adapter.MyResumesAdapter;
import com.syrirex.miaoxiaokong.mondel.EducationMondel;
import com.syrirex.miaoxiaokong.mondel.ProjectMondel;
import com.syrirex.miaoxiaokong.mondel.WorkExperienceMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.DateUtils;
import com.syrirex.miaozhundemo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/** 个人简历页*/
public class MyResumesActivity extends BaseActivity implements View.OnClickListener{
	// p【工作经验】

	@ViewInject(R.id.myresumes_addwork)
	private LinearLayout myresumes_addwork;
	@ViewInject(R.id.wrokex_listview)
	private ListView wrokex_listview;
	/**
	 * Stays null until the first work reply arrives. Each reply then replaces it, so its order
	 * matches the adapter's rows and a clicked position picks the right bean.
	 */
	private List<WorkExperienceMondel> list_work;
	private MyResumesAdapter adapter;
	@ViewInject(R.id.wrokex_view)
	private View wrokex_view;
	//p【项目经历】
	@ViewInject(R.id.myresumes_addproject)
	private LinearLayout myresumes_addproject;
	@ViewInject(R.id.probject_listview)
	private ListView probject_listview;
	/**
	 * Set the same way as list_work, but by ProjectResult. Its order matches the project-name rows
	 * in probject_listview.
	 */
	private List<ProjectMondel> list_proj;
	@ViewInject(R.id.probject_view)
	private View probject_view;
	//p【教育经历】
	@ViewInject(R.id.myresumes_addeducation)
	private LinearLayout myresumes_addeducation;
	@ViewInject(R.id.education_listview)
	private ListView education_listview;
	/**
	 * Set by EducationResult in the same way. Its order matches the school-name rows in
	 * education_listview.
	 */
	private List<EducationMondel> list_education;
	@ViewInject(R.id.education_view)
	private View education_view;
	//第一个修改按钮
	@ViewInject(R.id.myresumes_myinfo)
	private TextView myresumes_myinfo;
	@ViewInject(R.id.myresumes_yulan)
	private Button myresumes_yulan;
	//修改期望职位
	@ViewInject(R.id.myresumes_expectwork)
	private LinearLayout myresumes_expectwork;
	//用户信息展示
	@ViewInject(R.id.myresumes_image)
	private CircleImageView myresumes_image;
	@ViewInject(R.id.myresumes_name)
	private TextView myresumes_name;
	@ViewInject(R.id.myresumes_sex)
	private TextView myresumes_sex;



	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;

	@ViewInject(R.id.layout_head_title)
	private TextView title;
	/**
	 * Built, together with list_name, only when a work reply has code 1. The two lists run
	 * parallel to list_work and are sent to ProjectDetailsActivity under the keys "id" and "name".
	 */
	private ArrayList<String> list_id;
	private ArrayList<String> list_name;
	private List<Map<String, String>> list_mapwork = new ArrayList<Map<String,String>>();
	@Override
	public void setLayout() {
		setContentView(R.layout.ac_myresumes);

	}

	@Override
	public void initView() {
		title.setText("个人简历");
		initDataView();
	}

	/**
	 * Moves from 0 to 1 on the first initData call, so later calls send no requests. After that,
	 * refreshes come only from onRestart and onActivityResult.
	 */
	private int istrue=0;
	/**
	 * 初始化组件数据
	 */
	@Override
	public void initData() {
		//判断是否是第一次执行方法
		if (istrue==0) {
			istrue=1;
			//双重判断，如果这些数据已经请求方法和获取到值，在不进行网络请求
			if (list_work==null) {
				Map<String,String>params=new HashMap<String, String>();
				params.put("urid", LoginPreference.getUserId(getApplicationContext()));
				VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserWorkInfoByurId.do", params, new WorkResult());
			}
			if (list_proj==null) {
				Map<String,String>params_proj=new HashMap<String, String>();
				params_proj.put("id", LoginPreference.getUserId(getApplicationContext()));
				VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserProjectById.do", params_proj, new ProjectResult());
			}
			if (list_education==null) {
				Map<String,String>params_education=new HashMap<String, String>();
				params_education.put("id", LoginPreference.getUserId(getApplicationContext()));
				VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserEduById.do", params_education, new EducationResult());
			}
		}
	}
	/**
	 * Unlike initData, this has no guard. Every restart re-reads the profile views and sends all
	 * three list requests again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		initDataView();
		//如果是从子Activity跳转过来，在执行
		Map<String,String>params=new HashMap<String, String>();
		params.put("urid", LoginPreference.getUserId(getApplicationContext()));
		VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserWorkInfoByurId.do", params, new WorkResult());
		Map<String,String>params_proj=new HashMap<String, String>();
		params_proj.put("id", LoginPreference.getUserId(getApplicationContext()));
		VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserProjectById.do", params_proj, new ProjectResult());
		Map<String,String>params_education=new HashMap<String, String>();
		params_education.put("id", LoginPreference.getUserId(getApplicationContext()));
		VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserEduById.do", params_education, new EducationResult());
	}

	/**
	 * 初始化用户信息View
	 */
	public void initDataView(){
		//用户名
		myresumes_name.setText(LoginPreference.getLoginUserInfo(getApplicationContext(), "user_name"));
		//用户性别
		if (LoginPreference.getLoginUserInfo(getApplicationContext(), "user_sex").equals("1")) {
			myresumes_sex.setText("女");
		}else{
			myresumes_sex.setText("男");
		}
		//判断SD卡中是否存在此图片，如果有则从SD卡中读取图片
		Glide.with(MyResumesActivity.this);
		String userimageName= LoginPreference.getLoginUserInfo(getApplicationContext(), "user_image");
		// The avatar is looked for at the external storage root, joined to the stored image name
		// with "/"; for example a name "a.jpg" gives "<root>/a.jpg". The same path is built again
		// for the File just below.
		String f=Environment.getExternalStorageDirectory()+"/"+userimageName;
		File user_file=new File(Environment.getExternalStorageDirectory()+"/"+userimageName);
		//判断头像文件是否存在
		boolean isdata = user_file.exists();
		// The image loader is set up on each call of this method. Memory cache is 13 percent, disk
		// cache is 50*1024*1024 = 52,428,800 bytes with at most 100 files, and decoded images are
		// capped at 480x800.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				// 内存缓存文件的最大长宽
				.memoryCacheExtraOptions(480, 800)
				// 本地缓存文件的最大长宽
				.diskCacheExtraOptions(480, 800, null)
				// 线程池内加载的数量
				.threadPoolSize(3)
				// 设置线程的优先级
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 禁止在内存中缓存同一图片的多种尺寸
				.denyCacheImageMultipleSizesInMemory()
				// 内存缓存的百分比，参数为1-100的int型数字
				.memoryCacheSizePercentage(13)
				// 硬盘缓存的大小
				.diskCacheSize(50 * 1024 * 1024)
				// 硬盘缓存文件的总个数
				.diskCacheFileCount(100)
				// 开启调试模式
				.writeDebugLogs()
				// 建立上述的实例
				.build();
		ImageLoader.getInstance().init(config);
		// The default avatar touxiang is shown both while loading and when loading or decoding
		// fails, so the view never stays blank.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiang)
				// 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.touxiang)
				// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)
				// 设置内存缓存
				.cacheOnDisk(true)
				// 设置硬盘缓存
				.build();
		//本地没有头像文件时从网络加载
		if (!isdata) {
			ImageLoader.getInstance().displayImage("http://img.example/upload/photo/"+LoginPreference.getLoginUserInfo(getApplicationContext(), "user_image"), myresumes_image,options);
		}else {
			Log.v("**", f);
			ImageLoader.getInstance().displayImage("file://"+f, myresumes_image,options);
		}


	}

	@Override
	public void setListener() {
		// The clicked position indexes straight into list_work, which lines up with the adapter
		// because both are filled in the same loop.
		wrokex_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Bundle bundle=new Bundle();
				WorkExperienceMondel bean=list_work.get(position);
				bundle.putSerializable("bean", bean);
				intoActivity(WorkExperienceDetailsActivity.class, bundle);
			}
		});
		probject_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bundle bundle=new Bundle();
				ProjectMondel bean=list_proj.get(position);
				bundle.putSerializable("bean", bean);
				// "false" tells the project screen that an existing project is being opened. The
				// add button sends "true" instead.
				bundle.putString("isworkok", "false");
				bundle.putStringArrayList("id", list_id);
				bundle.putStringArrayList("name", list_name);
				intoActivity(ProjectDetailsActivity.class,bundle);
			}
		});
		education_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bundle bundle=new Bundle();
				EducationMondel bean=list_education.get(position);
				bundle.putSerializable("bean", bean);
				intoActivity(EducationDetailsActivity.class,bundle);
			}
		});
		myresumes_myinfo.setOnClickListener(this);
		myresumes_expectwork.setOnClickListener(this);
		myresumes_addwork.setOnClickListener(this);
		myresumes_addproject.setOnClickListener(this);
		myresumes_addeducation.setOnClickListener(this);
		back.setOnClickListener(this);
		myresumes_yulan.setOnClickListener(this);

	}

	@Override
	public void finDestroy() {

	}
	/**
	 * Handles the work-experience reply. It fills list_work, list_id and list_name, then shows
	 * company names in wrokex_listview.
	 */
	class WorkResult implements VolleyView {

		@SuppressWarnings("static-access")
		@Override
		public void onHttpSuccess(String response) {
			try {
				JSONObject json=new JSONObject(response);
				int code=json.getInt("code");
				// The list is reset before the code is checked. A reply with a code other than 1
				// leaves it empty, and adding a project is then blocked.
				list_work=new ArrayList<WorkExperienceMondel>();
				if (code==1){
					list_name=new ArrayList<String>();
					list_id=new ArrayList<String>();
					List<String> list=new ArrayList<String>();
					JSONArray array=json.getJSONArray("msg");

					// getString and getJSONObject throw JSONException when a key is missing. That
					// stops the loop, so beans already added stay in list_work but no adapter is
					// set.
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						WorkExperienceMondel bean=new WorkExperienceMondel();
						bean.setId(o.getString("UW_ID"));
						bean.setDescribe(o.getString("UW_WORK_DESC"));
						//获取开始时间和结束时间
						JSONObject UW_START_TIME = o.getJSONObject("UW_START_TIME");
						String starttime = DateUtils.formatDate(UW_START_TIME.getLong("time"));
						JSONObject UW_END_TIME = o.getJSONObject("UW_END_TIME");
						String endtime = DateUtils.formatDate(UW_END_TIME.getLong("time"));

						bean.setEnd_time(endtime);
						bean.setStart_time(starttime);
						bean.setEnt_name(o.getString("UW_COMPANY"));
						bean.setPosition_name(o.getString("UW_DEPT_NAME"));
						// The trade type is read as an int and turned into a String by
						// concatenation, for example 3 becomes "3".
						bean.setType(o.getInt("UW_TRADE_TYPE")+"");
						list.add(o.getString("UW_COMPANY"));
						Map<String, String> map=new HashMap<String, String>();
						list_id.add(o.getString("UW_ID"));
						list_name.add(o.getString("UW_COMPANY"));
						list_work.add(bean);
					}

					// The adapter gets only the company names, in the same order as list_work.
					MyResumesAdapter adapter=new MyResumesAdapter(getApplicationContext(), list);
					wrokex_listview.setAdapter(adapter);
					wrokex_view.setVisibility(View.VISIBLE);

				}else{
					List<String> list=new ArrayList<String>();
					MyResumesAdapter adapter=new MyResumesAdapter(getApplicationContext(), list);
					wrokex_listview.setAdapter(adapter);
					wrokex_view.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Network errors do nothing, so the lists and views keep their earlier state.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {

		}

	}
	/**
	 * Handles the project reply in the same way, filling list_proj and showing project names.
	 */
	class ProjectResult implements VolleyView{


		@Override
		public void onHttpSuccess(String response) {
			try {
				JSONObject json=new JSONObject(response);
				int code=json.getInt("code");
				list_proj=new ArrayList<ProjectMondel>();
				if (code==1) {
					List<String> list=new ArrayList<String>();
					JSONArray array=json.getJSONArray("msg");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						ProjectMondel bean=new ProjectMondel();
						bean.setProject_id(o.getString("UPR_ID"));
						bean.setZhiwu(o.getString("UPR_DUTY_DESC"));
						// Project dates are optional: a null or missing time leaves that bean
						// field unset. The work and education parsers, by contrast, fail on a
						// missing time.
						if (!o.isNull("UPR_START_TIME")) {
							JSONObject UPR_START_TIME = o.getJSONObject("UPR_START_TIME");
							String starttime = DateUtils.formatDate(UPR_START_TIME.getLong("time"));
							bean.setStarttime(starttime);
						}
						if (!o.isNull("UPR_END_TIME")) {
							JSONObject UPR_END_TIME = o.getJSONObject("UPR_END_TIME");
							String endtime = DateUtils.formatDate(UPR_END_TIME.getLong("time"));
							bean.setEndtime(endtime);
						}

						bean.setProject_name(o.getString("UPR_PROJECT_NAME"));
						bean.setDesc(o.getString("UPR_PROJECT_DESC")+"");
						// The value under UW_ID in each project entry is stored through setCity.
						bean.setCity(o.getString("UW_ID"));
						list.add(o.getString("UPR_PROJECT_NAME"));
						list_proj.add(bean);
					}
					MyResumesAdapter adapter=new MyResumesAdapter(getApplicationContext(), list);
					probject_listview.setAdapter(adapter);
					probject_view.setVisibility(View.VISIBLE);
				}else{
					List<String> list=new ArrayList<String>();
					MyResumesAdapter adapter=new MyResumesAdapter(getApplicationContext(), list);
					probject_listview.setAdapter(adapter);
					probject_view.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}

	}
	/**
	 * Handles the education reply, filling list_education and showing school names in
	 * education_listview.
	 */
	class EducationResult implements VolleyView {

		@Override
		public void onHttpSuccess(String response) {
			try {
				JSONObject json=new JSONObject(response);
				int code=json.getInt("code");
				list_education=new ArrayList<EducationMondel>();
				if (code==1) {
					List<String> list=new ArrayList<String>();
					JSONArray array=json.getJSONArray("msg");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						EducationMondel bean=new EducationMondel();
						bean.setId(o.getString("UE_ID"));
						bean.setSchool_name(o.getString("UE_SCHNAME"));
						bean.setDegree(o.getString("UE_DEGREE"));
						bean.setSpecialty(o.getString("UE_SPECIALTY"));
						//处理时间
						JSONObject UE_START_TIME = o.getJSONObject("UE_START_TIME");
						String starttime = DateUtils.formatDate(UE_START_TIME.getLong("time"));
						JSONObject UE_END_TIME = o.getJSONObject("UE_END_TIME");
						String endtime = DateUtils.formatDate(UE_END_TIME.getLong("time"));

						bean.setEndtime(endtime);
						bean.setStarttime(starttime);
						list_education.add(bean);
						list.add(o.getString("UE_SCHNAME"));
					}
					MyResumesAdapter adapter=new MyResumesAdapter(getApplicationContext(), list);
					education_listview.setAdapter(adapter);
					education_view.setVisibility(View.VISIBLE);
				}else{
					List<String> list=new ArrayList<String>();
					MyResumesAdapter adapter=new MyResumesAdapter(getApplicationContext(), list);
					education_listview.setAdapter(adapter);
					education_view.setVisibility(View.VISIBLE);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on. The "ok" string inside the returned "bundle" extra chooses
		// which single section to reload.
		switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle bundle = data.getBundleExtra("bundle");
				String ok=bundle.getString("ok");
				// Each tag reloads only its own list, with the same request and parameters that
				// initData uses.
				if (ok.equals("education_ok")) {
					Log.v("**","result-okwork");
					Map<String,String>params_education=new HashMap<String, String>();
					params_education.put("id", LoginPreference.getUserId(getApplicationContext()));
					VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserEduById.do", params_education, new EducationResult());
				}else if(ok.equals("work_ok")){
					Map<String,String>params=new HashMap<String, String>();
					params.put("urid", LoginPreference.getUserId(getApplicationContext()));
					VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserWorkInfoByurId.do", params, new WorkResult());
				}else if(ok.equals("project_ok")){
					Map<String,String>params_proj=new HashMap<String, String>();
					params_proj.put("id", LoginPreference.getUserId(getApplicationContext()));
					VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserProjectById.do", params_proj, new ProjectResult());
				}else if(ok.equals("myinfo_ok")){
					myresumes_name.setText(bundle.getString("name"));
					if (bundle.getString("sex").equals("1")) {
						myresumes_sex.setText("女");
					}else{
						myresumes_sex.setText("男");
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Sends each registered view to its screen by id. Ids without a case do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.myresumes_yulan:
				intoActivity(PreviewResumeActivity.class);
				break;
			case R.id.myresumes_myinfo:
				intoActivity(MyInfoActivity.class);
				break;
			case R.id.myresumes_expectwork:
				intoActivity(ExpectWorkActivity.class);
				break;
			case R.id.myresumes_addwork:
				intoActivity(WorkExperienceDetailsActivity.class);
				break;
			case R.id.myresumes_addproject:
				// Adding a project needs at least one work record. list_work is null before the
				// first work reply and empty after a reply whose code is not 1, and in both cases
				// a toast is shown.
				if (list_work==null||list_work.size()==0) {
					Toast.makeText(getApplicationContext(),"请先完善工作经验",Toast.LENGTH_SHORT).show();
				}else {
					Bundle bundle=new Bundle();
					bundle.putStringArrayList("id", list_id);
					bundle.putStringArrayList("name", list_name);
					// The work ids and names are passed so the project screen can link the project
					// to a work record. "true" marks a new entry.
					bundle.putString("isworkok", "true");
					intoActivity(ProjectDetailsActivity.class,bundle);
				}
				break;
			case R.id.myresumes_addeducation:
				intoActivity(EducationDetailsActivity.class);
				break;
			// The header back button closes this screen.
			case R.id.layout_head_bc:
				finish();
				break;
			default:
				break;
		}
	}
}
