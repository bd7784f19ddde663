/*
 * Shows three contact lists on one pull-to-refresh page: recommendations, shared work experience
 * and the user's own contacts. ContactsViewHelper fetches each list and reports back through
 * showRecommendData, showExperienceData, showContactsData or showError. The fetched lists are
 * cached in fields so that clicks can look entries up later. A "change batch" button redraws five
 * random recommendations from the cached list, with a 1.5 s guard against rapid taps. Tapping a
 * person stores their details through ConstantsPreference and switches the host's view pager to
 * its first page.
 */
package com.syrirex.miaoxiaokong.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.MyContactsActivity;
import com.syrirex.miaoxiaokong.adapter.ContactsAdapter;
import com.syrirex.miaoxiaokong.adapter.ContactsMyAdapter;
import com.syrirex.miaoxiaokong.fragment.base.BaseFragment;
import com.syrirex.miaoxiaokong.mondel.MyContactsMondel;
import com.syrirex.miaoxiaokong.preferences.ConstantsPreference;
import com.syrirex.miaoxiaokong.presenters.ContactsViewHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.ContactsAdapterView;
import com.syrirex.miaoxiaokong.presenters.viewinface.ContactsView;
import com.syrirex.miaozhundemo.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ContactsFragment extends BaseFragment implements View.OnClickListener,
		ContactsView, ContactsAdapterView {

	@ViewInject(value=R.id.contacts_loadding)
	private LinearLayout contacts_loadding;
	
	@ViewInject(value=R.id.message_recommend)
	private RelativeLayout message_recommend;//推荐换一批
	@ViewInject(value=R.id.contacts_mycontacts)
	private RelativeLayout contacts_mycontacts;//通讯录
	
	@ViewInject(value=R.id.tebietuijian_relat)
	private RelativeLayout tebietuijian_relat;//特别推荐
	@ViewInject(value=R.id.tuijian_view)
	private View tuijian_view;//特别推荐view
	@ViewInject(R.id.contacts_recommendation_listview)
	private MyListView recommendation_listview;//特别推荐
	
	@ViewInject(R.id.gongtongjingli_jingli)
	private RelativeLayout gongtongjingli_jingli;
	@ViewInject(value=R.id.gongtongjingli_view)
	private View gongtongjingli_view;
	@ViewInject(R.id.contacts_experience_listview)
	private MyListView experience_listview;//共同经历
	
	@ViewInject(R.id.woderenmai_relat)
	private RelativeLayout woderenmai_relat;
	@ViewInject(value=R.id.my_contacts_view)
	private View my_contacts_view;
	@ViewInject(R.id.contacts_mycontacts_listview)
	private MyListView mycontacts_listview;//我的人脉
	
	
	@ViewInject(R.id.constacts_nottext)
	private TextView nottext;
	@ViewInject(R.id.constacts_notwang)
	private ImageView constacts_notwang;
	
	@ViewInject(R.id.constacts_scrollview)
	private PullToRefreshScrollView scrollview;
	
	
	private ContactsViewHelper helper;
	/**
	 * Stays 0 until initData first runs and is then set to 1, so the three initial requests are
	 * sent only once per fragment instance.
	 */
	private int state=0;
/**
 * Time in milliseconds of the last accepted tap on the change-batch button; only isFastDoubleClick
 * reads and updates it.
 */
private long  lastClickTime=0l;//点击刷新推荐
	/**
	 * Keeps the full recommendation list even though at most five rows are shown, because the
	 * change-batch button draws from this whole list.
	 */
	private List<MyContactsMondel> list_recommend=new ArrayList<MyContactsMondel>();//专属推荐
	private List<MyContactsMondel> list_work=new ArrayList<MyContactsMondel>();//共同经历
	private List<MyContactsMondel> list_my=new ArrayList<MyContactsMondel>();//我的人脉
	private boolean isVisible=false;
	
	@Override
	protected View setLayout(LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.ac_contacts, null);
		return view;
	}

	@Override
	protected void initView() {
		// The helper is given this fragment as its ContactsView, so every result arrives through
		// the show* callbacks below rather than as a return value.
		helper=new ContactsViewHelper(context, this);
		// getLoadingLayoutProxy(true, false) addresses only the pull-down header labels; the
		// (false, true) calls below address the pull-up footer.
		scrollview.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");  
		scrollview.getLoadingLayoutProxy(true, false).setPullLabel("");  
		scrollview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");  
		scrollview.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		
		scrollview.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");  
		scrollview.getLoadingLayoutProxy(false, true).setPullLabel("");  
		scrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");  
		scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载"); 
		

		
	}

	@Override
	protected void initData() {
		if(state==0){
			state=1;
		// The three requests are sent together, and each success callback hides contacts_loadding
		// on its own, so the loading view disappears as soon as the first list arrives.
		helper.getContacts_My();
		helper.getContacts_sameworkper();
		helper.getcontacts_recommendation();
		}
	}
	public void lazyLoad() {
		if (state == 1) {
			state=1;
			//当前视图显示的时候的业务逻辑
		}
	}

	@Override
	protected void setListener() {
		contacts_mycontacts.setOnClickListener(this);
		message_recommend.setOnClickListener(this);
		
		
		
		
		
		
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				
				// Pull-down reloads only my contacts and shared experience; recommendations are
				// not refetched. showContactsData, showExperienceData and showError each call
				// onRefreshComplete to end the refresh animation.
				helper.getContacts_My();
				helper.getContacts_sameworkper();
				
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				
			}
		});
	}
	//推荐专属
	@Override
	public void showRecommendData(List<MyContactsMondel> list) {
		contacts_loadding.setVisibility(View.GONE);
	  list_recommend=list;
		// A list longer than five is cut to its first five entries for display: with 8 entries,
		// positions 0 to 4 are shown and all 8 stay in list_recommend.
		if(list.size()>5){
			List<MyContactsMondel> li=new ArrayList<MyContactsMondel>();
			for (int i = 0; i < 5; i++) {
				li.add(list.get(i));
			}
			ContactsAdapter adapter=new ContactsAdapter(context, li, this,0);
			recommendation_listview.setAdapter(adapter);
		}else{
			ContactsAdapter adapter=new ContactsAdapter(context, list, this,0);
			recommendation_listview.setAdapter(adapter);
			// An empty list also hides the section header and its divider.
			if (list.size()==0) {
				tuijian_view.setVisibility(View.GONE);
				tebietuijian_relat.setVisibility(View.GONE);
			}
		}
		
		
	}
	
	//共同经历
	@Override
	public void showExperienceData(List<MyContactsMondel> list) {
		// Ends the pull-down animation, because this list is one of the two that a refresh
		// reloads.
		scrollview.onRefreshComplete();
		 list_work=list;
				if(list.size()>5){
					List<MyContactsMondel> listwork=new ArrayList<MyContactsMondel>();
					for (int i = 0; i < 5; i++) {
						listwork.add(list.get(i));
					}
					ContactsAdapter adapter=new ContactsAdapter(context, listwork, this,1);
					experience_listview.setAdapter(adapter);
				}else{
					ContactsAdapter adapter=new ContactsAdapter(context, list, this,1);
					experience_listview.setAdapter(adapter);
				}
		
		
	
		contacts_loadding.setVisibility(View.GONE);
	// list_work is the list just received, so this hides the shared-experience header and divider
	// whenever the server returns none.
	if(list_work.size()==0){
		gongtongjingli_jingli.setVisibility(View.GONE);
		gongtongjingli_view.setVisibility(View.GONE);
		
	}
		
	Log.v("**", list.size()+"---list_work");
	}
	//我的人脉
	@Override
	public void showContactsData(List<MyContactsMondel> list) {
		
		scrollview.onRefreshComplete();
		contacts_loadding.setVisibility(View.GONE);
		 list_my=list;
		 Log.v("**", list.size()+"");
		// Unlike the other two sections, my contacts is shown in full, with no five-row cap, using
		// ContactsMyAdapter.
		ContactsMyAdapter myadapter=new ContactsMyAdapter(context, list_my, this);
		mycontacts_listview.setAdapter(myadapter);
		if(list_my.size()==0){
			woderenmai_relat.setVisibility(View.GONE);
			my_contacts_view.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Log.v("**", "contacts========");
		super.setUserVisibleHint(isVisibleToUser);
	   // Checked after the call to super, so it reflects the new visibility value.
	   if(getUserVisibleHint()){
		   Log.v("**", "contacts");
		   lazyLoad();
		   isVisible=true;
		 
           
       }
	}
	/**
	 * Returns true when a tap comes within 1500 ms after the last accepted one, and only accepted
	 * taps update lastClickTime. Example: a tap is accepted at 10000, then a tap at 11000 gives
	 * 1000 and is rejected while lastClickTime stays 10000; a tap at 11600 gives 1600, which is
	 * accepted and stored. A difference of 0 or less also counts as accepted.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();   
		long timeD = time - lastClickTime;   
		if ( 0< timeD && timeD < 1500l) {   
		    return true;   
		}   
		lastClickTime = time;   
		return false;   
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_recommend://推荐换一批

			
			if(isFastDoubleClick()){
				Toast.makeText(getActivity(), "您的点击频率太快啦,慢一点吧", Toast.LENGTH_SHORT).show();
			}else{
							// randomCommon(1, size, 5) picks from indices 1..size-1, so more than 5 entries are needed
							if(list_recommend.size()>5){
							      int[] indexes=	randomCommon(1, list_recommend.size(), 5);
							      List<MyContactsMondel> list=new ArrayList<MyContactsMondel>();
							      for(int i=0;i<5;i++){
							    	  // setIndex stores each picked entry's position in
							    	  // list_recommend on the entry itself, because the displayed
							    	  // list holds only five entries and their row positions no
							    	  // longer match the full list.
							    	  list_recommend.get(indexes[i]).setIndex(indexes[i]);
							    	  Log.v("**", indexes[i]+"");
							    	  list.add(list_recommend.get(indexes[i]));
							    	  Log.v("**", indexes[i]+"---------"+list_recommend.size());
							      }
							      
							      // Inside onClick, this still refers to the fragment, which
							      // serves as the adapter's ContactsAdapterView; mode 0 marks
							      // these rows as recommendations, as in showRecommendData.
							      ContactsAdapter adapter=new ContactsAdapter(context, list, this,0);
									recommendation_listview.setAdapter(adapter);
							      
							}else{
								Toast.makeText(context, "没有更多了!", Toast.LENGTH_SHORT).show();
							}
			}
			
			break;
		case R.id.contacts_mycontacts://通讯录
			intoActivity(MyContactsActivity.class);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Draws random integers until n distinct values have been collected, discarding any candidate
	 * already present in result. Returns null when n exceeds max - min + 1 or when max < min.
	 * Slots not yet filled still hold 0, which no candidate can equal while min is at least 1, as
	 * in the only call here.
	 */
	public static int[] randomCommon(int min, int max, int n){
        if (n > (max - min + 1) || max < min) {
               return null;
        }
        int[] result = new int[n];
        int count = 0;
        while(count < n) {
            // Math.random() is in [0, 1), so the truncated product is in 0..max-min-1 and the
            // result is in min..max-1. Example with min 1 and max 8: 0.99 * 7 = 6.93, which
            // truncates to 6, plus 1 gives 7.
            int num = (int) (Math.random() * (max - min)) + min;
            boolean flag = true;
            for (int j = 0; j < n; j++) {
                if(num == result[j]){
                    flag = false;
                    break;
                }
            }
            if(flag){
                result[count] = num;
                count++;
            }
        }
        return result;
    } 
	
	//具体推荐
	
	@Override
	public void recommendOnclick(int index,int state) {
String id;
String name;
String phone;
String qiwang;
String salary;
		// The state parameter hides the field of the same name. Here 0 means index points into
		// list_recommend and 1 into list_work, and any other value means list_my.
		if(state==0){
			 MyContactsMondel bean= list_recommend.get(index);
			 id=bean.getId();
			 name=bean.getName();
			 phone=bean.getMobile();
			 qiwang=bean.getDept_name();
			 salary=bean.getSalary();
			// Every branch saves the same five fields of the chosen person through
			// ConstantsPreference before the switch to the first page below.
			ConstantsPreference.setConstants(context, id, name, phone,qiwang,salary);
			Log.v("**", "constframgent--"+state+"--"+phone);
		}else if(state==1){
			 MyContactsMondel bean= list_work.get(index);
			 id=bean.getId();
			 name=bean.getName();
			 phone=bean.getMobile();
			 qiwang=bean.getDept_name();
			 salary=bean.getSalary();
			ConstantsPreference.setConstants(context, id, name, phone,qiwang,salary);
			Log.v("**", "constframgent--"+state+"--"+phone);
		}else{
			MyContactsMondel bean=list_my.get(index);
			id=bean.getId();
			 name=bean.getName();
			 phone=bean.getMobile();
			 qiwang=bean.getDept_name();
			 salary=bean.getSalary();
			ConstantsPreference.setConstants(context, id, name, phone,qiwang,salary);
		}
		// context is the host taken from BaseFragment; moving its view pager to item 0 takes the
		// user to the first page after a choice.
		context.viewpager.setCurrentItem(0);
	}

	@Override
	public void showError() {
		// Ends any running pull-down so the refresh spinner does not stay on screen, then shows
		// constacts_notwang in place of nottext.
		scrollview.onRefreshComplete();
		constacts_notwang.setVisibility(View.VISIBLE);
		nottext.setVisibility(View.GONE);
		
	}

	
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Switches on resultCode, not requestCode, so any activity returning to this fragment
			// with result code 1 sends the user to the first page.
			switch (resultCode) {
			case 1:
				context.viewpager.setCurrentItem(0);
				break;

			default:
				break;
			}
		}
}
