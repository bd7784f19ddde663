/*
 * Builds a ranking screen from a looping image banner, two week lists, a tag flow layout and eight
 * text links. setLayout fills arrayList with three fixed banner entries, makes one dot per entry
 * and starts the AutoScrollViewPager. MyOnPageChangeListener then keeps the shared index and
 * oldPosition fields in step with the visible page, so the dots and the banner click log follow
 * it. initData asks RankingListViewHelper for the week data once, and the RankingListView methods
 * below fill the views from the lists passed to them. Each text link opens its entry's url with an
 * ACTION_VIEW intent.
 */
package com.syrirex.miaoxiaokong.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.activity.base.BaseActivity;
import com.syrirex.miaoxiaokong.adapter.RankingWeekListAdapter;
import com.syrirex.miaoxiaokong.mondel.RankingWeekListMondel;
import com.syrirex.miaoxiaokong.presenters.RankingListViewHelper;
import com.syrirex.miaoxiaokong.presenters.viewinface.RankingListView;
import com.syrirex.miaoxiaokong.recycle.viewpager.AutoScrollViewPager;
import com.syrirex.miaoxiaokong.recycle.viewpager.DisplayUtil;
import com.syrirex.miaoxiaokong.recycle.viewpager.EventClick;
import com.syrirex.miaoxiaokong.recycle.viewpager.ImagePagerAdapter;
import com.syrirex.miaoxiaokong.recycle.viewpager.ListUtils;
import com.syrirex.miaozhundemo.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 排行榜
 */
public class RankingListActivity extends BaseActivity implements RankingListView,
		View.OnClickListener {
	@ViewInject(R.id.layout_head_title)
	private TextView title_head;

	@ViewInject(R.id.city_select)
	private TextView city_select;
	@ViewInject(R.id.rankinglist_weeklist_listview)
	private ListView listview1;
	@ViewInject(R.id.rankinglist_weeklist_listview2)
	private ListView listview2;
	@ViewInject(R.id.rankinglist_weeklist_text)
	private TextView rankinglist_weeklist_text;
	@ViewInject(R.id.ranking_flowlayout)
	private FlowLayout ranking_flowlayout;
	@ViewInject(R.id.rankinglist_bottom)
	private ImageView rankinglist_bottom;
	@ViewInject(R.id.wenzi_five)
	private TextView wenzi_five;
	@ViewInject(R.id.wenzi_textone)
	private TextView wenzi_textone;
	@ViewInject(R.id.wenzi_textthree)
	private TextView wenzi_textthree;
	@ViewInject(R.id.wenzi_six)
	private TextView wenzi_six;
	@ViewInject(R.id.wenzi_four)
	private TextView wenzi_four;
	@ViewInject(R.id.wenzi_seven)
	private TextView wenzi_seven;
	@ViewInject(R.id.wenzi_eight)
	private TextView wenzi_eight;
	@ViewInject(R.id.wenzi_texttwo)
	private TextView wenzi_texttwo;
	/**
	 * The banner pager; auto-scroll is started in setLayout and stopped in onPause.
	 */
	private AutoScrollViewPager viewPager;

	private LinearLayout mainLayout;
	/**
	 * Index, from 0 to size-1, of the dot now drawn as focused; it starts at 0 to match the first
	 * dot, which initDots makes focused.
	 */
	private int oldPosition;
	private RankingListViewHelper rankingListViewHelper;
	private TextView title;
	/**
	 * Banner entry of the current page, already reduced modulo the entry count; the banner click
	 * callback reads it.
	 */
	private int index;
	@ViewInject(R.id.search)
	private ImageView search;
	/**
	 * Banner entries, each a map with "title", "logo" and "url"; its size sets the number of dots
	 * and the modulus used on page positions.
	 */
	private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
	@ViewInject(R.id.layout_head_bc)
	private ImageButton back;
	/**
	 * Set on the first initData call so the week data is requested only once per activity
	 * instance.
	 */
	private boolean istrue = false;
	private int screenHeight = 0; // 手机屏幕的高度
	/**
	 * Set in setLayout to one third of screenHeight.
	 */
	private int keyHeight = 0;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_rankinglist);
		rankingListViewHelper = new RankingListViewHelper(getApplicationContext(), this);
		// The three banner entries must be added before initDots runs, because initDots makes one
		// dot per entry.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("title", "");
		map.put("logo", "http://cdn.example/images/banner/android/1.jpg");
		map.put("url", "http://www.baidu.com");
		arrayList.add(map);
		HashMap<String, String> map2 = new HashMap<String, String>();
		map2.put("title", "");
		map2.put("logo", "http://cdn.example/images/banner/android/2.jpg");
		map2.put("url", "http://www.baidu.com");
		arrayList.add(map2);
		HashMap<String, String> map3 = new HashMap<String, String>();
		map3.put("title", "");
		map3.put("logo", "http://cdn.example/images/banner/android/3.jpg");
		map3.put("url", "http://www.baidu.com");
		arrayList.add(map3);
		title = (TextView) findViewById(R.id.title);
		mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
		// initDots needs both the filled arrayList and mainLayout, so it runs only after both are
		// set.
		initDots(); // 初始化圆点
		viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		// The adapter loops without end; its click callback only logs the url and title of the
		// entry at index, which is 0 until a page is selected.
		viewPager.setAdapter(new ImagePagerAdapter(RankingListActivity.this,
				arrayList, new EventClick() {

					@Override
					public void eventClick() {
						Log.d("TAG", index +"处理点击每张图片的点击事件："
								+ arrayList.get(index).get("url")+"----:"+arrayList.get(index).get("title"));
					}
				}).setInfiniteLoop(true));

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The banner advances every 2000 ms.
		viewPager.setInterval(2000l);
		viewPager.startAutoScroll();
		// Starts near the middle of the int range so the user can swipe either way for a long
		// time, rounded down to a multiple of the entry count so the first page shows entry 0.
		// With 3 entries, Integer.MAX_VALUE / 2 is 1073741823 and 1073741823 % 3 is 0, so the
		// start item is 1073741823, which maps to entry 0 and the focused first dot.
		viewPager.setCurrentItem(Integer.MAX_VALUE
				/ 2
				- (Integer.MAX_VALUE / 2)
				% ListUtils.getSize(arrayList));
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); // 获取手机屏幕高度
		keyHeight = screenHeight / 3;
	}

	@Override
	public void initView() {
		title_head.setText("排行榜");
		// The head's city_select view is hidden, and its text and icons are reset as well.
		city_select.setVisibility(View.GONE);
		city_select.setText("返回");
		city_select.setCompoundDrawables(null, null, null, null);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The bottom image fills its parent and is stretched with FIT_XY before Glide loads into
		// it.
		rankinglist_bottom.setLayoutParams(mParams);
		rankinglist_bottom.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(this).load(
				"http://cdn.example/images/banner/android/4 .jpg")
				.into(rankinglist_bottom);
	}

	@Override
	public void initData() {
		// Guard so that repeated initData calls do not request the week data again.
		if (!istrue) {
		istrue = true;
		rankingListViewHelper.getWeekListData();
		}

	}

	@Override
	public void setListener() {
		search.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * desc:初始化圆点
	 *
	 * @return void
	 */

	private void initDots() {
		for (int i = 0; i < arrayList.size(); i++) {
			if (i == 0) {
				mainLayout
						.addView(setDaoHangText(R.drawable.dot_focused));
			} else {
				mainLayout.addView(setDaoHangText(R.drawable.dot_normal));
			}
		}
	}

	/**
	 * Builds one dot: a plain View sized 8 by 8 dp through DisplayUtil.dip2px, with 5 px margins
	 * on each side and the given drawable as its background.
	 */
	private View setDaoHangText(int id) {
		View text = new View(this);
		LinearLayout.LayoutParams Viewpar = new LinearLayout.LayoutParams(
				DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 8));
		Viewpar.setMargins(5, 5, 5, 5);
		text.setLayoutParams(Viewpar);
		text.setBackgroundResource(id);
		return text;
	}

	/**
	 * Stops the banner timer while the activity is paused.
	 */
	protected void onPause() {
		super.onPause();
		viewPager.stopAutoScroll();
	}

	protected void onResume() {
		super.onResume();

	}

	/**
	 * Binds the given list to the first list view through a new RankingWeekListAdapter, replacing
	 * any earlier adapter.
	 */
	public void showData(List<RankingWeekListMondel> list) {
		RankingWeekListAdapter adapter = new RankingWeekListAdapter(
				getApplicationContext(), list);
		listview1.setAdapter(adapter);
	}

	public void finDestroy() {

	}

	public void showLogo(ArrayList<HashMap<String, String>> array) {
	}

	/**
	 * Same as showData, but for the second list view.
	 */
	public void showPaihang(List<RankingWeekListMondel> paihang) {
		RankingWeekListAdapter adapter2 = new RankingWeekListAdapter(
				getApplicationContext(), paihang);
		listview2.setAdapter(adapter2);
	}

	/**
	 * Needs at least eight entries, each with "title" and "url": entries 0, 1 and 2 go to
	 * wenzi_textone, wenzi_texttwo and wenzi_textthree, and entries 3 to 7 go to wenzi_four
	 * through wenzi_eight. A shorter list throws IndexOutOfBoundsException partway through,
	 * leaving later links unset.
	 */
	public void showWenziPaihang(final List<Map<String,String>> wenzi_data) {
		wenzi_textone.setText(wenzi_data.get(0).get("title"));
		wenzi_textone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The url is read from wenzi_data at click time, parsed into a Uri and handed to
				// whichever activity handles ACTION_VIEW for it.
				Intent intent = new Intent();  
		        intent.setData(Uri.parse(wenzi_data.get(0).get("url")));  
		        intent.setAction(Intent.ACTION_VIEW);  
		        startActivity(intent);
			}
		});
		wenzi_texttwo.setText(wenzi_data.get(1).get("title"));
		wenzi_texttwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
		        intent.setData(Uri.parse(wenzi_data.get(1).get("url")));  
		        intent.setAction(Intent.ACTION_VIEW);  
		        startActivity(intent);
			}
		});
		wenzi_textthree.setText(wenzi_data.get(2).get("title"));
		wenzi_four.setText(wenzi_data.get(3).get("title"));
		wenzi_five.setText(wenzi_data.get(4).get("title"));
		wenzi_six.setText(wenzi_data.get(5).get("title"));
		wenzi_seven.setText(wenzi_data.get(6).get("title"));
		wenzi_eight.setText(wenzi_data.get(7).get("title"));
		wenzi_textthree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
		        intent.setData(Uri.parse(wenzi_data.get(2).get("url")));  
		        intent.setAction(Intent.ACTION_VIEW);  
		        startActivity(intent);
			}
		});
		wenzi_four.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
		        intent.setData(Uri.parse(wenzi_data.get(3).get("url")));  
		        intent.setAction(Intent.ACTION_VIEW);  
		        startActivity(intent);
			}
		});
		wenzi_five.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
		        intent.setData(Uri.parse(wenzi_data.get(4).get("url")));  
		        intent.setAction(Intent.ACTION_VIEW);  
		        startActivity(intent);
			}
		});
		wenzi_six.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
		        intent.setData(Uri.parse(wenzi_data.get(5).get("url")));  
		        intent.setAction(Intent.ACTION_VIEW);  
		        startActivity(intent);
			}
		});
		wenzi_seven.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
		        intent.setData(Uri.parse(wenzi_data.get(6).get("url")));  
		        intent.setAction(Intent.ACTION_VIEW);  
		        startActivity(intent);
			}
		});
		wenzi_eight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
		        intent.setData(Uri.parse(wenzi_data.get(7).get("url")));  
		        intent.setAction(Intent.ACTION_VIEW);  
		        startActivity(intent);
			}
		});
	}

	/**
	 * Shows the date text above the week list.
	 */
	public void showDate(String date) {
		rankinglist_weeklist_text.setText(date);
	}

	/*
	 * 
	 * 顶部轮播图的页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Page positions run far past the entry count, so each is reduced modulo it: with 3
			// entries, position 1073741824 gives index 1.
			index = position % ListUtils.getSize(arrayList);
			title.setText(arrayList.get(
					position % ListUtils.getSize(arrayList)).get("title"));

			// The old dot is reset before the new one is focused, so when both are the same dot it
			// still ends focused.
			mainLayout.getChildAt(oldPosition).setBackgroundResource(
					R.drawable.dot_normal);
			mainLayout.getChildAt(
					position % ListUtils.getSize(arrayList))
					.setBackgroundResource(R.drawable.dot_focused);

			// Saved so the next page change knows which dot to reset.
			oldPosition = position % ListUtils.getSize(arrayList);
		}
	}


	/**
	 * The search icon opens MessageDetailsActivity and the head back button closes this screen;
	 * other ids do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			intoActivity(MessageDetailsActivity.class);
			break;
		case R.id.layout_head_bc:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Collects the "name" of each map, then appends one padded TextView per name to the flow
	 * layout; existing tags are not removed, so a second call adds to them.
	 */
	public void showGuanjianzi(List<Map<String, String>> guanjianzi_data) {
		List<String> list_gjz = new ArrayList<String>();
		for (int i = 0; i < guanjianzi_data.size(); i++) {
			list_gjz.add(guanjianzi_data.get(i).get("name"));
		}
		for (String name : list_gjz) {
			TextView tag = new TextView(this);
			tag.setPadding(12, 6, 12, 6);
			tag.setText(name);
			ranking_flowlayout.addView(tag);
		}
	}
	
	/**
	 * BaseAdapter that shows each string of list_str in its own TextView.
	 */
	class MGridView extends BaseAdapter {
		private List<String> list_str;

		public MGridView(List<String> list_str) {
			this.list_str = list_str;
		}

		@Override
		public int getCount() {
			return list_str.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			// A fresh holder gets a new text view, which becomes convertView and carries the
			// holder as its tag.
			if (convertView == null) {
				viewholder = new ViewHolder();
				viewholder.text = new TextView(parent.getContext());
				convertView = viewholder.text;
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			viewholder.text.setText(list_str.get(position));
			return convertView;
		}
		class ViewHolder {
			TextView text;
		}
	}
}
