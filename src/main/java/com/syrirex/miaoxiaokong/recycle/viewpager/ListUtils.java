/*
 * A single static helper for sizing lists that callers may leave unset.
 */
package com.syrirex.miaoxiaokong.recycle.viewpager;

import java.util.List;

public class ListUtils {

	/**
	 * 列表的大小，null 时为 0
	 */
	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
