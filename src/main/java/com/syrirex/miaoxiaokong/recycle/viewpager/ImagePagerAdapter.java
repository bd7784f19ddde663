/*
 * PagerAdapter that builds a new ImageView for each page, loads the map's "logo" value into it
 * through the shared ImageLoader, and calls the EventClick on a tap. In infinite-loop mode it
 * reports Integer.MAX_VALUE pages and maps each position back into the list by modulo. destroyItem
 * removes the view, so pages off screen are not kept.
 */
package com.syrirex.miaoxiaokong.recycle.viewpager;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 轮播图片的适配器，list 中每项有 title、logo（图片地址）、url
 */
public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> list;
	private EventClick eventClick;
	private boolean isInfiniteLoop = false;

	public ImagePagerAdapter(Context context,
			ArrayList<HashMap<String, String>> list, EventClick eventClick) {
		this.context = context;
		this.list = list;
		this.eventClick = eventClick;
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initialises the singleton only once; SetFragment makes the same check, so whichever runs
		// first sets the configuration. It uses the application context, so the loader does not
		// hold the activity.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context
					.getApplicationContext()));
		}
	}

	/**
	 * 无限循环时页数为 Integer.MAX_VALUE，位置对列表大小取余
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		int size = ListUtils.getSize(list);
		// An empty list gives 0 pages even in loop mode, which also keeps getPosition from taking
		// a modulo by zero.
		if (size == 0) {
			return 0;
		}
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	private int getPosition(int position) {
		// With 3 images, position 7 maps to 7 % 3 = 1, the second image; without looping, the
		// position is used as is.
		return isInfiniteLoop ? position % ListUtils.getSize(list) : position;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the ImageView itself, so comparing identities matches each page to
		// its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Only the "logo" entry is read here; "title" and "url" are not used by this adapter.
		HashMap<String, String> map = list.get(getPosition(position));
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(map.get("logo"), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null callback makes taps do nothing instead of throwing.
				if (eventClick != null) {
					eventClick.eventClick();
				}
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
