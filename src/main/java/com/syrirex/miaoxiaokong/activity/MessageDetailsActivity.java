/*
 * Shows the message centre as a list with three tabs filtered from one downloaded list. System
 * messages are those whose type is not "0". Recommendations are type "0" messages whose bei_id
 * differs from the logged-in user, and "recommended me" are type "0" messages whose bei_id
 * matches. Data is requested once through the helper, which calls back showMessageDetailsData;
 * each tab then rebuilds its filter from the full list, installs a new adapter with a mode number,
 * moves the highlight bar and toggles the empty hint.
 */
package com.syrirex.miaoxiaokong.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.adapter.MessageDetailsAdapter;
import com.syrirex.miaoxiaokong.mondel.MessageMondel;
import com.syrirex.miaoxiaokong.preferences.LoginPreference;
import com.syrirex.miaoxiaokong.presenters.MessageDetailsViewHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.MessageDetailsView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 消息中心
 * 
 */
public class MessageDetailsActivity extends BaseActivity implements MessageDetailsView,View.OnClickListener {
	/**
	 * Created in setLayout with this activity as its MessageDetailsView, so its results arrive in
	 * showMessageDetailsData.
	 */
	private MessageDetailsViewHelper helper;
	@ViewInject(R.id.messagedetails_listview)
	private ListView messagedetails_listview;
	private MessageDetailsAdapter adapter;
	@ViewInject(R.id.layout_head_title)
	private TextView title;// 标题
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;// 返回键
	@ViewInject(R.id.messdetails_xitong_layout)
	private RelativeLayout messdetails_xitong_layout;// 系统
	@ViewInject(R.id.messdetails_xitong_view)
	private View messdetails_xitong_view;//系统视图
	@ViewInject(R.id.messdetails_tuijianta_layout)
	private RelativeLayout messdetails_tuijianta_layout;//推荐他人
	@ViewInject(R.id.messdetails_tuijianta_view)
	private View messdetails_tuijianta_view;//推荐他人视图
	@ViewInject(R.id.messdetails_tuijianwo_layout)
	private RelativeLayout messdetails_tuijianwo_layout;//推荐我
	@ViewInject(R.id.messdetails_tuijianwo_view)
	private View messdetails_tuijianwo_view;//推荐我视图
	@ViewInject(R.id.message_hintlayout)
	private LinearLayout message_hintlayout;//无数据提示
	/**
	 * Flips to 1 on the first initData so the data request is made only once per instance.
	 */
	private int state = 0;
	/**
	 * The full unfiltered list from the helper. Tab filters read it and delete() indexes into it.
	 */
	private List<MessageMondel> list_m = new ArrayList<MessageMondel>();
	/**
	 * Id of the message marked by delete(), or empty when the last call unmarked one.
	 */
	private String id = "";
	private int selectIndex = -1;

	@Override
	public void setLayout() {
		setContentView(R.layout.ac_messagedetails);
		helper = new MessageDetailsViewHelper(getApplicationContext(), this);
	}

	@Override
	public void initView() {
		title.setText("消息中心");
	}

	@Override
	public void initData() {
		// Later initData calls reuse list_m instead of requesting again.
		if (state == 0) {
			state = 1;
			helper.getData("0");
		}
	}

	@Override
	public void setListener() {
		back.setOnClickListener(this);
		messdetails_xitong_layout.setOnClickListener(this);
		messdetails_tuijianta_layout.setOnClickListener(this);
		messdetails_tuijianwo_layout.setOnClickListener(this);
		
	}

	@Override
	public void finDestroy() {

	}

	@Override
	public void showMessageDetailsData(List<MessageMondel> list) {
		list_m = list;
		List<MessageMondel> lis_t = new ArrayList<MessageMondel>();
		for (int i = 0; i < list_m.size(); i++) {
			// Keeps only non-"0" types, the same filter as the system tab.
			if (!list_m.get(i).getType().equals("0")) {
				lis_t.add(list_m.get(i));
			}
		}
		if(lis_t.size() == 0){
			message_hintlayout.setVisibility(View.VISIBLE);
		}else{
			message_hintlayout.setVisibility(View.GONE);
		}
		// The first display uses adapter mode 0, while the system tab below uses mode 2 for the
		// same filtered rows.
		adapter = new MessageDetailsAdapter(getApplicationContext(), lis_t, 0);
		messagedetails_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.messdetails_xitong_layout://系统的
			List<MessageMondel> lis = new ArrayList<MessageMondel>();
			for (int i = 0; i < list_m.size(); i++) {
				if (!list_m.get(i).getType().equals("0")) {
					lis.add(list_m.get(i));
				}
			}
			if(lis.size() == 0){
				message_hintlayout.setVisibility(View.VISIBLE);
			}else{
				message_hintlayout.setVisibility(View.GONE);
			}
			adapter = new MessageDetailsAdapter(getApplicationContext(),
					lis, 2);
			messagedetails_listview.setAdapter(adapter);
			messdetails_xitong_view.setBackgroundColor(getResources().getColor(R.color.head_title_color));
			messdetails_tuijianwo_view.setBackgroundColor(getResources().getColor(R.color.transparency));
			messdetails_tuijianta_view.setBackgroundColor(getResources().getColor(R.color.transparency));
			break;
		case R.id.messdetails_tuijianta_layout://推荐人
			List<MessageMondel> lis_t = new ArrayList<MessageMondel>();
			for (int i = 0; i < list_m.size(); i++) {
				// Picks type "0" messages whose bei_id differs from the current user id. For
				// example, with user id "12", a message with bei_id "34" lands here, and one with
				// bei_id "12" goes to the next tab.
				if (list_m.get(i).getType().equals("0") && !list_m.get(i).getBei_id().equals(LoginPreference.getUserId(getApplicationContext()))) {
					lis_t.add(list_m.get(i));
				}
			}
			if(lis_t.size() == 0){
				message_hintlayout.setVisibility(View.VISIBLE);
			}else{
				message_hintlayout.setVisibility(View.GONE);
			}
			adapter = new MessageDetailsAdapter(getApplicationContext(),lis_t, 0);
			messagedetails_listview.setAdapter(adapter);
			messdetails_tuijianta_view.setBackgroundColor(getResources().getColor(R.color.head_title_color));
			messdetails_tuijianwo_view.setBackgroundColor(getResources().getColor(R.color.transparency));
			messdetails_xitong_view.setBackgroundColor(getResources().getColor(R.color.transparency));
			break;
		case R.id.messdetails_tuijianwo_layout://被推荐人
			List<MessageMondel> lis_w = new ArrayList<MessageMondel>();
			for (int i = 0; i < list_m.size(); i++) {
				if (list_m.get(i).getType().equals("0") && list_m.get(i).getBei_id().equals(LoginPreference.getUserId(getApplicationContext()))) {
					lis_w.add(list_m.get(i));
				}
			}
			if(lis_w.size() == 0){
				message_hintlayout.setVisibility(View.VISIBLE);
			}else{
				message_hintlayout.setVisibility(View.GONE);
			}
			// This tab uses adapter mode 1, so each tab passes its own mode.
			adapter = new MessageDetailsAdapter(getApplicationContext(),lis_w, 1);
			messagedetails_listview.setAdapter(adapter);
			messdetails_tuijianwo_view.setBackgroundColor(getResources().getColor(R.color.head_title_color));
			messdetails_xitong_view.setBackgroundColor(getResources().getColor(R.color.transparency));
			messdetails_tuijianta_view.setBackgroundColor(getResources().getColor(R.color.transparency));
			break;
		case R.id.layout_head_bc:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void delete(int position, int state) {
		selectIndex = position;
		if (state == 1) {
			id = list_m.get(position).getId();
			list_m.get(position).setIschecked(true);
		} else {
			id = "";
			list_m.get(position).setIschecked(false);
		}
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
	}
	

}
