/*
 * Builds the fixed list of common questions and their answers, in display order. Each call returns
 * a new ArrayList, so a caller can change its copy without affecting other callers.
 */
package com.syrirex.miaoxiaokong.utils;

import com.syrirex.miaoxiaokong.mondel.CommonproblemMondel;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题
 */
public class CommonpUtils {

	/**
	 * The texts are hard-coded, so changing an answer means changing this code.
	 */
	public static List<CommonproblemMondel> getData() {
		List<CommonproblemMondel> list = new ArrayList<CommonproblemMondel>();
		list.add(new CommonproblemMondel("怎样推荐好友？",
				"在急聘里打开职位，点“推荐他”，手动填写好友信息或从人脉中选择好友即可。"));
		list.add(new CommonproblemMondel("可以推荐自己吗？",
				"可以。在职位详情里点“推荐我”，确认个人信息后提交。"));
		list.add(new CommonproblemMondel("推荐之后在哪里查看进度？",
				"在消息和佣金页面可以看到每一条推荐的状态。"));
		list.add(new CommonproblemMondel("佣金什么时候可以提现？",
				"被推荐人入职并上传认证照片、审核通过后，即可在佣金页面申请提现到绑定的微信号。"));
		list.add(new CommonproblemMondel("怎样修改手机号？",
				"在“我的”里选择修改手机号，获取短信验证码后提交，然后用新号码重新登录。"));
		return list;
	}
}
