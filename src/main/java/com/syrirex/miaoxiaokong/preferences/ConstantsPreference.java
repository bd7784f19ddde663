/*
 * Stores one record of five string values in the private SharedPreferences named "constants_info"
 * and reads any single value back by its key.
 */
package com.syrirex.miaoxiaokong.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 存放数据字典的对照表
 * 
 */

public class ConstantsPreference {

	public static final String CONSTANTINFO = "constants_info";
	private static final int FILE_MODE = Context.MODE_PRIVATE;

	/**
	 * 数据字典存放对照关系
	 * 
	 * @param c
	 * @param id
	 * @param name
	 */
	public static void setConstants(Context c, String id, String name,
			String phone, String qiwang,String salary) {
		// Each call rewrites all five keys in one synchronous commit; under the documented Editor
		// contract, a null argument removes that key instead of keeping its earlier value.
		SharedPreferences.Editor settingEditor = c.getSharedPreferences(
				CONSTANTINFO, FILE_MODE).edit();
		settingEditor.putString("id", id);
		settingEditor.putString("name", name);
		settingEditor.putString("phone", phone);
		settingEditor.putString("qiwang", qiwang);
		settingEditor.putString("salary", salary);
		settingEditor.commit();
	}
	
	/**
	 * 
	 * 取数据字典对照关系
	 * 
	 * @param c
	 * @param key
	 * @return
	 */
	public static String getConstants(Context c, String key) {
		SharedPreferences preference = c.getSharedPreferences(CONSTANTINFO,
				FILE_MODE);
		// Any key that was never written, including names other than the five above, comes back as
		// an empty string.
		return preference.getString(key, "");
	}

}
