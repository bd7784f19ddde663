/*
 * Collects contacts from three sources through SelectFriendsViewHelper and shows them together in
 * one list. It then returns either a single chosen contact or every listed contact to the calling
 * screen. Each show*Data callback appends its batch to the shared list_l and puts a fresh adapter
 * over the whole accumulated list on the same ListView. Because of this, the view mode passed last
 * (0, 1 or 2) decides how all rows are drawn. selectFriendsCheck keeps the most recently reported
 * contact, which the recommend button returns with RESULT_OK; the select-all button returns
 * id/name maps with result code 1.
 */
package com.syrirex.miaoxiaokong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.adapter.SelectFriendsAdapter;
import com.syrirex.miaoxiaokong.mondel.SelectFriendsMondel;
import com.syrirex.miaoxiaokong.presenters.SelectFriendsViewHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.SelectFrendsView;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 选择联系人
 * 
 */
public class SelectFriendsActivity extends BaseActivity implements SelectFrendsView,View.OnClickListener{

	@ViewInject(R.id.selecrfriends_listview)
	private ListView selecrfriends_listview;
	@ViewInject(R.id.selecrfriends_listview2)
	private ListView selecrfriends_listview2;
	@ViewInject(R.id.selecrfriends_listview3)
	private ListView selecrfriends_listview3;
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	@ViewInject(R.id.layout_head_title)
	private TextView title;
	@ViewInject(R.id.selectfriends_cancel)
	private Button selectfriends_cancel;
	@ViewInject(R.id.selectfriends_recommend)
	private Button selectfriends_recommend;
	@ViewInject(R.id.selectfriend_all)
	private TextView selectfriend_all;
	
	/**
	 * Only showRecommendData assigns this field; the other two callbacks create local adapters.
	 */
	private SelectFriendsAdapter adapter;
	private SelectFriendsViewHelper helper;
	private List<SelectFriendsMondel> list_select=new ArrayList<SelectFriendsMondel>();
	private List<Map<String, String>> list_map=new ArrayList<Map<String,String>>();
	private List<SelectFriendsMondel> list_l=new ArrayList<SelectFriendsMondel>();
	private List<SelectFriendsMondel> list_work=new ArrayList<SelectFriendsMondel>();
	private List<SelectFriendsMondel> list_my=new ArrayList<SelectFriendsMondel>();
	
	private SelectFriendsMondel select_bean;
	private int state=0;

	
	@Override
	public void setLayout() {
		setContentView(R.layout.ac_selectfriends);
	}

	@Override
	public void initView() {
		helper=new SelectFriendsViewHelper(getApplicationContext(),this);
		title.setText("选择人脉");
	}

	@Override
	public void initData() {

		// Guards against fetching again once the recommendation list has been shown, since each
		// fetch appends to list_l rather than replacing it.
		if (adapter == null) {

			helper.getContacts_My();
			helper.getContacts_sameworkper();
			helper.getcontacts_recommendation();
		}
	}

	@Override
	public void setListener() {
		selectfriends_recommend.setOnClickListener(this);
		selectfriends_cancel.setOnClickListener(this);
		selectfriend_all.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void finDestroy() {

	}

	@Override
	public void selectFriendsCheck(SelectFriendsMondel bean) {
		// Overwrites any earlier choice; the checked flag on the stored bean decides in onClick
		// whether it counts.
		select_bean=bean;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.layout_head_bc:
			finish();
			break;
		case R.id.selectfriends_recommend:
			// A bean that was reported and later unchecked fails this test, so the user is asked
			// to pick someone.
			if (select_bean!=null && select_bean.isIschecked()==true) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// The bean sits in a nested Bundle under "bundle", so the caller must read
				// getBundleExtra("bundle") and then "bean".
				bundle.putSerializable("bean", select_bean);
				intent.putExtra("bundle", bundle);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				Toast.makeText(getApplicationContext(), "请选择推荐人!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.selectfriends_cancel:
			finish();
			break;
		case R.id.selectfriend_all:
			// 全部推荐：列表中的每个人（同一人只算一次）以 id、name 交给推荐页
			List<String> ids = new ArrayList<String>();
			// With list_l holding ids a, b, a (the same person from two sources), two maps are
			// produced, for a and b, in first-seen order.
			for (SelectFriendsMondel bean : list_l) {
				if (!ids.contains(bean.getId())) {
					ids.add(bean.getId());
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", bean.getId());
					map.put("name", bean.getName());
					list_map.add(map);
				}
			}
			// The cast holds because list_map is an ArrayList of HashMaps, both Serializable;
			// result code 1 rather than RESULT_OK marks this path for the caller.
			setResult(1, new Intent().putExtra("list", (Serializable) list_map));
			finish();
			break;
		}

	}

	@Override
	public void showRecommendData(List<SelectFriendsMondel> list) {
		for (int i = 0; i < list.size(); i++) {
			list_l.add(list.get(i));
		}
		Log.v("**", "showRecommendData---"+list_l.size());
		// A new adapter over the full list_l replaces the previous one, so rows from earlier
		// callbacks stay visible but are drawn in mode 0.
		adapter=new SelectFriendsAdapter(getApplicationContext(), list_l,this,0);
		selecrfriends_listview.setAdapter(adapter);
	}

	@Override
	public void showExperienceData(List<SelectFriendsMondel> list) {
		for (int i = 0; i < list.size(); i++) {
			list_l.add(list.get(i));
		}
		Log.v("**", "showExperienceData---"+list_l.size());
		// Same accumulate-and-replace step as above, with mode 1.
		SelectFriendsAdapter adapter=new SelectFriendsAdapter(getApplicationContext(), list_l,this,1);
		selecrfriends_listview.setAdapter(adapter);
	}

	@Override
	public void showContactsData(List<SelectFriendsMondel> list) {
		for (int i = 0; i < list.size(); i++) {
			list_l.add(list.get(i));
		}
		Log.v("**", "showContactsData---"+list_l.size());
		// Same step again with mode 2.
		SelectFriendsAdapter adapter=new SelectFriendsAdapter(getApplicationContext(), list_l,this,2);
		selecrfriends_listview.setAdapter(adapter);
	}

}
