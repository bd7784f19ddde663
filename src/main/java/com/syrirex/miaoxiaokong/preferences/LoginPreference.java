/*
 * Keeps the signed-in user's data in the private preferences named "login.xml", and a one-time
 * flag in a separate set named "firstlogin.xml". writeLogin stores the mobile and user id,
 * writeCompletion adds profile fields, and setUserInfo writes any single key. The getters read
 * these back with defaults instead of nulls. Login state is judged only by whether the stored
 * mobile is non-empty, so Logout blanks values rather than deleting the file.
 */
package com.syrirex.miaoxiaokong.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用shareprefernce实现存储登录用户的一些信息
 * 
 * 
 */

public class LoginPreference {

	private static final String PREFERENCE_NAME = "login.xml";
	private static final String FIRSTLOGIN = "firstlogin.xml";
	public static final String USERID = "user_id";
	public static final String USERNAME = "user_name";
	public static final String USER_PASSWORD = "user_password";
	public static final String USER_MOBILE = "user_mobile";
	public static final String USER_EMAIL = "user_email";
	public static final String USER_MIAOSHU = "user_miaoshu";
	public static final String USER_WEIXIN = "user_weixin";
	public static final String USER_IMAGE = "user_image";
	public static final String USER_SEX = "user_sex";
	private static final int FILE_MODE = Context.MODE_PRIVATE;
	/**
	 * Readers and writers of the first-login flag must share this constant, spelled as it stands.
	 */
	private static final String FIRSTLOGIN_KEY = "fristLogin";

	/**
	 * 判断是否是第一次登录的方法
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getIsFirstLogin(Context context) {
		SharedPreferences preference = context.getSharedPreferences(FIRSTLOGIN,
				FILE_MODE);
		// Defaults to false, so this is true only after setFirstLogin has run. No code here resets
		// the flag.
		return preference.getBoolean(FIRSTLOGIN_KEY, false);
	}

	/**
	 * The flag lives in its own file, so it survives Logout, which edits only PREFERENCE_NAME.
	 */
	public static void setFirstLogin(Context context) {
		SharedPreferences.Editor settingEditor = context.getSharedPreferences(
				FIRSTLOGIN, FILE_MODE).edit();
		settingEditor.putBoolean(FIRSTLOGIN_KEY, true);
		settingEditor.commit();
	}

	/**
	 * 判断是否已经登录的标识
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				PREFERENCE_NAME, FILE_MODE);
		// The empty default means that a mobile that was never written and one blanked by Logout
		// both count as not logged in.
		String mobile = preference.getString(USER_MOBILE, "");
		if (mobile.equals(""))
			return false; // 没有登录
		else {
			return true; // 已经登录
		}
	}

	/**
	 * 往本地存储文件里写入登录后返回的ID
	 * 
	 * @param context
	 * @param usermobile
	 * @param userid
	 */
	public static void writeLogin(Context context, String usermobile,
			String userid) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFERENCE_NAME, FILE_MODE).edit();
		editor.putString(USER_MOBILE, usermobile);
		editor.putString(USERID, userid);
		editor.commit();
	}

	/**
	 * 保存登录后的一些用户资料，可供调用
	 * 
	 * @param context
	 * @param username
	 * @param userpwd
	 * @param email
	 * @param weixin
	 * @param touxiang
	 */
	public static void writeCompletion(Context context, String username,
			String userpwd, String email, String weixin, String touxiang) {
		// Writes profile keys only; isLogin and getUserId depend on the mobile and id that
		// writeLogin stores, not on this method.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFERENCE_NAME, FILE_MODE).edit();
		editor.putString(USERNAME, username);
		editor.putString(USER_PASSWORD, userpwd);
		editor.putString(USER_EMAIL, email);
		editor.putString(USER_WEIXIN, weixin);
		editor.putString(USER_IMAGE, touxiang);
		editor.commit();
	}

	/**
	 * 取出本地存储文件里面的当前登录人UserId
	 * 
	 * @param c
	 * @return
	 */
	public static String getUserId(Context c) {
		SharedPreferences preference = c.getSharedPreferences(PREFERENCE_NAME,
				FILE_MODE);
		return preference.getString(USERID, "");
	}

	/**
	 * 得到此用户的详细资料
	 * 
	 * @param c
	 * @return
	 */
	public static String getLoginUserInfo(Context c, String key) {
		// The sex key alone defaults to "0" when absent; every other key defaults to an empty
		// string. key must be non-null because equals is called on it.
		if (key.equals(USER_SEX)) {
			SharedPreferences preference = c.getSharedPreferences(
					PREFERENCE_NAME, FILE_MODE);
			return preference.getString(key, "0");
		} else {
			SharedPreferences preference = c.getSharedPreferences(
					PREFERENCE_NAME, FILE_MODE);
			return preference.getString(key, "");
		}
	}

	/**
	 * 往本地存入信息
	 * 
	 * @param c
	 * @param key
	 * @param value
	 */
	public static void setUserInfo(Context c, String key, String value) {
		SharedPreferences.Editor settingEditor = c.getSharedPreferences(
				PREFERENCE_NAME, FILE_MODE).edit();
		// Any key may be written here, including those used by writeLogin and writeCompletion, so
		// this can overwrite them one at a time.
		settingEditor.putString(key, value);
		settingEditor.commit();
	}

	/**
	 * Seven keys are set to empty strings rather than removed. Blanking USER_MOBILE is what makes
	 * isLogin return false afterwards.
	 */
	public static void Logout(Context context) {
		SharedPreferences.Editor settingEditor = context.getSharedPreferences(
				PREFERENCE_NAME, FILE_MODE).edit();
		settingEditor.putString(USER_MOBILE, "");
		settingEditor.putString(USERID, "");
		settingEditor.putString(USERNAME, "");
		settingEditor.putString(USER_PASSWORD, "");
		settingEditor.putString(USER_EMAIL, "");
		settingEditor.putString(USER_WEIXIN, "");
		settingEditor.putString(USER_IMAGE, "");
		settingEditor.commit();
	}

}
