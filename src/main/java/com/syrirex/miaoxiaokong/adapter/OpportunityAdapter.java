/*
 * Binds a list of job-opportunity models to ListView rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Each getView call fills the text views from the model at that
 * position and formats the salary through PositionUtils. It then loads the company image with
 * Universal Image Loader or shows a placeholder, switches between the two company-name views by
 * the VR field, and picks a label and background from the state code. The adapter keeps the
 * caller's list rather than a copy, so changes to it appear after notifyDataSetChanged.
 */
package com.syrirex.miaoxiaokong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.mondel.OpportunityMondel;
import com.syrirex.miaoxiaokong.utils.PositionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class OpportunityAdapter extends BaseAdapter {
	/**
	 * Caller's data, read directly by getCount and getView, so the row count follows its current
	 * size.
	 */
	private List<OpportunityMondel> list;
	private Context context;
	private RequestManager req;

	public OpportunityAdapter(List<OpportunityMondel> list, Context context) {
		super();
		this.list = list;
		this.context = context;

		// One Glide request manager per adapter, bound to the context passed in.
		req = Glide.with(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position itself, boxed as an Integer, not the model at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//获取数据
		OpportunityMondel bean = list.get(position);
		ViewHolder viewholder;
		// A null convertView means no recycled row is available. A new row is inflated, each child
		// is looked up once, and the holder is stored in the tag so later binds skip findViewById.
		if(convertView==null){
			viewholder=new ViewHolder();
			x.view().inject(viewholder, convertView);
			// Inflated without a parent, so the item layout's root layout params are not resolved
			// against the ListView.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_opportunity_listview, null);

			viewholder.item_opp_salary=(TextView)convertView.findViewById(R.id.item_opp_salary);//薪资
			viewholder.item_opp_positionName=(TextView)convertView.findViewById(R.id.item_opp_positionName);//职位名称
			viewholder.item_opp_companyName=(TextView)convertView.findViewById(R.id.item_opp_companyName);//公司名称
			viewholder.item_opp_workexp=(TextView)convertView.findViewById(R.id.item_opp_workexp);//工作经验
			viewholder.item_opp_time=(TextView)convertView.findViewById(R.id.item_opp_time);//时间
			viewholder.item_opp_city=(TextView)convertView.findViewById(R.id.item_opp_city);//地区
			viewholder.item_opp_state=(TextView)convertView.findViewById(R.id.item_opp_state);//标签

			viewholder.vr=(ImageView)convertView.findViewById(R.id.item_opp_vr);//VR标识
			viewholder.image=(ImageView)convertView.findViewById(R.id.item_opp_circularImage);//职位图标

			viewholder.item_opp_companyNamevr=(TextView)convertView.findViewById(R.id.item_opp_companyNamevr);//公司名称
			convertView.setTag(viewholder);
		}else{
			// Recycled row: its tag is the holder stored by the branch above.
			viewholder=(ViewHolder)convertView.getTag();
		}
		//绑定数据
		viewholder.item_opp_salary.setText(PositionUtils.getInstance().getsalary(Integer.parseInt(bean.getSalary())));
		viewholder.item_opp_positionName.setText(bean.getName());
		viewholder.item_opp_companyName.setText(bean.getCname());
		viewholder.item_opp_workexp.setText(bean.getWorkexp());
		viewholder.item_opp_time.setText(bean.getTime());
		viewholder.item_opp_city.setText(bean.getCity());
		viewholder.item_opp_companyNamevr.setText(bean.getCname());


		// Configures the Universal Image Loader singleton on each bind. The memory cache is
		// limited to 13 percent of available memory and the disk cache to 50 MB or 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSizePercentage(13)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100) // 缓存的文件数量
				.writeDebugLogs() // 打印log信息
				.build();
		// 全局初始化此配置
		ImageLoader.getInstance().init(config);
		// Drawable qy serves as both the loading and the failure image.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.qy) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.qy) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		//加载图片
		if (!bean.getImage().equals("")) {
			// The image value is a file name appended to the fixed upload path. An empty name
			// skips the load and shows the placeholder, also in a recycled row.
			ImageLoader.getInstance().displayImage("http://cdn.example/upload/co/"+bean.getImage(), viewholder.image, options);
		} else {
			// Cancels any load still pending on this recycled ImageView, so a late result cannot
			// replace the placeholder set next.
			ImageLoader.getInstance().cancelDisplayTask(viewholder.image);
			viewholder.image.setImageResource(R.drawable.qy);
		}

		// A non-empty VR value shows the alternate company-name view and hides the plain one, and
		// an empty value does the reverse. Both branches set every view because a recycled row
		// keeps the visibility from its last bind.
		if (!bean.getVr().equals("")) {
			viewholder.vr.setVisibility(View.GONE);
			viewholder.item_opp_companyNamevr.setVisibility(View.VISIBLE);
			viewholder.item_opp_companyName.setVisibility(View.GONE);
		} else {
			viewholder.vr.setVisibility(View.GONE);
			viewholder.item_opp_companyNamevr.setVisibility(View.GONE);
			viewholder.item_opp_companyName.setVisibility(View.VISIBLE);
		}

		// Codes "0" to "3" each set a label text and a background drawable; for example "1" shows
		// Hot on dsadsa_03. Any other code blanks the label and makes it INVISIBLE, so it still
		// takes up its space. A null state throws on equals.
		if (bean.getState().equals("0")) {
			viewholder.item_opp_state.setText("置顶");
			viewholder.item_opp_state.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.dsadsa_10));
			viewholder.item_opp_state.setVisibility(View.VISIBLE);
		} else if (bean.getState().equals("1")) {
			viewholder.item_opp_state.setText("Hot");
			viewholder.item_opp_state.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.dsadsa_03));
			viewholder.item_opp_state.setVisibility(View.VISIBLE);
		} else if (bean.getState().equals("2")) {
			viewholder.item_opp_state.setText("精准");
			viewholder.item_opp_state.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.dsadsa_06));
			viewholder.item_opp_state.setVisibility(View.VISIBLE);
		} else if (bean.getState().equals("3")) {
			viewholder.item_opp_state.setText("品牌");
			viewholder.item_opp_state.setBackgroundDrawable(context
					.getResources().getDrawable(R.drawable.dsadsa_08));
			viewholder.item_opp_state.setVisibility(View.VISIBLE);
		} else {
			viewholder.item_opp_state.setText("");
			viewholder.item_opp_state.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	/**
	 * Holds the child views of one row and is stored as that row's tag. Only image carries
	 * ViewInject, and getView assigns every field with findViewById.
	 */
	class ViewHolder{
		TextView item_opp_salary;
		TextView item_opp_positionName;
		TextView item_opp_companyName;
		TextView item_opp_workexp;
		TextView item_opp_time;
		TextView item_opp_city;
		TextView item_opp_state;

		ImageView vr;
		TextView item_opp_companyNamevr;
		@ViewInject(R.id.item_opp_circularImage)
		ImageView image;
	}
}
