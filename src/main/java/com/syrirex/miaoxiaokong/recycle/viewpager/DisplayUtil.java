/*
 * Converts dp to pixels using the display density.
 */
package com.syrirex.miaoxiaokong.recycle.viewpager;

import android.content.Context;

public class DisplayUtil {

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.0, so the result is 5.
		return (int) (dipValue * scale + 0.5f);
	}
}
