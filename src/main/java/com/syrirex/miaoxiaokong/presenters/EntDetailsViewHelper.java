/*
 * Presenter for the company-details screen that only keeps the context and view it is given; it
 * sends no requests, and its onDestroy leaves both references set.
 */
package com.syrirex.miaoxiaokong.presenters;

import android.content.Context;

import com.syrirex.miaoxiaokong.presenters.viewinface.EntDetailsView;

/**
 * 用于企业详情逻辑实现
 * 
 * 
 */
public class EntDetailsViewHelper extends Presenter {

	private EntDetailsView view;
	private Context c;

	public EntDetailsViewHelper(Context c, EntDetailsView view) {
		this.c = c;
		this.view = view;
	}

	@Override
	public void onDestroy() {

	}

}
