/*
 * Shows a read-only preview of the logged-in user's resume: name, degree, avatar, expectations,
 * education, work and project history. initData loads the avatar and, on its first call, sends the
 * HTTP requests in getData. The avatar comes from external storage when a file with the stored
 * image name exists there, and from the remote photo path otherwise. Each response callback parses
 * a JSON body whose code must be 1, fills one model list and attaches a new Preview adapter, which
 * draws every section with one row layout chosen by a state number. The project request is sent
 * only from the work callback, because project rows take their company name from the loaded work
 * entries.
 */
package com.syrirex.miaoxiaokong.activity;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.mondel.EducationMondel;
import com.syrirex.miaoxiaokong.mondel.ExpectMondel;
import com.syrirex.miaoxiaokong.mondel.ProjectMondel;
import com.syrirex.miaoxiaokong.mondel.WorkExperienceMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.DateUtils;
import com.syrirex.miaoxiaokong.utils.InitDataUtils;
import com.syrirex.miaoxiaokong.utils.PositionUtils;
import com.syrirex.miaozhundemo.view.CircleImageView;
import com.syrirex.miaozhundemo.view.MyListView;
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

public class PreviewResumeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Widgets are bound through the xUtils ViewInject annotation by their ids, so they stay null
	 * until that binding has run.
	 */
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	@ViewInject(R.id.layout_head_title)
	private TextView title;

	/**
	 * Each of the four section lists gets its adapter only when its own request succeeds, so a
	 * failed request leaves that section empty.
	 */
	@ViewInject(R.id.previewresume_worklistivew)
	private MyListView previewresume_worklistivew;
	@ViewInject(R.id.previewresume_projistivew)
	private MyListView previewresume_projistivew;
	@ViewInject(R.id.previewresume_expectlistivew)
	private MyListView previewresume_expectlistivew;
	@ViewInject(R.id.previewresume_jiaoyulistivew)
	private MyListView previewresume_jiaoyulistivew;
	//个人信息
	@ViewInject(R.id.preview_name)
	private TextView preview_name;
	@ViewInject(R.id.preview_image)
	private CircleImageView preview_image;
	@ViewInject(R.id.preview_xueli)
	private TextView preview_xueli;
	//工作经历
	private List<WorkExperienceMondel> list_work = new ArrayList<WorkExperienceMondel>();
	//项目经历
	private List<ProjectMondel> list_proj = new ArrayList<ProjectMondel>();
	//教育经历
	private List<EducationMondel> list_education = new ArrayList<EducationMondel>();
	//期望信息
	private List<ExpectMondel> list_expect = new ArrayList<ExpectMondel>();

	/**
	 * Guards getData so its requests run once per activity instance even if initData is called
	 * again; without it, a second run would append duplicate rows to list_expect, which getData
	 * never clears.
	 */
	private boolean isdata = false;

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_previewresume);
	}

	@Override
	public void initView() {
		title.setText("预览简历");
	}

	@Override
	public void initData() {
		if (!isdata) {
			isdata = true;
			getData();
		}
		Glide.with(this);
		// The stored image name is used both as a file name under the external storage root and as
		// the last segment of the remote photo path.
		String userimageName = LoginPreference.getLoginUserInfo(getApplicationContext(), "user_image");
		final String userImagePath = Environment.getExternalStorageDirectory() + "/" + userimageName;
		File user_file = new File(Environment.getExternalStorageDirectory() + "/" + userimageName);
		// Whether the avatar file is present on external storage.
		boolean fileExists = user_file.exists();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCacheExtraOptions(480, 800) // 内存缓存中图片的最大宽高
				.diskCacheExtraOptions(480, 800, null) // 磁盘缓存中图片的最大宽高
				.threadPoolSize(3) // 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2) // 加载线程的优先级
				.denyCacheImageMultipleSizesInMemory() // 当同一个Uri获取不同大小的图片 ，
														// 缓存到内存时 ，只缓存一个。
				.memoryCacheSizePercentage(13) // 内存缓存占可用内存的百分比
				.diskCacheSize(50 * 1024 * 1024) // 磁盘缓存大小
				.diskCacheFileCount(100)// 缓存的文件数量
				.writeDebugLogs()
				.build();
		// The singleton loader must be initialised with this configuration before displayImage is
		// called below.
		ImageLoader.getInstance().init(config);
		// The touxiang drawable is shown while loading and again when loading or decoding fails,
		// so the avatar view does not stay empty on errors.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiang) // 设置图片在下载期间显示的图片
				.showImageOnFail(R.drawable.touxiang) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 构建完成
		if (fileExists == false) {
			ImageLoader.getInstance()
					.displayImage("http://img.example/upload/photo/"
							+ LoginPreference.getLoginUserInfo(getApplicationContext(), "user_image"), preview_image,
							options);
		} else {
			Log.v("**", userImagePath);
			ImageLoader.getInstance().displayImage("file://" + userImagePath, preview_image, options);
		}
	}

	@Override
	public void setListener() {
		// Only the back button is wired, and onClick closes the activity for it.
		back.setOnClickListener(this);
	}

	@Override
	public void finDestroy() {

	}

	/**
	 * 请求个人简历数据
	 */
	public void getData() {
		// /user/findKuserinfobyurid.do
		Map<String, String> params = new HashMap<String, String>();
		// Each request sends the logged-in user id, under the key urid for the profile and work
		// requests and under id for the rest.
		params.put("urid", LoginPreference.getUserId(getApplicationContext()));
		// The profile response holds a single object under msg1, while the other endpoints return
		// an array under msg.
		VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKuserinfobyurid.do", params,
				new VolleyView() {
			@Override
			public void onHttpSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// A code other than 1 is treated as no data, and the name and degree views are
					// left untouched.
					int code = json.getInt("code");
					if (code == 1) {

						JSONObject msg = json.getJSONObject("msg1");
						String name = msg.getString("UI_NAME");
						msg.getInt("UI_SEX");
						msg.getString("UI_AGE");
						int xueli = msg.getInt("UI_DEGREE");
						String xueli_str = "";
						// A degree of -1 leaves the degree text empty; any other value is
						// converted by getdegree, e.g. UI_DEGREE 2 is shown as getdegree(2).
						if (xueli != -1) {
							xueli_str = PositionUtils.getInstance().getdegree(xueli);
						}
						preview_name.setText(name);
						preview_xueli.setText(xueli_str);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Network errors are ignored here and in every other callback, so a failed request
			// simply shows nothing new.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		// 期望信息
		Map<String, String> params_qi = new HashMap<String, String>();
		params_qi.put("id", LoginPreference.getUserId(getApplicationContext()));
		// Expectation entries are appended to list_expect and shown through a Preview with state
		// 3.
		VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserWorkById.do", params_qi,
				new VolleyView() {

			@Override
			public void onHttpSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					int code = json.getInt("code");
					if (code == 1) {
						JSONArray array = json.getJSONArray("msg");
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.optJSONObject(i);
							ExpectMondel bean = new ExpectMondel();
							String desc = o.getString("UO_DESC");
							o.getInt("CITY");
							String dept_name = o.getString("UO_DEPT_NAME");
							// UO_SALARY is a numeric code that getsalary turns into text; because
							// the try wraps the whole loop, a missing or non-numeric field in any
							// entry throws JSONException and drops the entire response, adapter
							// included.
							String salary = PositionUtils.getInstance().getsalary(o.getInt("UO_SALARY"));
							List<String> list_p = InitDataUtils.initDeptType();
							// UO_DEPT_TYPE is used as an index into the list returned by
							// initDeptType(). A value outside that list throws
							// IndexOutOfBoundsException, which the JSONException catch does not
							// handle.
							String dept_type = list_p.get(o.getInt("UO_DEPT_TYPE"));
							int id = o.getInt("UO_ID");
							bean.setDept_type(dept_type);
							bean.setDesc(desc);
							bean.setSalary(salary);
							// The numeric id is kept as a string, e.g. UO_ID 15 becomes "15".
							bean.setId(id + "");
							bean.setDept_name(dept_name);
							list_expect.add(bean);
						}
						Preview adapter = new Preview(getApplicationContext(), null, null, null, list_expect, 3);
						previewresume_expectlistivew.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// 教育经历
		Map<String, String> params_education = new HashMap<String, String>();
		params_education.put("id", LoginPreference.getUserId(getApplicationContext()));
		// The education and work requests are sent straight after the others without waiting, so
		// nothing here orders the callbacks; each one touches only its own list and view.
		VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserEduById.do", params_education,
				new EducationResult());
		Map<String, String> params_work = new HashMap<String, String>();
		params_work.put("urid", LoginPreference.getUserId(getApplicationContext()));
		VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserWorkInfoByurId.do", params_work,
				new WorkResult());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_head_bc:
			finish();
			break;
		}
	}

	/**
	 * Handles the education response and fills the education section with a state 2 adapter.
	 */
	class EducationResult implements VolleyView {

		@Override
		public void onHttpSuccess(String response) {
			try {
				JSONObject json = new JSONObject(response);
				int code = json.getInt("code");
				// The list is replaced before the code is checked, so rows from an earlier
				// response never mix in; a code other than 1 leaves it empty and sets no adapter.
				list_education = new ArrayList<EducationMondel>();
				if (code == 1) {
					List<String> list = new ArrayList<String>();
					JSONArray array = json.getJSONArray("msg");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						EducationMondel bean = new EducationMondel();
						String id = o.getString("UE_ID");
						String school_name = o.getString("UE_SCHNAME");
						int degree = o.getInt("UE_DEGREE");
						// With a degree of -1, setDegree is never called, so the row built from
						// getDegree() shows whatever the bean holds by default.
						if (degree != -1) {
							String degree_str = PositionUtils.getInstance().getdegree(degree);
							bean.setDegree(degree_str);
						}
						String specialty = o.getString("UE_SPECIALTY");
						// The start and end times arrive as objects holding an epoch "time" in
						// milliseconds, which DateUtils.formatDate formats.
						JSONObject starttime = o.getJSONObject("UE_START_TIME");
						long start = starttime.getLong("time");
						String starttime_str = DateUtils.formatDate(start);
						JSONObject endtime = o.getJSONObject("UE_END_TIME");
						long end = endtime.getLong("time");
						String endtime_str = DateUtils.formatDate(end);
						bean.setId(id);
						bean.setSchool_name(school_name);
						bean.setSpecialty(specialty);
						bean.setStarttime(starttime_str);
						bean.setEndtime(endtime_str);
						list_education.add(bean);
						list.add(school_name);
					}
					// Setting a new adapter on each success replaces whatever rows the list view
					// showed before.
					Preview adapter = new Preview(getApplicationContext(), null, null, list_education, null, 2);
					previewresume_jiaoyulistivew.setAdapter(adapter);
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
	 * Renders one resume section per instance; the state picks the list: 0 work, 1 project, 2
	 * education, 3 expectation.
	 */
	class Preview extends BaseAdapter {
		private Context c;
		private List<WorkExperienceMondel> list_worka;
		private List<ProjectMondel> list_pra;
		private List<EducationMondel> list_eda;
		private List<ExpectMondel> list_ee;
		/**
		 * The state is fixed at construction, so every row this adapter draws belongs to the same
		 * section.
		 */
		private int state;

		public Preview(Context c, List<WorkExperienceMondel> list_work, List<ProjectMondel> list_pr,
				List<EducationMondel> list_ed, List<ExpectMondel> list_ee, int state) {
			this.c = c;
			this.list_worka = list_work;
			this.list_pra = list_pr;
			this.list_eda = list_ed;
			this.list_ee = list_ee;
			this.state = state;
		}

		@Override
		public int getCount() {
			int size = 0;
			// Only the list matching the state is read; the other three are passed as null, so a
			// state that does not match the non-null list throws NullPointerException, and a state
			// outside 0 to 3 yields no rows.
			if (state == 0) {
				size = list_worka.size();
			} else if (state == 1) {
				size = list_pra.size();
			} else if (state == 2) {
				size = list_eda.size();
			} else if (state == 3) {
				size = list_ee.size();
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a model, so a caller cannot get a bean
			// through getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			// A recycled row is reused only when it carries a ViewHolder tag; otherwise
			// item_preview_work is inflated and its six text views are looked up once and cached
			// in the tag.
			if (convertView != null && convertView.getTag() != null) {
				viewholder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(c, R.layout.item_preview_work, null);
				viewholder = new ViewHolder();
				viewholder.type = (TextView) convertView.findViewById(R.id.work_type);
				viewholder.work_name = (TextView) convertView.findViewById(R.id.work_name);
				viewholder.preview_pname = (TextView) convertView.findViewById(R.id.preview_pname);
				viewholder.work_zhize = (TextView) convertView.findViewById(R.id.work_zhize);
				viewholder.fenge = (TextView) convertView.findViewById(R.id.work_fenge);
				viewholder.work_time = (TextView) convertView.findViewById(R.id.work_time);
				convertView.setTag(viewholder);
			}
			if (state == 0) {
				WorkExperienceMondel bean = list_worka.get(position);
				viewholder.work_name.setText(bean.getEnt_name());
				// An empty description shows the placeholder 无 instead of a bare label.
				if (bean.getDescribe().equals("")) {
					viewholder.work_zhize.setText("工作描述: " + "无");
				} else {
					viewholder.work_zhize.setText("工作描述: " + bean.getDescribe());
				}
				viewholder.preview_pname.setText(bean.getPosition_name());
				viewholder.work_time.setText(bean.getStart_time() + " - " + bean.getEnd_time());
				// The trade type was stored as the string form of an int, so parseInt turns it
				// back, e.g. "3" becomes 3 for gettctitlt.
				viewholder.type.setText(PositionUtils.getInstance().gettctitlt(Integer.parseInt(bean.getType())));
			} else if (state == 1) {
				ProjectMondel bean = list_pra.get(position);
				// For projects, the work_name slot shows the company name that ProjectResult
				// stored in the city field.
				viewholder.work_name.setText(bean.getCity());
				if (bean.getDesc().equals("")) {
					viewholder.work_zhize.setText("项目描述: " + "无");
				} else {
					viewholder.work_zhize.setText("项目描述: " + bean.getDesc());
				}
				viewholder.preview_pname.setText(bean.getProject_name());
				viewholder.work_time.setText(bean.getStarttime() + " - " + bean.getEndtime());
				viewholder.type.setText("");
				// The separator is hidden here and is never made visible again; this works because
				// each adapter keeps one state, so a recycled row never switches back to a work
				// row.
				viewholder.fenge.setVisibility(View.GONE);
			} else if (state == 2) {
				// school_name setSpecialty
				EducationMondel bean = list_eda.get(position);
				viewholder.work_name.setText(bean.getSchool_name());
				viewholder.type.setText("");
				viewholder.fenge.setVisibility(View.GONE);
				// Education rows join specialty and degree with a bar, e.g. specialty X and degree
				// Y show as X|Y; a bean whose degree was never set shows its default value after
				// the bar.
				viewholder.preview_pname.setText(bean.getSpecialty() + "|" + bean.getDegree());
				viewholder.work_time.setText(bean.getStarttime() + " - " + bean.getEndtime());

			} else if (state == 3) {
				ExpectMondel bean = list_ee.get(position);
				viewholder.work_name.setText(bean.getDept_name());
				viewholder.type.setText("");
				viewholder.fenge.setVisibility(View.GONE);
				viewholder.work_zhize.setText("职位性质  " + bean.getDept_type());
				// Expectation rows show the stored user name as their name line and clear the time
				// line.
				viewholder.preview_pname.setText(LoginPreference.getLoginUserInfo(getApplicationContext(), "user_name"));
				viewholder.work_time.setText("");
			}
			return convertView;
		}

		/**
		 * Caches a row's text views so that getView skips findViewById on recycled rows.
		 */
		class ViewHolder {
			TextView work_name;
			TextView type;
			TextView work_zhize;
			TextView preview_pname;
			TextView fenge;
			TextView work_time;
		}
	}

	// 工作经历结果回调
	class WorkResult implements VolleyView {
		/**
		 * On code 1 this rebuilds list_work from the response, shows it with state 0, and only
		 * then requests projects.
		 */
		@Override
		public void onHttpSuccess(String response) {
			try {
				JSONObject json = new JSONObject(response);
				int code = json.getInt("code");
				// The field is replaced on each response, and ProjectResult later reads this same
				// field to match companies.
				list_work = new ArrayList<WorkExperienceMondel>();
				if (code == 1) {
					List<String> list = new ArrayList<String>();
					JSONArray array = json.getJSONArray("msg");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						WorkExperienceMondel bean = new WorkExperienceMondel();
						String id = o.getString("UW_ID");
						String work_desc = o.getString("UW_WORK_DESC");
						String company = o.getString("UW_COMPANY");
						JSONObject start = o.getJSONObject("UW_START_TIME");
						long start_time = start.getLong("time");
						String start_str = DateUtils.formatDate(start_time);
						JSONObject end = o.getJSONObject("UW_END_TIME");
						long end_time = end.getLong("time");
						String end_str = DateUtils.formatDate(end_time);
						String dept_name = o.getString("UW_DEPT_NAME");
						// The numeric trade type is kept as a string and later parsed back for
						// gettctitlt.
						String type = o.getInt("UW_TRADE_TYPE") + "";
						bean.setId(id);
						bean.setDescribe(work_desc);
						bean.setEnt_name(company);
						bean.setEnd_time(end_str);
						bean.setStart_time(start_str);
						bean.setPosition_name(dept_name);
						bean.setType(type);
						list.add(company);
						list_work.add(bean);
					}
					Preview adapter = new Preview(getApplicationContext(), list_work, null, null, null, 0);
					previewresume_worklistivew.setAdapter(adapter);
					// 项目经历
					Map<String, String> params_proj = new HashMap<String, String>();
					params_proj.put("id", LoginPreference.getUserId(getApplicationContext()));
					// Sending the project request only from here makes sure list_work is filled
					// before ProjectResult reads it; if the work response fails or its code is not
					// 1, projects are never fetched.
					VolleyHelper.getInstance().requestHttpPost("http://api.example/user/findKUserProjectById.do",
							params_proj, new ProjectResult());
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
	 * Handles the project response, links each project to a work entry by UW_ID, and shows the
	 * projects with a state 1 adapter.
	 */
	class ProjectResult implements VolleyView {
		@Override
		public void onHttpSuccess(String response) {
			try {
				JSONObject json = new JSONObject(response);
				int code = json.getInt("code");
				list_proj = new ArrayList<ProjectMondel>();
				if (code == 1) {
					List<String> list = new ArrayList<String>();
					JSONArray array = json.getJSONArray("msg");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						ProjectMondel bean = new ProjectMondel();
						String id = o.getString("UPR_ID");
						String duty_desc = o.getString("UPR_DUTY_DESC");
						JSONObject start = o.getJSONObject("UPR_START_TIME");
						long start_time = start.getLong("time");
						String start_str = DateUtils.formatDate(start_time);
						JSONObject end = o.getJSONObject("UPR_END_TIME");
						long end_time = end.getLong("time");
						String end_str = DateUtils.formatDate(end_time);
						String project_name = o.getString("UPR_PROJECT_NAME");
						String desc = o.getString("UPR_PROJECT_DESC") + "";
						list.add(project_name);
						int uwid = o.getInt("UW_ID");
						// 按工作经历ID找出项目所属公司
						for (int j = 0; j < list_work.size(); j++) {
							// Every work entry is checked and the last match wins, e.g. a project
							// with UW_ID 12 against work ids "7" and "12" takes the second
							// company; with no match, setCity is never called and the bean keeps
							// its default.
							if (uwid == Integer.parseInt(list_work.get(j).getId())) {
								bean.setCity(list_work.get(j).getEnt_name());
							}
						}
						bean.setProject_id(id);
						bean.setZhiwu(duty_desc);
						bean.setEndtime(end_str);
						bean.setStarttime(start_str);
						bean.setProject_name(project_name);
						bean.setDesc(desc);

						list_proj.add(bean);
					}
					Preview adapter = new Preview(getApplicationContext(), null, list_proj, null, null, 1);
					previewresume_projistivew.setAdapter(adapter);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}

}
