/*
 * Shows selectable friend entries with a name, a department, a salary and an avatar. Each model's
 * checked flag sets its row's checkbox background and state. A checkbox change writes that flag
 * and clears the flag on every other model, so afterwards at most one stays checked. The changed
 * model is then passed to the SelectFrendsView and the list is redrawn.
 */
package com.syrirex.miaoxiaokong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syrirex.miaoxiaokong.R;
import com.syrirex.miaoxiaokong.mondel.SelectFriendsMondel;
import com.syrirex.miaoxiaokong.presenters.viewinface.SelectFrendsView;
import com.syrirex.miaozhundemo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendsAdapter extends BaseAdapter {

	private List<SelectFriendsMondel> list;

	private Context c;

	private List<Integer> list_check = new ArrayList<Integer>();

	private int state = 0;

	/**
	 * Receives the model whose checkbox changed, after all flags have been updated.
	 */
	private SelectFrendsView mSelectFrendsView;

	private int checked = 0;

	/**
	 * Stays -1 until setSelectIndex is called.
	 */
	private int selectindex = -1;

	public SelectFriendsAdapter(Context c, List<SelectFriendsMondel> list,
                                SelectFrendsView view, int state) {
		this.c = c;
		this.list = list;
		this.mSelectFrendsView = view;
		this.state = state;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final SelectViewHolder viewholder;
		// A view is reused only when its tag holds a holder; otherwise a new row is inflated and
		// tagged.
		if (view != null && view.getTag() != null) {
			viewholder = (SelectViewHolder) view.getTag();
		} else {
			view = View.inflate(c, R.layout.item_selectfriends, null);
			viewholder = new SelectViewHolder();
			viewholder.check = (CheckBox) view
					.findViewById(R.id.selectfriends_check);
			viewholder.check2 = (CheckBox) view
					.findViewById(R.id.selectfriends_check2);
			viewholder.selectfr_name = (TextView) view
					.findViewById(R.id.selectfr_name);
			viewholder.hangye = (TextView) view
					.findViewById(R.id.selectfr_hangye);
			viewholder.salary = (TextView) view
					.findViewById(R.id.selectfr_salary);
			viewholder.recomm_image = (CircleImageView) view
					.findViewById(R.id.recomm_image);
			view.setTag(viewholder);
		}
		// getItem returns the model, so this cast holds. The model is final because the checkbox
		// listener captures it.
		final SelectFriendsMondel bean = (SelectFriendsMondel) getItem(position);

		viewholder.selectfr_name.setText(bean.getName());
		viewholder.hangye.setText(bean.getDept_name());
		viewholder.salary.setText(bean.getSalary());

		// The background follows the model flag, so rows rebound after notifyDataSetChanged show
		// the current selection.
		if (bean.isIschecked()) {
			viewholder.check
					.setBackgroundResource(R.drawable.quanxian_xuanzhongtubiao);
		} else {
			viewholder.check
					.setBackgroundResource(R.drawable.quanxian_weixuanzhongtubiao);
		}


		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				c)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSizePercentage(13)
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
		// The image value is used as a complete URI with no path prefix. An empty value starts no
		// load.
		if (!bean.getImage().equals("")) {
			ImageLoader.getInstance().displayImage(bean.getImage(),
					viewholder.recomm_image, options);
		}


		// The listener is reattached on every bind, so a recycled checkbox reports changes for its
		// current position only; the box first takes the model's flag without reporting it.
		viewholder.check.setOnCheckedChangeListener(null);
		viewholder.check.setChecked(bean.isIschecked());
		viewholder.check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Example: with three items and item 2 checked, checking item 0 sets item
						// 0 to true and items 1 and 2 to false. Item 0 is then reported and every
						// row rebinds.
						bean.setIschecked(isChecked);
						// single selection: clear every other item
						for (int i = 0; i < list.size(); i++) {
							if (i != position) {
								list.get(i).setIschecked(false);
							}
						}
						mSelectFrendsView.selectFriendsCheck(bean);
						// Rebinds the visible rows so cleared boxes update. Detaching the listener
						// before setChecked keeps those rebinds from firing this callback again.
						notifyDataSetChanged();
					}
				});
		

		return view;
	}

	class SelectViewHolder {
		CheckBox check;
		CheckBox check2;
		TextView selectfr_name;
		TextView hangye;
		TextView salary;
		CircleImageView recomm_image;
	}

	/**
	 * Replaces the stored index, which starts at -1.
	 */
	public void setSelectIndex(int selectIndex) {
		selectindex = selectIndex;
	}

}
