/*
 * Reuses OppsalaryAdapter's one-string-per-row list, but with the education item layout and its
 * name TextView in place of the dialog row.
 */
package com.syrirex.miaoxiaokong.adapter;

import android.content.Context;

import com.syrirex.miaoxiaokong.R;

import java.util.List;

/**
 * 我的简历里工作经历、项目经验、教育经历的列表，一行显示一个名称
 */
public class MyResumesAdapter extends OppsalaryAdapter {

	public MyResumesAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_education, R.id.item_education_name);
	}
}
