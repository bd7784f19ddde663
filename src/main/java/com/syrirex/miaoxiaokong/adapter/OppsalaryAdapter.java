/*
 * Shows a List<String> with one entry per row: it inflates the given layout and writes the string
 * into the TextView with the given id. The public constructor uses the dialog list row; subclasses
 * pass their own layout and text id through the protected constructor.
 */
package com.syrirex.miaoxiaokong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;

import java.util.List;

/**
 * 选择对话框里的文字列表（薪资、学历、年份等），一行一个字符串
 */
public class OppsalaryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list by reference, so its later changes show up after
	 * notifyDataSetChanged.
	 */
	private List<String> list;
	private int layout;
	private int textId;

	public OppsalaryAdapter(Context context, List<String> list) {
		this(context, list, R.layout.item_dialog_listview, R.id.item_dialoglistview_text);
	}

	protected OppsalaryAdapter(Context context, List<String> list, int layout, int textId) {
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.textId = textId;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives zero rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id, so ids are not stable across reordering.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is passed in; a recycled row keeps its views and
			// only gets new text. Inflating with a null parent drops the root's layout params.
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		((TextView) convertView.findViewById(textId)).setText(list.get(position));
		return convertView;
	}
}
