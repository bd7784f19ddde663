/*
 * Shows one position as a two-page pager, with PositionDetailsFragment on page 0 and
 * EntDetailsFragment on page 1. BaseActivity.onCreate calls initView before initData, so the
 * bundle and id are read before the fragments are created. The radio buttons and the pager stay in
 * step both ways: a button click moves the pager, and a swipe checks the matching button. The
 * bottom button passes the incoming bundle on to PositionDetailsActivity.
 */
package com.syrirex.miaoxiaokong.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.fragment.EntDetailsFragment;
import com.syrirex.miaoxiaokong.fragment.PositionDetailsFragment;

import org.xutils.view.annotation.ViewInject;

/**
 * 职位和公司两页的详情，推荐操作交给 PositionDetailsActivity
 */
public class PositionEntDetailsActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	@ViewInject(R.id.layout_head_title)
	private TextView title;
	@ViewInject(R.id.main_radiogroupfd)
	private RadioGroup radiogroup;
	@ViewInject(R.id.home_helpwanted_radiobutton)
	private RadioButton position_radiobutton;
	@ViewInject(R.id.home_message_radiobutton)
	private RadioButton ent_radiobutton;
	@ViewInject(R.id.positionent_viewpager)
	private ViewPager viewpager;
	@ViewInject(R.id.positionentdetails_bottom)
	private Button bottom;

	/** 职位id，两个页面从这里读取 */
	public String id;
	/**
	 * Kept after initView so that onClick can forward exactly what this screen received.
	 */
	private Bundle bundle;

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_positionentdetails);
	}

	@Override
	public void initView() {
		// The starting intent must carry a Bundle under the key "bundle", which is how
		// BaseActivity.intoActivity stores it. If it is absent, bundle is null and the next line
		// throws.
		bundle = getIntent().getBundleExtra("bundle");
		id = bundle.getString("id");
		// When the bundle has no "name", the title falls back to the fixed default text.
		title.setText(bundle.getString("name") != null ? bundle.getString("name") : "职位详情");
		// The literal goes first, so a missing type compares as false instead of throwing. Only
		// "message" relabels the button; any other type keeps the layout's text.
		if ("message".equals(bundle.getString("type"))) {
			bottom.setText("处理推荐");
		}
	}

	@Override
	public void initData() {
		// Each fragment is created once and the adapter returns the same instance for each index.
		// The order must match onClick and onPageSelected: index 0 is the position page, index 1
		// the company page.
		final Fragment[] pages = {new PositionDetailsFragment(), new EntDetailsFragment()};
		viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		bottom.setOnClickListener(this);
		position_radiobutton.setOnClickListener(this);
		ent_radiobutton.setOnClickListener(this);
		// Keeps the radio group in step after a swipe; any index other than 0 checks the second
		// button.
		viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				radiogroup.check(position == 0 ? R.id.home_helpwanted_radiobutton
						: R.id.home_message_radiobutton);
			}
		});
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
		case R.id.home_helpwanted_radiobutton:
			viewpager.setCurrentItem(0);
			break;
		case R.id.home_message_radiobutton:
			viewpager.setCurrentItem(1);
			break;
		case R.id.positionentdetails_bottom:
			// Forwards the same bundle, so the next screen gets id, name and type unchanged.
			intoActivity(PositionDetailsActivity.class, bundle);
			break;
		default:
			break;
		}
	}
}
