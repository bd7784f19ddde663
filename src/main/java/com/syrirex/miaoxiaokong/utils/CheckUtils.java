/*
 * Validates user input strings against regular expressions; each check returns false for null
 * before matching the whole string.
 */
package com.syrirex.miaoxiaokong.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class CheckUtils {

	/** 11位大陆手机号 */
	public static boolean isMobileNO(String mobile) {
		// The second digit must be 3 to 9, so 12345678901 is rejected.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 密码：6-12位字母、数字或下划线 */
	public static boolean isPWD(String pwd) {
		return pwd != null && Pattern.matches("^\\w{6,12}$", pwd);
	}

	/** 用户名：2-10位汉字、字母或数字 */
	public static boolean isUserName(String name) {
		return name != null && Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9]{2,10}$", name);
	}

	public static boolean isEmail(String email) {
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
