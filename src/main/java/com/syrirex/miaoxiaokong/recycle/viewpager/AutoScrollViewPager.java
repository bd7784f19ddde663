/*
 * A ViewPager that moves forward one page every interval milliseconds while auto scroll is on. A
 * Runnable on a main-looper Handler scrolls once and then reposts itself. startAutoScroll removes
 * any pending post before posting, so repeated calls leave only one chain. stopAutoScroll clears
 * the flag and the pending post.
 */
package com.syrirex.miaoxiaokong.recycle.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：每隔 interval 毫秒翻到下一页，最后一页之后回到第 0 页
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Defaults to 1500 ms; a new value from setInterval applies from the next repost, not to a
	 * post already queued.
	 */
	private long interval = 1500;
	private boolean isAutoScroll = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable scrollTask = new Runnable() {

		@Override
		public void run() {
			// Checked first so that a run after stopAutoScroll ends the chain instead of
			// reposting.
			if (!isAutoScroll) {
				return;
			}
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		// With zero or one page there is nothing to scroll, but the task still reposts itself
		// while auto scroll is on.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// Wraps around: with 3 pages, moving on from item 2 gives next = 3, which is at least 3,
		// so it becomes 0.
		if (next >= count) {
			next = 0;
		}
		setCurrentItem(next, true);
	}
}
