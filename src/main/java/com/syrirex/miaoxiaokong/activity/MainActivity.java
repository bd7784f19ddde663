/*
 * Hosts the app's four main pages in a swipeable pager and keeps the bottom radio buttons and the
 * pager in step in both directions. Tab changes and finish() blank the stored contact fields kept
 * through ConstantsPreference. Once per instance it asks the server for the latest version number
 * and offers an update when it is newer. An accepted update is downloaded on a worker thread and
 * checked against the installed app's package name and signatures before the system installer is
 * launched. Failures are reported through a main-thread Handler.
 */
package com.syrirex.miaoxiaokong.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.fragment.CommissionFragment;
import com.syrirex.miaoxiaokong.fragment.ContactsFragment;
import com.syrirex.miaoxiaokong.fragment.MessageFragment;
import com.syrirex.miaoxiaokong.fragment.OpportunityFragment;
import com.syrirex.miaoxiaokong.fragment.RecommendFragment;
import com.syrirex.miaoxiaokong.fragment.SetFragment;
import com.syrirex.miaoxiaokong.preferences.ConstantsPreference;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.utils.CommonUtil;
import com.syrirex.miaozhundemo.view.MyViewPager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 应用程序主界面
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	public MyViewPager viewpager;
	/**
	 * Page order is fixed: 0 opportunity, 1 message, 2 recommend, 3 settings. The radio-button
	 * indexes in onClick and onPageSelected rely on this order.
	 */
	private List<Fragment> list;
	/**
	 * Holds at most one entry, key "index", for the settings page. getItem fills it and
	 * onActivityResult reads it.
	 */
	private Map<String, SetFragment> map = new HashMap<String, SetFragment>();
	@ViewInject(R.id.main_radiogroup)
	public RadioGroup main_radiogroup;
	@ViewInject(R.id.home_helpwanted_radiobutton)
	private RadioButton home_helpwanted_radiobutton;
	@ViewInject(R.id.home_commission_radiobutton)
	private RadioButton home_commission_radiobutton;
	@ViewInject(R.id.home_message_radiobutton)
	private RadioButton home_message_radiobutton;
	@ViewInject(R.id.home_set_radiobutton)
	private RadioButton home_set_radiobutton;
	private OpportunityFragment oppFragment;
	private MessageFragment messageFragment;
	private SetFragment setFragment;// 设置
	private ContactsFragment contactsFragment;// 我的人脉
	private CommissionFragment commissionFragment;// 我的佣金
	private RecommendFragment recommendFragment;// 推荐人脉
	/**
	 * Set on the first initView call so the version check runs only once per activity instance.
	 */
	private boolean istrue = false;
	/**
	 * The server version is appended in onHttpSuccess, for example "mxk_" plus 1.3 gives
	 * "mxk_1.3". The result names the APK fetched by downLoadApk.
	 */
	private String APP_NAME = "mxk_";
	/**
	 * Filled in setLayout and read by the version comparison; stays null if the package lookup
	 * fails.
	 */
	PackageInfo info = null;
	PackageManager manager;

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_main);
		viewpager = (MyViewPager) findViewById(R.id.viewpager);
		oppFragment = new OpportunityFragment();
		messageFragment = new MessageFragment();
		setFragment = new SetFragment();
		contactsFragment = new ContactsFragment();
		commissionFragment = new CommissionFragment();
		recommendFragment = new RecommendFragment();

		list = new ArrayList<Fragment>();
		list.add(oppFragment);
		list.add(messageFragment);
		list.add(recommendFragment);
		list.add(setFragment);
		// A limit of 5 is above the 4 pages, so every page stays alive once created and is not
		// rebuilt when swiping.
		viewpager.setOffscreenPageLimit(5);// 设置ViewPager缓存的条数
		pageAdapter adapter = new pageAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);
		// Opens on the message page, index 1, not on the first page.
		viewpager.setCurrentItem(1);

		manager = getPackageManager();
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initView() {
		// A later initView call skips the request even if the earlier one failed, because the flag
		// is already set.
		if (!istrue) {
			istrue = true;

			VolleyHelper.getInstance().requestHttpPost(
					"http://api-a.example/usermsg/findBanBen.do",
					new HashMap<String, String>(), new VolleyView() {

						@Override
						public void onHttpSuccess(String response) {
							try {
								JSONObject json = new JSONObject(response);
								// Only code 1 is acted on. Any other code, or a JSON error caught
								// below, leaves the screen unchanged.
								if (json.getInt("code") == 1) {
									JSONObject msgObj = json.getJSONArray(
											"msg").optJSONObject(0);
									// Both versions are parsed as decimal numbers. With installed
									// "1.2" and server "1.3", 1.3 > 1.2 and the dialog appears;
									// equal or lower server versions do nothing.
									Double versionName = Double
											.parseDouble(info.versionName);
									Double version = Double
											.parseDouble(msgObj
													.getString("B_BANBEN"));
									APP_NAME += version;
									if (version > versionName) {
										new AlertDialog.Builder(
												MainActivity.this)
												.setTitle("有新版本，是否要更新!")
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																downLoadApk(APP_NAME);
															}
														})
												.setNegativeButton(
														"取消",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
															}
														}).show();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Network errors are ignored, and the guard flag stops a retry from this
						// instance.
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void setListener() {
		viewpager.setOnPageChangeListener(new MyViewpagerListener());
		home_commission_radiobutton.setOnClickListener(this);
		home_set_radiobutton.setOnClickListener(this);
		home_message_radiobutton.setOnClickListener(this);
		home_helpwanted_radiobutton.setOnClickListener(this);
	}

	@Override
	public void finDestroy() {

	}

	@Override
	public void onClick(View v) {
		// Each tab selects its page, and clicking also clears the stored contact. This includes
		// tab 0, which onPageSelected alone would not clear.
		if (v.getId() == R.id.home_helpwanted_radiobutton) {
			viewpager.setCurrentItem(0);
			clearConstInfo();
		} else if (v.getId() == R.id.home_message_radiobutton) {
			viewpager.setCurrentItem(1);
			clearConstInfo();
		} else if (v.getId() == R.id.home_commission_radiobutton) {
			viewpager.setCurrentItem(2);
			clearConstInfo();
		} else if (v.getId() == R.id.home_set_radiobutton) {
			viewpager.setCurrentItem(3);
			clearConstInfo();
		}
	}

	@Override
	public void finish() {
		// The stored contact fields are blanked after the activity has started finishing.
		super.finish();
		clearConstInfo();
	}

	public void clearConstInfo() {
		// Writes empty strings into the five fields that MyContactsActivity.recommendOnclick
		// stores (id, name, mobile, dept name, salary), dropping any chosen contact.
		ConstantsPreference.setConstants(getApplicationContext(), "", "", "",
				"", "");
	}

	class pageAdapter extends FragmentPagerAdapter {

		public pageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int location) {
			// Runs whenever any page is created, so the settings fragment is registered as soon as
			// the pager builds its first page.
			map.put("index", (SetFragment) list.get(3));
			return list.get(location);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			// Returns 0 while list is null, otherwise 4.
			return list != null ? list.size() : 0;
		}

	}

	class MyViewpagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int page) {
			// Swiping back updates the matching radio button. Page 0 only logs the stored phone
			// and keeps the stored contact; pages 1 to 3 clear it.
			switch (page) {
			case 0:
				viewpager.setNoScroll(true);
				home_helpwanted_radiobutton.setChecked(true);
				viewpager.setNoScroll(false);
				String mobile = ConstantsPreference.getConstants(MainActivity.this.getApplicationContext(), "phone");
				Log.v("**", "main--" + mobile);
				break;
			case 1:
				viewpager.setNoScroll(true);
				home_message_radiobutton.setChecked(true);
				viewpager.setNoScroll(false);
				clearConstInfo();
				break;
			case 2:
				viewpager.setNoScroll(true);
				home_commission_radiobutton.setChecked(true);
				viewpager.setNoScroll(false);
				clearConstInfo();
				break;
			case 3:
				viewpager.setNoScroll(true);
				home_set_radiobutton.setChecked(true);
				viewpager.setNoScroll(false);
				clearConstInfo();
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// map is empty when the pages came back from saved state (getItem is not called then);
		// super has already handed the result to the fragment that asked for it
		SetFragment fragment = map.get("index");
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Time in milliseconds of the last unconfirmed back press. It starts at 0, so the first press
	 * always shows the exit hint.
	 */
	private long ones;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press within 1500 ms goes to super. For example, presses at t and t+1000
			// pass through, while a press at t+2000 only resets the timestamp and shows the hint
			// again.
			if (System.currentTimeMillis() - ones < 1500) {
				result = super.onKeyDown(keyCode, event);
			} else {
				ones = System.currentTimeMillis();
				CommonUtil.showToast(this, R.string.home_exit);
				// The first press is not passed to super, so it does not leave the screen.
				result = false;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 更新版本
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
				break;
			case 5:
				showUpdataDialog();
				break;
			}
		};
	};

	protected void installApk(File file) {
		// Hands the APK to the system installer with a file: Uri and the package-archive MIME
		// type.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	protected void downLoadApk(String appName) {
		// The dialog is shown on the UI thread; the worker thread below updates and dismisses it.
		final ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// The download URL is the server base plus appName plus ".apk", for example
					// mxk_1.3.apk.
					File file = getFileFromServer("http://api-a.example/" + appName
							+ ".apk", pd);
					sleep(3000);
					// A null file means external storage was not mounted. A signature or package
					// mismatch deletes the download, and both cases show the failure toast instead
					// of installing.
					if (file == null || !hasSameSignature(file)) {
						if (file != null) {
							file.delete();
						}
						handler.sendEmptyMessage(0);
					} else {
						installApk(file);
					}
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	private boolean hasSameSignature(File file) {
		// Returns true only when the archive parses, carries at least one signature and has this
		// app's package name. Its signature array must then equal the installed one.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares length and each position, so an extra, missing or reordered
			// signature gives false.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 显示升级对话框
	 */
	protected void showUpdataDialog() {
		// Opened by handler message 5. Confirming starts the same download as the version-check
		// dialog, using the current APP_NAME.
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk(APP_NAME);
			}
		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/**
	 * 将更新的包下载到本地SD卡
	 * 
	 * @param path
	 *            服务器地址
	 * @param pd
	 *            进度 条
	 * @return 下载的文件，SD卡不可用时为null
	 * @throws Exception
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Downloads only when external storage is mounted; otherwise returns null without
			// touching the network.
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The 5-second limit covers establishing the connection only.
			conn.setConnectTimeout(5000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			// Always writes to updata.apk at the storage root, overwriting any earlier download.
			File file = new File(Environment.getExternalStorageDirectory(),
					"updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Copies in 1 KB chunks and reports the running total as progress. For example, three
			// full reads set progress to 3072.
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

}
