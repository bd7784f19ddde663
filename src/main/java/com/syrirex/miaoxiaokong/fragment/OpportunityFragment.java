/*
 * Shows a paged list of job postings fetched through OpportViewHelper, with an auto-scrolling
 * banner pager above it and a dropdown filter panel opened by three CheckBox buttons. The first
 * time the fragment becomes visible, lazyLoad fetches the city list, builds the helper from it and
 * asks for offset "0". The helper answers through showOppData or onErrorResponse. The fields
 * state, start, isAll, selectTypeIndex and name decide whether a result replaces or extends
 * list_opp, and which query a later pull-up repeats. Pull-down resets them, pull-up advances start
 * by 15, and a pick in the filter panel resets start and sends a filtered request keyed by
 * tiaojianshaixuan[selectTypeIndex].
 */
package com.syrirex.miaoxiaokong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.PositionEntDetailsActivity;
import com.syrirex.miaoxiaokong.activity.SearchActivity;
import com.syrirex.miaoxiaokong.activity.VRActivity;
import com.syrirex.miaoxiaokong.adapter.OpportunityAdapter;
import com.syrirex.miaoxiaokong.adapter.OppsalaryAdapter;
import com.syrirex.miaoxiaokong.fragment.base.BaseFragment;
import com.syrirex.miaoxiaokong.mondel.CityMondel;
import com.syrirex.miaoxiaokong.mondel.OpportunityMondel;
import com.syrirex.miaoxiaokong.presenters.OpportViewHelper;
import com.syrirex.miaoxiaokong.presenters.VolleyHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.OpportView;
import com.syrirex.miaoxiaokong.presenters.viewinface.VolleyView;
import com.syrirex.miaoxiaokong.recycle.viewpager.AutoScrollViewPager;
import com.syrirex.miaoxiaokong.recycle.viewpager.DisplayUtil;
import com.syrirex.miaoxiaokong.recycle.viewpager.EventClick;
import com.syrirex.miaoxiaokong.recycle.viewpager.ImagePagerAdapter;
import com.syrirex.miaoxiaokong.recycle.viewpager.ListUtils;
import com.syrirex.miaoxiaokong.utils.InitDataUtils;
import com.syrirex.miaoxiaokong.widgets.PromptManager;
import com.syrirex.miaozhundemo.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own click, query-text and layout-change listener, and as the OpportView that the
 * helper is built with, so the helper's results and failures come back to showOppData and
 * onErrorResponse.
 */
public class OpportunityFragment extends BaseFragment implements
		View.OnClickListener , OpportView , SearchView.OnQueryTextListener , View.OnLayoutChangeListener{
	/**
	 * Wraps the page content; its refresh listener drives both full reloads and paging.
	 */
	@ViewInject(R.id.pull_refresh_scroolview)
	private PullToRefreshScrollView pull_refresh_scroolview;
	/** 刷新控件 */
	@ViewInject(R.id.pull_refresh_list)
	private MyListView mPullRefreshListView;
	@ViewInject(R.id.layout_head_title)
	private TextView title;
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	@ViewInject(R.id.view)
	private View hidde_view;
	@ViewInject(R.id.opport_position)
	private CheckBox opport_position;
	@ViewInject(R.id.opport_salary)
	private CheckBox opport_salary;
	@ViewInject(R.id.opport_experience)
	private CheckBox opport_experience;
	@ViewInject(R.id.title)
	private TextView lunbo_title;
	/**
	 * The dropdown filter panel; position_left_listview inside it shows the labels of whichever
	 * menu is open.
	 */
	@ViewInject(R.id.position_layout)
	private RelativeLayout position_layout;
	@ViewInject(R.id.position_left_listview)
	private ListView position_left_listview;
	@ViewInject(R.id.position_cancel)
	private Button position_cancel;
	/**
	 * Made visible again by the error paths so the user sees the load did not finish.
	 */
	@ViewInject(R.id.opport_loadding)
	private LinearLayout opport_loadding;
	@ViewInject(R.id.opp_nolist_layout)
	private RelativeLayout opp_nolist_layout;
	@ViewInject(R.id.search)
	private ImageView search;
	@ViewInject(R.id.city_select)
	private TextView city_select;
	@ViewInject(R.id.opp_head_searchlayout)
	private LinearLayout opp_head_searchlayout;
	@ViewInject(R.id.sv)
	private SearchView sv;
	/**
	 * Rebuilt and set again on every data change rather than notified, so it always wraps the list
	 * instance just passed to it.
	 */
	private OpportunityAdapter adapter;
	@ViewInject(R.id.listview)
	private ListView listview;
	private List<View> list;
	/**
	 * Set by setUserVisibleHint; lazyLoad does nothing until it is true.
	 */
	private boolean isVisible;
	private OpportViewHelper helper;
	@ViewInject(R.id.opp_layout)
	private LinearLayout opp_layout;
	/**
	 * Backs the main list: a state 0 result replaces it and a state 1 result is appended to it,
	 * and item clicks index it while issearch is false.
	 */
	private List<OpportunityMondel> list_opp;
	/**
	 * Built by onQueryTextSubmit from list_opp; item clicks index it while issearch is true.
	 */
	private List<OpportunityMondel> list_search;
	@ViewInject(R.id.view_pager)
	private AutoScrollViewPager view_pager;
	/**
	 * Filled by the city request and handed to the helper; onActivityResult also uses it to turn
	 * city ids into names.
	 */
	private List<CityMondel> list_citymondel;
	private OppsalaryAdapter oppAdapter;

	private List<String> list_str, list_gaoji;
	/**
	 * True while the filter panel is open; initSecondaryMenu reads it to choose between opening,
	 * switching and closing.
	 */
	private boolean istrue = false;
	/**
	 * The menu the panel shows: 1 for position types, 2 for salary, 3 for the seven getGaoji
	 * entries. The panel's item listener branches on it.
	 */
	private int SecondaryIndex = 0;
	/**
	 * Offset sent with each request: reset to 0 on reloads, raised by 15 on pull-up and lowered by
	 * 15 again when a page-up request fails.
	 */
	private int start = 0;
	/**
	 * 0 makes the next result replace the list; 1 makes it extend the list.
	 */
	private int state = 0;
	/**
	 * Request parameter names picked by selectTypeIndex; for example index 2 sends "salary" and
	 * index 5 sends "state".
	 */
	private String[] tiaojianshaixuan = new String[] { "jstype", "city",
			"salary", "timesort", "salarysort", "state" };
	/**
	 * Item picks in the third menu also set it to 3, 4 or 5, so it always indexes tiaojianshaixuan
	 * rather than only naming a button.
	 */
	private int selectTypeIndex = -1; // 记录 上面3个按钮被选择的ID
	/**
	 * Guards lazyLoad so cities and the first page are requested once; the failure paths clear it
	 * so a later visibility retries.
	 */
	private boolean isdata = false;
	List<String> list_positiontype = new ArrayList<String>();
	/**
	 * True makes pull-up repeat the plain getOppList; false makes it repeat getOppList_Salary with
	 * the current filter and name.
	 */
	private boolean isAll = true;
	private int position_type = -1;

	private int salary_type = -1;
	/**
	 * Set by a local search and cleared by showOppData, so clicks read the list the adapter
	 * currently shows.
	 */
	private boolean issearch = false;

	@Override
	protected View setLayout(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.fragment_opportunity, null);
		return v;
	}

	@Override
	protected void initView() {
		city_select.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		back.setVisibility(View.GONE);
		title.setText("急聘");
		// BOTH enables the header for pull-down refresh and the footer for pull-up loading; the
		// proxy calls below label the header (true, false) and the footer (false, true).
		pull_refresh_scroolview.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_scroolview.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("下拉刷新");

		pull_refresh_scroolview.getLoadingLayoutProxy(true, false)
				.setPullLabel("");
		pull_refresh_scroolview.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新");
		pull_refresh_scroolview.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开以刷新");
		pull_refresh_scroolview.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上拉加载");
		pull_refresh_scroolview.getLoadingLayoutProxy(false, true).setPullLabel(
				"");
		pull_refresh_scroolview.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载...");
		pull_refresh_scroolview.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("放开以加载");
		initBelveRel();
		// islunbo makes the banner entries and dots get built once per instance, so running
		// initView again adds no duplicates to arrayList or mainLayout.
		if (!islunbo) {
			islunbo = true;
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("title", "");
			hashMap.put("logo",
					"http://banners.jobs-portal.example/images/banner/android/banner1_03.png");
			hashMap.put("url", "http://blog.jobs-portal.example/?p=100");
			arrayList.add(hashMap);
			HashMap<String, String> hashMap1 = new HashMap<String, String>();
			hashMap1.put("title", "");
			hashMap1.put("logo",
					"http://banners.jobs-portal.example/images/banner/android/banner1_07.png");
			hashMap1.put("url", "http://blog.jobs-portal.example/?p=17");
			arrayList.add(hashMap1);
			HashMap<String, String> hashMap2 = new HashMap<String, String>();
			hashMap2.put("title", "");
			hashMap2.put("logo",
					"http://banners.jobs-portal.example/images/banner/android/banner1_08.png");
			hashMap2.put("url", "http://blog.jobs-portal.example/?p=22");
			arrayList.add(hashMap2);
			// Must run after arrayList is filled, because it adds one dot per entry.
			initDots();

			view_pager.setAdapter(new ImagePagerAdapter(getActivity(),
					arrayList, new EventClick() {

						@Override
						public void eventClick() {
							// index is the real banner position kept by MyOnPageChangeListener;
							// for the three entries above it is 0, 1 or 2, and that entry's url
							// goes to VRActivity as the "vr" extra.
							if (index == 0 || index == 1 || index == 2) {
								String vr = arrayList.get(index) .get("url");
								Bundle bundle = new Bundle();
								bundle.putString("vr", vr);
								intoActivity(VRActivity.class, bundle);
							}

						}
					}).setInfiniteLoop(true));

			view_pager.setOnPageChangeListener(new MyOnPageChangeListener());
			// Auto-scroll advances the banner every 5000 ms.
			view_pager.setInterval(5000L);
			view_pager.startAutoScroll();
			// Starting near the middle of the int range lets the infinite-loop adapter scroll both
			// ways. Subtracting the remainder makes the start a multiple of the size, so it shows
			// entry 0. With size 3, Integer.MAX_VALUE / 2 is 1073741823, whose remainder mod 3 is
			// 0, so the pager starts there on entry 0.
			view_pager.setCurrentItem(Integer.MAX_VALUE / 2
					- Integer.MAX_VALUE / 2 % ListUtils.getSize(arrayList));
			// On a display 1920 pixels high, keyHeight becomes 640, so onLayoutChange reacts only
			// to layout shifts larger than 640 pixels.
			screenHeight = context.getWindowManager().getDefaultDisplay()
					.getHeight();
			keyHeight = screenHeight / 3;// 弹起高度为屏幕高度的1/3
		}

	}

	/**
	 * Collects the three filter buttons, in on-screen order, into list.
	 */
	private void initBelveRel() {
		list = new ArrayList<View>();
		list.add(opport_position);
		list.add(opport_salary);
		list.add(opport_experience);
	}

	/**
	 * Position type labels shown by menu 1; their list positions become the jstype values sent in
	 * the item listener.
	 */
	@Override
	protected void initData() {
		list_positiontype = InitDataUtils.initPositionType();
	}

	public void lazyLoad() {
		if (isVisible) {
			// Cities and the first page load only once, however often the fragment becomes
			// visible; after a failed city request they load again the next time it does.
			if (isdata)
				return;
			isdata = true;
			Log.v("**", "message - comm");
			// The dialog stays up until showOppData or one of the error paths closes it.
			PromptManager.showProgressDialog(getActivity(), "", "正在获取数据...");
			VolleyHelper.getInstance().requestHttpPost("http://api-a.jobs-portal.example/xml/ReadCitiesxml.do", null ,new VolleyView() {

				@Override
				public void onHttpSuccess(String response) {
					try {
						JSONObject json = new JSONObject(response);

						// A fresh list on each success, so a retry never duplicates cities.
						list_citymondel = new ArrayList<CityMondel>();
						JSONArray array = json.getJSONArray("msg");
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.optJSONObject(i);
							CityMondel city = new CityMondel();
							// Each msg entry must carry VALUE, ID, PID and KEY; if one is missing,
							// getString throws, the catch clears isdata, and the next visibility
							// retries the whole load.
							String name = o.getString("VALUE");
							city.setId(o.getString("ID"));
							city.setName(name);
							city.setPid(o.getString("PID"));
							city.setKey(o.getString("KEY"));
							list_citymondel.add(city);
						}
						// The helper needs the filled city list, so it is built only here. Until
						// then the pull handlers and the filter listener find it null and only
						// show a toast.
						initViewHelper();
						Log.v("**", "http://api-a.jobs-portal.example/job/findjoblist.do");
						// Offset "0" with the default state of 0, so the first page replaces the
						// list.
						helper.getOppList("0");
					} catch (JSONException e) {
						e.printStackTrace();
						isdata = false;
						PromptManager.closeProgressDialog();
					}
					

				}
				
				@Override
				public void onErrorResponse(VolleyError error) {
					// Clearing isdata lets the next visibility repeat the city request.
					isdata = false;
					PromptManager.closeProgressDialog();
					opport_loadding.setVisibility(View.VISIBLE);
				} 
			});

		}
	}

	/**
	 * Builds one 8dp square banner dot with the given background. The margins of 5 are raw pixels,
	 * not dp.
	 */
	private View setDaoHangText(int id) {
		View text = new View(getActivity());
		LinearLayout.LayoutParams Viewpar = new LinearLayout.LayoutParams(
				DisplayUtil.dip2px(getActivity(), 8),
				DisplayUtil.dip2px(getActivity(), 8));
		Viewpar.setMargins(5, 5, 5, 5);
		text.setLayoutParams(Viewpar);
		text.setBackgroundResource(id);
		return text;
	}

	@ViewInject(R.id.mainlayout)
	private LinearLayout mainLayout;
	/**
	 * Search keyword from the search result; every filtered request sends it, and pull-down clears
	 * it.
	 */
	private String name = "";

	/**
	 * Child order in mainLayout must match arrayList, because the page listener recolours dots by
	 * child index; dot 0 starts focused to match oldPosition's initial 0.
	 */
	private void initDots() {
		for (int i = 0; i < arrayList.size(); i++) {
			if (i == 0) {
				mainLayout.addView(setDaoHangText(R.drawable.dot_focused));
			} else {
				mainLayout.addView(setDaoHangText(R.drawable.dot_normal));
			}
		}
	}

	/**
	 * Passes the fragment as the view that receives results, together with the parsed cities.
	 */
	public void initViewHelper() {
		helper = new OpportViewHelper(context, this, 0, list_citymondel);
	}

	@Override
	protected void setListener() {
		sv.setOnQueryTextListener(this);
		opport_position.setOnClickListener(this);
		opport_experience.setOnClickListener(this);
		opport_salary.setOnClickListener(this);
		position_cancel.setOnClickListener(this);
		hidde_view.setOnClickListener(this);
		search.setOnClickListener(this);
		city_select.setOnClickListener(this);
		// Layout changes of opp_layout are used to detect the soft keyboard in onLayoutChange.
		opp_layout.addOnLayoutChangeListener(this);
		pull_refresh_scroolview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					// 下拉刷新,上拉加载
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (helper != null) {
							// A reload resets paging to offset 0 in replace mode, drops the
							// keyword and makes later pull-ups unfiltered; selectTypeIndex keeps
							// its value.
							state = 0;
							isAll = true;
							start = 0;
							name = "";
							PromptManager.showProgressDialog(getActivity(), "",
									"正在获取数据...");
							helper.getOppList("0");
						} else {
							Toast.makeText(context, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (helper != null) {
							// From the first page, start goes 0 to 15, then 30. State 1 appends
							// the result, and onErrorResponse takes the 15 back if the request
							// fails.
							start = start + 15;

							state = 1;
							if (isAll) {
								helper.getOppList(start + "");
							} else {
								// With no filter chosen, the request still sends the keyword.
								// Otherwise it repeats the last filter with helper.value, a helper
								// field that onActivityResult clears.
								if (selectTypeIndex == -1) {
									helper.getOppList_Salary(start + "", "", "",
											name);
								} else {
									helper.getOppList_Salary(
											start + "",
											tiaojianshaixuan[selectTypeIndex],
											helper.value, name);
								}
							}
						} else {
							Toast.makeText(context, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
						}

					}
				});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes whichever list the adapter shows, so issearch picks between
				// list_search and list_opp; both paths pass id, name and type "opp".
				Bundle bundle = new Bundle();
				if (issearch) {
					String position_id = list_search.get(position).getId();
					bundle.putString("id", position_id);
					bundle.putString("type", "opp");
					bundle.putString("name", list_search.get(position).getName());
					intoActivity(PositionEntDetailsActivity.class, bundle);
				} else {
					String position_id = list_opp.get(position).getId();
					bundle.putString("id", position_id);
					bundle.putString("type", "opp");
					bundle.putString("name", list_opp.get(position).getName());
					intoActivity(PositionEntDetailsActivity.class, bundle);
				}

			}
		});
		
		//左侧二级菜单改变事件
		position_left_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A pick closes the panel, unchecks all three buttons, and sets state 0 so
						// the filtered result replaces the list from offset 0.
						if (helper != null) {
							istrue = false;
							hidde_view.setVisibility(View.GONE);
							position_layout.setVisibility(View.GONE);
							PromptManager.showProgressDialog(getActivity(), "",
									"正在获取数据...");
							opport_position.setChecked(false);
							opport_salary.setChecked(false);
							opport_experience.setChecked(false);
							state = 0;
							// Menu 3 positions: 0 repeats the current filter with an empty value;
							// 1 is selectTypeIndex 4 with "1"; 2 is selectTypeIndex 3 with "0"; 3
							// to 6 filter on "state".
							if (SecondaryIndex == 3) {
								if (position == 0) {
									isAll = true;
									start = 0;
									PromptManager.showProgressDialog(
											getActivity(), "", "正在获取数据...");
									helper.getOppList_Salary(
											start + "",
											tiaojianshaixuan[selectTypeIndex],
											"", name);
								} else if (position == 1) {
									isAll = false;
									selectTypeIndex = 4;
									start = 0;
									PromptManager.showProgressDialog(
											getActivity(), "", "正在获取数据...");
									// 在此处重新获取 数据
									helper.getOppList_Salary(start + "",
											tiaojianshaixuan[selectTypeIndex],
											"1", name);
								} else if (position == 2) {
									isAll = false;
									selectTypeIndex = 3;
									start = 0;
									PromptManager.showProgressDialog(
											getActivity(), "", "正在获取数据...");
									// 在此处重新获取 数据
									helper.getOppList_Salary(start + "",
											tiaojianshaixuan[selectTypeIndex],
											"0", name);
								} else {
									isAll = false;
									start = 0;
									selectTypeIndex = 5;
									// Maps positions 3, 4, 5 and 6 to states 0, 1, 2 and 3, that
									// is position minus 3.
									int position_state = 1;
									if (position == 3) {
										position_state = 0;
									} else if (position == 4) {
										position_state = 1;
									} else if (position == 5) {
										position_state = 2;
									} else if (position == 6) {
										position_state = 3;
									}
									PromptManager.showProgressDialog(
											getActivity(), "", "正在获取数据...");
									// 在此处重新获取 数据
									helper.getOppList_Salary(
											start + "",
											tiaojianshaixuan[selectTypeIndex],
											position_state + "", name);
								}
							} else if (SecondaryIndex == 1) {
								// Position 0 sends an empty jstype value; any other position is
								// sent as the value itself, for example the third entry sends "2".
								if (position == 0) {
									isAll = false;
									selectTypeIndex = 0;
									start = 0;
									PromptManager.showProgressDialog(
											getActivity(), "", "正在获取数据...");
									// 在此处重新获取 数据
									helper.getOppList_Salary(start + "",
											tiaojianshaixuan[selectTypeIndex],
											"", name);
								} else {
									isAll = false;
									selectTypeIndex = 0;
									start = 0;
									PromptManager.showProgressDialog(
											getActivity(), "", "正在获取数据...");
									// 在此处重新获取 数据
									helper.getOppList_Salary(start + "",
											tiaojianshaixuan[selectTypeIndex],
											position + "", name);
								}
							} else if (SecondaryIndex == 2) {
								// The leading "全部" entry shifts the salary ranges by one, so
								// position 3 sends "2". Choosing it sets isAll true, so a later
								// pull-up uses the plain getOppList.
								if (position == 0) {
									isAll = true;
									selectTypeIndex = 2;
									start = 0;
									PromptManager.showProgressDialog(
											getActivity(), "", "正在获取数据...");
									helper.getOppList_Salary(
											start + "",
											tiaojianshaixuan[selectTypeIndex],
											"", name);
								} else {
									isAll = false;
									selectTypeIndex = 2;
									start = 0;
									PromptManager.showProgressDialog(
											getActivity(), "", "正在获取数据...");
									// 在此处重新获取 数据
									helper.getOppList_Salary(
											start + "",
											tiaojianshaixuan[selectTypeIndex],
											(position - 1) + "", name);
								}
							}
						} else {
							Toast.makeText(context, "正在加载,请稍后", Toast.LENGTH_SHORT).show();
						}
					}

				});
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads back the hint just set; isdata stops lazyLoad from loading again on later
		// visibility.
		if (getUserVisibleHint()) {
			Log.v("**", "opp");
			isVisible = true;

			lazyLoad();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The overlay behind the panel: tapping it closes the panel and restores the list.
		case R.id.view:
			listview.setVisibility(View.GONE);
			hidde_view.setVisibility(View.GONE);
			mPullRefreshListView.setFocusable(true);
			position_layout.setVisibility(View.GONE);
			istrue = false;
			break;
		case R.id.opport_position:
			// initSecondaryMenu compares its argument with the old SecondaryIndex to decide
			// whether to toggle or switch menus, so SecondaryIndex is assigned only after that
			// call in all three cases.
			selectTypeIndex = 0;
			initSecondaryMenu(1);
			SecondaryIndex = 1;// 职位筛选
			opport_salary.setChecked(false);
			opport_experience.setChecked(false);
			// openPosition fills only menus 2 and 3, so the position menu's adapter is assigned
			// here after the panel opens.
			if (list_positiontype == null) {
				oppAdapter = new OppsalaryAdapter(context, list_positiontype);
				position_left_listview.setAdapter(oppAdapter);
			} else {
				oppAdapter = new OppsalaryAdapter(context, list_positiontype);
				position_left_listview.setAdapter(oppAdapter);
			}

			break;
		case R.id.opport_salary:
			selectTypeIndex = 1;
			initSecondaryMenu(2);
			opport_position.setChecked(false);
			opport_experience.setChecked(false);
			SecondaryIndex = 2;// 薪资筛选
			break;
		case R.id.opport_experience:
			opport_salary.setChecked(false);
			opport_position.setChecked(false);
			selectTypeIndex = 5;
			initSecondaryMenu(3);
			SecondaryIndex = 3;
			break;
		case R.id.position_cancel:
			istrue = false;
			closePosition();
			break;
		case R.id.search:
			intoActivity(SearchActivity.class);
			break;
		case R.id.city_select:
			Toast.makeText(context, "其他城市暂未开放!", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the panel and overlay and blocks the main list. The parameter state is the menu number
	 * and hides the field of the same name.
	 */
	private void openPosition(int state) {


		position_layout.setVisibility(View.VISIBLE);
		hidde_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setFocusable(false);
		mPullRefreshListView.setClickable(false);
		if (state == 2) {
			list_str = new ArrayList<String>();
			list_str.add("全部");
			list_str.add("0-4k");
			list_str.add("4K-6K");
			list_str.add("6K-8K");
			list_str.add("8k-10k");
			list_str.add("10k-15k");
			list_str.add("15+");
			oppAdapter = new OppsalaryAdapter(context, list_str);
			position_left_listview.setAdapter(oppAdapter);
		} else if (state == 3) {

			getGaoji();
			oppAdapter = new OppsalaryAdapter(context, list_gaoji);
			position_left_listview.setAdapter(oppAdapter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 carries a chosen city; 200 carries a search response and its keyword.
		if (data != null) {
			switch (resultCode) {
			case 0:
				String cityName = data.getStringExtra("cityName");
				String cityID = data.getStringExtra("cityID");
				city_select.setText(cityName);
				start = 0;
				// Restarts from offset 0 and sends the city id as the value for the parameter that
				// selectTypeIndex currently picks.
				helper.getOppList_Salary(start + "",
						tiaojianshaixuan[selectTypeIndex], cityID + "", name);
				break;
			case 200:
				// The search response replaces list_opp. Clearing helper.value makes a later
				// pull-up send the keyword with an empty filter value.
				isAll = false;
				list_opp.clear();
				start = 0;
				String response = data.getExtras().getString("data");
				name = data.getExtras().getString("name");
				helper.value = "";
				try {
					JSONObject json = new JSONObject(response);
					JSONArray array = json.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						OpportunityMondel bean = new OpportunityMondel();
						String[] city_str = null;
						if (!o.isNull("CITY")) {
							// CITY holds parts joined by "_", and the second part is the city id;
							// for example "p_12" gives "12", which is then matched against the ids
							// of list_citymondel. With no match the bean's city stays unset.
							city_str = o.getString("CITY").split("_");
						}
						String city = "";
						if (city_str != null) {
							city = city_str[1];
						}
						for (int j = 0; j < list_citymondel.size(); j++) {
							if (city.equals(list_citymondel.get(j).getId())) {
								bean.setCity(list_citymondel.get(j).getName());
							}
						}
						bean.setId(o.getString("JM_ID"));
						// Null CM_LOGO, STATE and CM_VR become "", "-1" and "". The other keys are
						// required, and a missing one throws, leaving only the entries parsed
						// before it.
						if (o.isNull("CM_LOGO")) {
							bean.setImage("");
						} else {
							bean.setImage(o.getString("CM_LOGO"));
						}

						bean.setName(o.getString("JM_NAME"));
						bean.setSalary(o.getString("JM_SALARY"));
						if (o.isNull("STATE")) {
							bean.setState("-1");
						} else {
							bean.setState(o.getString("STATE"));
						}
						bean.setWorkexp(o.getString("JM_WORKEXP"));
						bean.setTime(o.getString("JM_CRE_TIME"));
						bean.setCname(o.getString("CM_JC"));
						if (o.isNull("CM_VR")) {
							bean.setVr("");
						} else {
							bean.setVr(o.getString("CM_VR"));
						}
						list_opp.add(bean);
						adapter = new OpportunityAdapter(list_opp, context);
						mPullRefreshListView.setAdapter(adapter);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Position in this list is what the menu 3 item handler reads: 0 all, 1 and 2 sort orders, 3
	 * to 6 the four state values.
	 */
	public void getGaoji() {
		list_gaoji = new ArrayList<String>();
		list_gaoji.add("全部");
		list_gaoji.add("工资最高");
		list_gaoji.add("最新发布");
		list_gaoji.add("置顶");
		list_gaoji.add("Hot");
		list_gaoji.add("精准");
		list_gaoji.add("品牌");
	}

	/**
	 * Opens the separate listview with the overlay and blocks the main list; list_str is filled by
	 * initOppAdapterData for the given state.
	 */
	private void open(int state, List<String> list_str) {

		listview.setVisibility(View.VISIBLE);
		hidde_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setFocusable(false);
		mPullRefreshListView.setClickable(false);

		initOppAdapterData(state);
		oppAdapter = new OppsalaryAdapter(getActivity(), list_str);
		listview.setAdapter(adapter);
	}

	// 关闭二级菜单
	private void closePosition() {
		// Restores focus and clicks on the main list. It does not reset istrue, so callers do that
		// themselves.
		position_layout.setVisibility(View.GONE);
		hidde_view.setVisibility(View.GONE);
		mPullRefreshListView.setFocusable(true);
		mPullRefreshListView.setClickable(true);
	}

	// 选择项处理
	private void initSecondaryMenu(int index) {
		// Three cases. If the panel is closed, it opens on this menu. If another menu is open,
		// only the labels are swapped. If the same menu is open, the panel closes. For example,
		// tapping salary twice opens the panel and then closes it.
		if (!istrue) {
			istrue = true;
			openPosition(index);
			mPullRefreshListView.setClickable(false);
			mPullRefreshListView.setEnabled(false);
		} else if (index != SecondaryIndex) {
			mPullRefreshListView.setClickable(false);
			mPullRefreshListView.setEnabled(false);

			if (index == 1) {
				oppAdapter = new OppsalaryAdapter(context, list_positiontype);
				position_left_listview.setAdapter(oppAdapter);
			} else if (index == 2) {
				// Both this list and openPosition's fixed salary list start with "全部", so the item
				// handler's position-minus-one mapping holds for either.
				list_str = InitDataUtils.initSalary();
				list_str.add(0, "全部");
				oppAdapter = new OppsalaryAdapter(context, list_str);
				position_left_listview.setAdapter(oppAdapter);
			} else if (index == 3) {
				getGaoji();
				oppAdapter = new OppsalaryAdapter(context, list_gaoji);
				position_left_listview.setAdapter(oppAdapter);
			}
		} else if (index == SecondaryIndex) {
			istrue = false;
			closePosition();
			mPullRefreshListView.setClickable(true);
			mPullRefreshListView.setEnabled(true);
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		// Filters only the rows already loaded, without a request. issearch makes item clicks read
		// list_search, and returning false leaves the SearchView's default handling in place.
		issearch = true;

		context.main_radiogroup.setVisibility(View.VISIBLE);
		list_search = new ArrayList<OpportunityMondel>();
		for (int i = 0; i < list_opp.size(); i++) {
			// A row matches when its name contains the query as a case-sensitive substring.
			if (list_opp.get(i).getName().indexOf(query) != -1) {
				list_search.add(list_opp.get(i));
			}
			OpportunityAdapter adapter = new OpportunityAdapter(list_search,
					getContext());
			mPullRefreshListView.setAdapter(adapter);
		}

		return false;
	}
	public void searchViewScale() {
		// Scales the search header vertically from 0 to full height around its centre over 300 ms.
		ScaleAnimation s = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		s.setDuration(300);
		opp_head_searchlayout.startAnimation(s);

	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	private int screenHeight = 0;// 屏幕高度
	private int keyHeight = 0; // 软件盘弹起后所占高度阀值
	private boolean islunbo = false;// 避免重复创建轮播和导航小圆点

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
		// 监听底部输入区，高度变化了的话可以推断是软键盘的弹起或关闭
		if (oldBottom != 0 && bottom != 0
				&& (oldBottom - bottom) > keyHeight) {
			context.main_radiogroup.setVisibility(View.INVISIBLE);
		} else if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom) > keyHeight) {
			context.main_radiogroup.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void showOppData(List<OpportunityMondel> list) {
		Log.v("**", "---------showOppData");
		// Any fresh result ends a local search, closes the panel and overlay, re-enables the list
		// and stops the pull animation.
		issearch = false;
		mPullRefreshListView.setClickable(true);
		mPullRefreshListView.setEnabled(true);
		opport_loadding.setVisibility(View.GONE);
		position_layout.setVisibility(View.GONE);
		hidde_view.setVisibility(View.GONE);
		pull_refresh_scroolview.onRefreshComplete();
		if (state == 0) {
			if (list_opp != null) {
				list_opp.clear();
			}
			// All three branches adopt the helper's list as list_opp.
			if (isAll) {
				list_opp = list;
			} else {
				if (SecondaryIndex == 2) {
					list_opp = list;
				} else {
					list_opp = list;
				}
			}
			adapter = new OpportunityAdapter(list_opp, context);
			mPullRefreshListView.setAdapter(adapter);
			PromptManager.closeProgressDialog();
			// An empty first page shows the empty-state layout instead of the list.
			if (list_opp.size() == 0) {
				opp_nolist_layout.setVisibility(View.VISIBLE);
			} else {
				opp_nolist_layout.setVisibility(View.GONE);
			}
		} else {
			if (list.size() == 0) {
				Toast.makeText(getActivity(), "没有更多数据了!", Toast.LENGTH_SHORT).show();
			} else {
				if (list_opp != null) {
					// The old size is the position of the first new row, so selecting it keeps the
					// view where the new rows begin; 15 rows plus 15 more selects row 15.
					int index = list_opp.size();
					for (int i = 0; i < list.size(); i++) {
						list_opp.add(list.get(i));
					}
					if (!isAll) {
						Log.v("-fdf", "fdf");
					}
					PromptManager.closeProgressDialog();
					adapter = new OpportunityAdapter(list_opp, context);
					mPullRefreshListView.setAdapter(adapter);

					mPullRefreshListView.setSelection(index);
				} else {
					list_opp = list;
					PromptManager.closeProgressDialog();
					adapter = new OpportunityAdapter(list_opp, context);
					mPullRefreshListView.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * Each pass i of the outer loop copies one state, keeping the original order: 0 for "0", 1 for
	 * "1", 2 for "2", 3 for "3", 4 for "-1". Other passes add nothing, and rows with any other
	 * state are not copied.
	 */
	public List<OpportunityMondel> paixu(List<OpportunityMondel> li) {
		List<OpportunityMondel> list = new ArrayList<OpportunityMondel>();
		for (int i = 0; i < li.size(); i++) {
			for (int j = 0; j < li.size(); j++) {
				if (li.get(j).getState().equals("0") && i == 0) {
					list.add(li.get(j));
				} else if (li.get(j).getState().equals("1") && i == 1) {
					list.add(li.get(j));
				} else if (li.get(j).getState().equals("2") && i == 2) {
					list.add(li.get(j));
				}
				if (li.get(j).getState().equals("3") && i == 3) {
					list.add(li.get(j));
				} else if (i == 4 && li.get(j).getState().equals("-1")) {
					list.add(li.get(j));
				}
			}
		}
		return list;
	}

	/**
	 * Only state 2 fills the six salary ranges; any other state leaves list_str empty.
	 */
	public void initOppAdapterData(int state) {
		list_str = new ArrayList<String>();

		if (state == 2) {

			list_str.add("3K以下");

			list_str.add("3k-5k");

			list_str.add("5k-10k");

			list_str.add("10k-20k");

			list_str.add("20-50k");

			list_str.add("50k以上");
		}
	}

	/**
	 * Maps the pager's large virtual position to a banner entry with modulo. It updates the title
	 * and moves the focused dot from oldPosition to the new entry. With 3 entries, position
	 * 1073741825 maps to entry 2.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			index = position % ListUtils.getSize(arrayList);
			lunbo_title.setText(arrayList.get(
					position % ListUtils.getSize(arrayList)).get("title"));

			mainLayout.getChildAt(oldPosition).setBackgroundResource(
					R.drawable.dot_normal);
			mainLayout.getChildAt(
					position % ListUtils.getSize(arrayList)).setBackgroundResource(
					R.drawable.dot_focused);
			oldPosition = position % ListUtils.getSize(arrayList);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int scrollState) {

		}
	}

	/**
	 * index is read by the banner click handler; oldPosition is the dot currently focused.
	 */
	private int index, oldPosition;
	/**
	 * Banner entries, each with "title", "logo" and "url" keys.
	 */
	private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

	@Override
	public void showPositionDetails(String result) {

	}

	/**
	 * A failed request hides the progress dialog, ends the pull, takes back the page offset a
	 * failed page-up added and shows the loading layout again so the user can retry.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		PromptManager.closeProgressDialog();
		pull_refresh_scroolview.onRefreshComplete();
		// If a page-up moved start to 30 and then failed, this returns it to 15, so the next
		// pull-up asks for the same page again.
		if (state == 1) {
			start = start - 15;
		}
		opport_loadding.setVisibility(View.VISIBLE);
	}

}
