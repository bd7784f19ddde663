/*
 * Lists the user's contacts who share work experience and lets one be picked for a recommendation.
 * Data is requested once with a progress dialog; the helper answers through showContactsData,
 * showExperienceData or showError. Picking a row stores its fields through ConstantsPreference and
 * returns result code 1 to the caller, which MainActivity's tab changes later clear.
 */
package com.syrirex.miaoxiaokong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.adapter.ContactsAdapter;
import com.syrirex.miaoxiaokong.mondel.MyContactsMondel;
import com.syrirex.miaoxiaokong.preferences.ConstantsPreference;
import com.syrirex.miaoxiaokong.presenters.ContactsViewHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.ContactsAdapterView;
import com.syrirex.miaoxiaokong.presenters.viewinface.ContactsView;
import com.syrirex.miaoxiaokong.widgets.PromptManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的人脉
 * 
 */
public class MyContactsActivity extends BaseActivity implements
		ContactsView, ContactsAdapterView {
	@ViewInject(R.id.layout_head_title)
	private TextView title;
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	private ContactsViewHelper helper;
	/**
	 * Rows currently shown; positions from recommendOnclick index into this list.
	 */
	private List<MyContactsMondel> list_work = new ArrayList<MyContactsMondel>();
	@ViewInject(R.id.mycontacts_listview)
	private ListView mycontacts_listview;
	@ViewInject(R.id.contacts_experience_listview)
	private ListView contacts_experience_listview;// 工作经验
	private ContactsAdapter adapter;
	/**
	 * Shown by showError and hidden only when a non-empty list arrives; an empty list leaves it as
	 * it was.
	 */
	@ViewInject(R.id.myconstacts_loadding_layout)
	private LinearLayout myconstacts_loadding_layout;// 数据加载失败

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_mycontacts);
		helper = new ContactsViewHelper(getApplicationContext(), this);
	}

	@Override
	public void initView() {
		title.setText("我的人脉");
	}

	@Override
	public void initData() {
		// The adapter stays null until data arrives, so after an error the next initData retries,
		// while after a success it does not refetch.
		if (adapter == null) {
			PromptManager.showProgressDialog(MyContactsActivity.this, "",
					"正在获取数据...");
			helper.getContacts_sameworkper();
		}
	}

	@Override
	public void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyContactsActivity.this.finish();
			}
		});

	}

	@Override
	public void finDestroy() {

	}

	@Override
	public void recommendOnclick(int position, int state) {
		// Stores id, name, mobile, dept name and salary in that order; the state argument is not
		// used.
		MyContactsMondel bean = list_work.get(position);
		String id = bean.getId();
		String name = bean.getName();
		String phone = bean.getMobile();
		String qiwang = bean.getDept_name();
		String salary = bean.getSalary();
		ConstantsPreference.setConstants(getApplicationContext(), id, name,
				phone, qiwang, salary);
		Intent intent = new Intent();
		// The intent carries no extras; the chosen contact travels only through
		// ConstantsPreference.
		this.setResult(1, intent);
		this.finish();
	}

	@Override
	public void showRecommendData(List<MyContactsMondel> list) {

	}

	@Override
	public void showExperienceData(List<MyContactsMondel> list) {
		PromptManager.closeProgressDialog();
		list_work = list;
		adapter = new ContactsAdapter(getApplicationContext(), list, this, 1);
		contacts_experience_listview.setAdapter(adapter);
		if (list.size() != 0) {
			myconstacts_loadding_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void showContactsData(List<MyContactsMondel> list) {
		PromptManager.closeProgressDialog();
		list_work = list;
		adapter = new ContactsAdapter(getApplicationContext(), list, this, 1);
		contacts_experience_listview.setAdapter(adapter);
		if (list.size() != 0) {
			myconstacts_loadding_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void showError() {
		// Closes the progress dialog and shows the failure layout; adapter stays null so a later
		// initData can retry.
		PromptManager.closeProgressDialog();
		myconstacts_loadding_layout.setVisibility(View.VISIBLE);
	}
}
