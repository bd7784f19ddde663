/*
 * One no-argument tap callback; ImagePagerAdapter calls it for any image, without saying which.
 */
package com.syrirex.miaoxiaokong.recycle.viewpager;

/**
 * 轮播图片的点击回调
 */
public interface EventClick {

	void eventClick();
}
