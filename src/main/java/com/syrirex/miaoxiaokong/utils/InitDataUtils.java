/*
 * Builds lists of fixed option labels: salary ranges, position categories, employment types and
 * education levels. Each call allocates a new ArrayList, so a caller may change its copy without
 * affecting later calls.
 */
package com.syrirex.miaoxiaokong.utils;

import java.util.ArrayList;
import java.util.List;

public class InitDataUtils {

	/**
	 * Ranges run from lowest to highest, so index 0 is 0-4k and index 5 is 15+;
	 * PositionUtils.list_salary holds the same labels in the same order.
	 */
	public static List<String> initSalary() {

		List<String> list = new ArrayList<>();
		list.add("0-4k");
		list.add("4K-6K");
		list.add("6K-8K");
		list.add("8k-10k");
		list.add("10k-15k");
		list.add("15+");
		return list;
	}

	public static List<String> initPositionType() {
		List<String> list = new ArrayList<>();
		list.add("全部");
		list.add("市场/销售");
		list.add("职能");
		list.add("金融");
		return list;
	}

	public static List<String> initDeptType() {
		List<String> list = new ArrayList<>();
		list.add("全职");
		list.add("兼职");
		return list;
	}

	public static List<String> initDegree() {
		List<String> list_degree = new ArrayList<>();
		list_degree.add("初中");
		list_degree.add("中专");
		list_degree.add("高中");
		list_degree.add("大专");
		list_degree.add("本科");
		list_degree.add("硕士研究生");
		list_degree.add("博士研究生");
		return list_degree;
	}
}
