/*
 * The "my" page: it fills the name, mobile, email and WeChat texts from LoginPreference, loads the
 * avatar through Universal Image Loader, and sends taps on eight rows and the logout button to
 * other screens. The edit screens report new values back through onActivityResult, which updates
 * only the matching text. Logout calls LoginPreference.Logout, opens LoginActivity and finishes
 * the host activity.
 */
package com.syrirex.miaoxiaokong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.CommonproblemActivity;
import com.syrirex.miaoxiaokong.activity.LoginActivity;
import com.syrirex.miaoxiaokong.activity.MyResumesActivity;
import com.syrirex.miaoxiaokong.activity.ResumesMyinfoActivity;
import com.syrirex.miaoxiaokong.activity.UpdateEmailActivity;
import com.syrirex.miaoxiaokong.activity.UpdateMobileActivity;
import com.syrirex.miaoxiaokong.activity.UpdatePwdActivity;
import com.syrirex.miaoxiaokong.activity.UpdateUserNameActivity;
import com.syrirex.miaoxiaokong.fragment.base.BaseFragment;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaozhundemo.view.CircleImageView;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的：头像、姓名、手机、邮箱、微信号，以及简历、修改资料、常见问题、客服和退出
 */
public class SetFragment extends BaseFragment implements View.OnClickListener {

	@ViewInject(R.id.set_userinfoimage)
	private CircleImageView set_userinfoimage;
	@ViewInject(R.id.sethead_name)
	private TextView sethead_name;
	@ViewInject(R.id.set_nickName)
	private TextView set_nickName;
	@ViewInject(R.id.set_mobile)
	private TextView set_mobile;
	@ViewInject(R.id.set_email)
	private TextView set_email;
	@ViewInject(R.id.set_weixin)
	private TextView set_weixin;
	@ViewInject(R.id.set_logout)
	private Button set_logout;

	/**
	 * The rows that setListener wires to onClick; a new row needs an id here and a matching case
	 * in onClick, or its tap does nothing.
	 */
	private final int[] rows = {R.id.setusername_view, R.id.setuserpwd_view, R.id.setusermobile_view,
			R.id.setuseremail_view, R.id.setuserweixin_view, R.id.setuserjianli_view,
			R.id.setuserwenti_view, R.id.setuserkefu_view};

	@Override
	protected View setLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_set, null);
	}

	@Override
	protected void initView() {
		// The stored user name fills both the header and the nickname line, and onActivityResult
		// updates both together.
		String name = LoginPreference.getLoginUserInfo(context, LoginPreference.USERNAME);
		sethead_name.setText(name);
		set_nickName.setText(name);
		set_mobile.setText(LoginPreference.getLoginUserInfo(context, LoginPreference.USER_MOBILE));
		set_email.setText(LoginPreference.getLoginUserInfo(context, LoginPreference.USER_EMAIL));
		set_weixin.setText(LoginPreference.getLoginUserInfo(context, LoginPreference.USER_WEIXIN));
	}

	@Override
	protected void initData() {
		// ImageLoader is a process-wide singleton and ImagePagerAdapter makes the same check, so
		// whichever runs first sets the configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiang).showImageForEmptyUri(R.drawable.touxiang)
				.showImageOnFail(R.drawable.touxiang).cacheInMemory(true).build();
		String image = LoginPreference.getLoginUserInfo(context, LoginPreference.USER_IMAGE);
		// An empty stored image name becomes a null URI, which shows the default avatar through
		// showImageForEmptyUri. Any other value is appended to a fixed photo base URL, so "a.jpg"
		// loads from that base followed by a.jpg. The same default drawable is also shown while
		// loading and on failure.
		ImageLoader.getInstance().displayImage(image.equals("") ? null
				: "http://img.example/upload/photo/" + image, set_userinfoimage, options);
	}

	@Override
	protected void setListener() {
		for (int id : rows) {
			// Looks each row up in the fragment's root view, so this only works once that view has
			// been created; a missing id here would throw.
			getView().findViewById(id).setOnClickListener(this);
		}
		set_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new bundle is made for every tap; only the name and WeChat rows put anything into it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.setusername_view:
			// Both this row and the WeChat row open UpdateUserNameActivity; the "weixin" extra, ""
			// here and "weixin" there, is the only difference between the two launches.
			bundle.putString("weixin", "");
			intoActivity(UpdateUserNameActivity.class, bundle);
			break;
		case R.id.setuserweixin_view:
			bundle.putString("weixin", "weixin");
			intoActivity(UpdateUserNameActivity.class, bundle);
			break;
		case R.id.setuserpwd_view:
			intoActivity(UpdatePwdActivity.class);
			break;
		case R.id.setusermobile_view:
			intoActivity(UpdateMobileActivity.class);
			break;
		case R.id.setuseremail_view:
			intoActivity(UpdateEmailActivity.class);
			break;
		case R.id.setuserjianli_view:
			intoActivity(MyResumesActivity.class);
			break;
		case R.id.setuserwenti_view:
			intoActivity(CommonproblemActivity.class);
			break;
		case R.id.setuserkefu_view:
			intoActivity(ResumesMyinfoActivity.class);
			break;
		case R.id.set_logout:
			// After logout it opens the login screen and finishes the host activity, so Back does
			// not return to this page.
			LoginPreference.Logout(context);
			startActivity(new Intent(context, LoginActivity.class));
			context.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改姓名、微信号、邮箱的页面返回新值（MainActivity 转发过来）
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early for cancelled screens and for results without a "state" extra, such as
		// those from the password or mobile screens.
		if (data == null || data.getStringExtra("state") == null) {
			return;
		}
		String name = data.getStringExtra("name");
		String state = data.getStringExtra("state");
		// "username" updates the header and the nickname, "weixin" and "email" each update one
		// line, and any other state is ignored; the mobile line is never refreshed here.
		if (state.equals("username")) {
			sethead_name.setText(name);
			set_nickName.setText(name);
		} else if (state.equals("weixin")) {
			set_weixin.setText(name);
		} else if (state.equals("email")) {
			set_email.setText(name);
		}
	}
}
