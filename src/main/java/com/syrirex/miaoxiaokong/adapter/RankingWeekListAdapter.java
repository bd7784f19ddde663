/*
 * Binds weekly ranking entries to list rows that show a name, a phone number, a recommendation
 * count, an amount of money and a round photo. getView reuses a row whose tag holds a
 * WeekListViewHolder and otherwise inflates a new one. It then writes the model's fields into the
 * held views and starts a photo load only when a file name is present.
 */
package com.syrirex.miaoxiaokong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.mondel.RankingWeekListMondel;
import com.syrirex.miaozhundemo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class RankingWeekListAdapter extends BaseAdapter {
	
	private Context context;

	private List<RankingWeekListMondel> list;

	public RankingWeekListAdapter(Context c, List<RankingWeekListMondel> list){
		this.context = c;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the model itself, so callers can cast the result to RankingWeekListMondel.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		WeekListViewHolder viewholder;
		// A passed-in view is reused only if its tag holds a holder. A view with no tag is
		// replaced by a fresh inflate.
		if (view != null && view.getTag() != null) {
			viewholder = (WeekListViewHolder) view.getTag();
		} else {
			view = View.inflate(context, R.layout.item_rankinglist_weeklist,
					null);
			viewholder = new WeekListViewHolder();
			viewholder.image = (CircleImageView) view
					.findViewById(R.id.item_weeklist_image);
			viewholder.name = (TextView) view
					.findViewById(R.id.item_rankingName);
			viewholder.mobile = (TextView) view
					.findViewById(R.id.item_rankingMobile);
			viewholder.recommended_number = (TextView) view
					.findViewById(R.id.item_rankingNum);
			viewholder.commission = (TextView) view
					.findViewById(R.id.item_rankingMoney);
			view.setTag(viewholder);
		}
		RankingWeekListMondel bean = list.get(position);
		viewholder.name.setText(bean.getName());
		viewholder.mobile.setText(bean.getTel());
		// Values are concatenated as they are; for example tuijian "5" gives 已推荐 5 人 and money
		// "30" gives ￥30. A null value prints as the text null.
		viewholder.recommended_number.setText("已推荐 "+bean.getTuijian()+" 人");
		viewholder.commission.setText("￥"+bean.getMoney());
		// Same global loader setup as OpportunityAdapter, run on each bind, with touxiang as the
		// loading and failure image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().memoryCacheSizePercentage(13)
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
				// 缓存的文件数量
				.writeDebugLogs()
				// 打印log信息
				.build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(config);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.touxiang) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.touxiang) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		// The photo value is a file name appended to a fixed upload path. An empty name starts no
		// load and leaves the image view as it was.
		if (!bean.getPhoto().equals("")) {
			ImageLoader.getInstance().displayImage(
					"http://img.example/upload/photo/" + bean.getPhoto(),
					viewholder.image, options);
		}

		return view;
	}
	
	/**
	 * Child views of one row, kept in the row's tag for reuse.
	 */
	class WeekListViewHolder {
		CircleImageView image;
		TextView name;
		TextView mobile;
		TextView recommended_number;
		TextView commission;
		TextView zan;
	}

}
