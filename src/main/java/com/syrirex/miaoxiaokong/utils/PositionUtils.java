/*
 * Keeps static tables that map integer codes to labels for salary range, degree, verification
 * state, financing stage, industry and a process status. getInstance fills every table through
 * initData on its first call and then returns the shared instance, and each getter reads its table
 * by index. The tables are static, so all callers share them, and they stay empty until
 * getInstance or initData has run.
 */
package com.syrirex.miaoxiaokong.utils;

import java.util.ArrayList;
import java.util.List;

public class PositionUtils {

	/**
	 * Null until the first getInstance call; that null check is what keeps getInstance from
	 * running initData twice.
	 */
	private static PositionUtils instance = null;

	public static PositionUtils getInstance() {
		if (instance == null) {
			// fill the lookup lists only once, together with the instance
			initData();
			instance = new PositionUtils();
		}
		return instance;
	}

	public static List<String> list_salary = new ArrayList<>();
	public static List<String> list_degree = new ArrayList<>();
	public static List<String> list_istrue = new ArrayList<>();
	public static List<String> list_csproperty = new ArrayList<>();
	public static List<String> list_tctitlt = new ArrayList<>();
	public static List<String> list_comm = new ArrayList<>();

	public List<String> getdegreelist() {
		return list_degree;
	}

	/**
	 * Appends without clearing, so calling it again, directly or after getInstance, duplicates
	 * every entry: list_salary would grow from 6 to 12 items.
	 */
	public static void initData() {
		list_salary.add("0-4k");
		list_salary.add("4K-6K");
		list_salary.add("6K-8K");
		list_salary.add("8k-10k");
		list_salary.add("10k-15k");
		list_salary.add("15+");

		list_degree.add("初中");
		list_degree.add("中专");
		list_degree.add("高中");
		list_degree.add("大专");
		list_degree.add("本科");
		list_degree.add("硕士研究生");
		list_degree.add("博士研究生");

		list_istrue.add("未认证");
		list_istrue.add("认证中");
		list_istrue.add("已认证");

		list_csproperty.add("未融资");
		list_csproperty.add("天使轮");
		list_csproperty.add("A轮");
		list_csproperty.add("B轮");
		list_csproperty.add("C轮");
		list_csproperty.add("D轮及以上");
		list_csproperty.add("上市公司");
		list_csproperty.add("不需要融资");


		list_tctitlt.add("金融");
		list_tctitlt.add("移动/互联网");
		list_tctitlt.add("企业服务");
		list_tctitlt.add("教育");
		list_tctitlt.add("生活服务");
		list_tctitlt.add("医疗健康");
		list_tctitlt.add("旅游");
		list_tctitlt.add("游戏");
		list_tctitlt.add("文化娱乐");
		list_tctitlt.add("电子商务");
		list_tctitlt.add("广告营销");
		list_tctitlt.add("其他");

		// The index is the code, and codes 0 and 3 both map to 未处理, so a label does not identify a
		// single code.
		list_comm.add("未处理");
		list_comm.add("接收推荐");
		list_comm.add("拒绝推荐");
		list_comm.add("未处理");
		list_comm.add("客服确认");
		list_comm.add("安排面试");
		list_comm.add("推荐失败");
		list_comm.add("面试中");
		list_comm.add("面试失败");
		list_comm.add("确认入职");
		list_comm.add("入职失败");
		list_comm.add("上传认证");
		list_comm.add("认证中");
		list_comm.add("审核通过");
		list_comm.add("审核失败");
		list_comm.add("提现");
		list_comm.add("结算中");
		list_comm.add("提现驳回");
		list_comm.add("结算完毕");
	}

	/**
	 * type is a zero-based index; outside 0 to 5 it throws IndexOutOfBoundsException, as each
	 * getter does past its table's size.
	 */
	public String getsalary(int type) {
		return list_salary.get(type);
	}

	public String getdegree(int type) {
		return list_degree.get(type);
	}

	public String getistrue(int type) {
		return list_istrue.get(type);
	}

	public String getcsproperty(int type) {
		return list_csproperty.get(type);
	}

	public String gettctitlt(int type) {
		return list_tctitlt.get(type);
	}

	public String getcomm(int type) {
		return list_comm.get(type);
	}

}
