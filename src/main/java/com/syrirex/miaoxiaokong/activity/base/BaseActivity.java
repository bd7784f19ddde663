/*
 * Template base for every screen: onCreate runs setLayout, then xUtils view injection, then
 * initView, initData and setListener, so the @ViewInject fields are filled before any hook reads
 * them. onDestroy runs the subclass's finDestroy before the framework teardown. Also offers a
 * network check and helpers that start the next screen with a slide animation.
 */
package com.syrirex.miaoxiaokong.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.app.AppApplication;

import org.xutils.x;

/**
 * 所有页面的基类：setLayout → 注入控件 → initView → initData → setListener
 */
public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		// Must come after setLayout, because injection looks the views up in the content view that
		// setLayout installs.
		x.view().inject(this);
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onDestroy() {
		finDestroy();
		super.onDestroy();
	}

	public abstract void setLayout();

	public abstract void initView();

	public abstract void initData();

	public abstract void setListener();

	public abstract void finDestroy();

	public boolean isNetworkConnected() {
		// Requires the manifest's application class to be AppApplication; otherwise the cast
		// throws ClassCastException.
		return ((AppApplication) getApplication()).isNetworkConnected();
	}

	public void intoActivity(Class<? extends BaseActivity> clazz) {
		intoActivity(clazz, null);
	}

	public void intoActivity(Class<? extends BaseActivity> clazz, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		// Receivers read this back with getBundleExtra("bundle"); the one-argument overload stores
		// null here.
		intent.putExtra("bundle", bundle);
		// Every launch uses request code 0, so results can't be told apart by code alone.
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
