/*
 * Typed getters and setters over the private preferences named "preference.xml", keyed by the
 * name() of a SettingsField constant. Each setter opens an editor, writes one value and commits
 * synchronously. Each getter falls back to the caller's default. setArrayInt flattens integer
 * lists into a comma-separated string and getArrayInt parses it back. remove deletes a field
 * whatever its stored type.
 */
package com.syrirex.miaoxiaokong.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用于存储一些设备的系统信息和其他信息 使用PreferenceSettings之前请实现添加Field定义名称。同时完成get和set方法
 * 
 * 
 */
public final class PreferenceSettings {
	/**
	 * 系里面追踪的属性
	 */
	public static enum SettingsField {
		/**
		 * The constant names are the stored keys, so renaming one leaves any values saved under
		 * the old name unreachable.
		 */
		USER_ID, USER_NAME, GEOLAT, GEOLNG, GUIDE_LANGUAGE_CH;
	}

	private static final String PREFERENCE_NAME = "preference.xml";
	private static final int FILE_MODE = Context.MODE_PRIVATE;
	
	// Integer
	public static int getSettingInt(Context context, SettingsField field, int defaultValue) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);

		// A key holds one type at a time; SharedPreferences throws ClassCastException if the
		// stored value under field is not an int, and the same applies to the other typed getters.
		return preference.getInt(field.name(), defaultValue);
	}

	public static void setSettingInt(Context context, SettingsField field, int value) {
		SharedPreferences.Editor settingEditor = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).edit();
		settingEditor.putInt(field.name(), value);
		settingEditor.commit();
	}

	// String
	public static String getSettingString(Context context, SettingsField field, String defaultValue) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
		return preference.getString(field.name(), defaultValue);
	}

	public static void setSettingString(Context context, SettingsField field, String value) {
		SharedPreferences.Editor settingEditor = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).edit();
		settingEditor.putString(field.name(), value);
		settingEditor.commit();
	}
	// long
	public static long getSettingLong(Context context, SettingsField field, long defaultValue) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
		return preference.getLong(field.name(), defaultValue);
	}

	public static void setSettingLong(Context context, SettingsField field, long value) {
	SharedPreferences.Editor settingEditor = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).edit();
		settingEditor.putLong(field.name(), value);
		settingEditor.commit();
	}

	// boolean
	public static boolean getSettingBoolean(Context context, SettingsField field, boolean defaultValue) {
		SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
		return preference.getBoolean(field.name(), defaultValue);
	}

	public static void setSettingBoolean(Context context, SettingsField field, boolean value) {
		SharedPreferences.Editor settingEditor = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).edit();
		settingEditor.putBoolean(field.name(), value);
		settingEditor.commit();
	}

	// Integer list, stored comma-separated
		public static void setArrayInt(Context context, SettingsField field, List<Integer> array) {
			// A null or empty list returns without writing, so the previously stored string stays
			// rather than being cleared.
			if (array == null || array.size() == 0) {
				return;
			}
			StringBuilder sBuilder = new StringBuilder();
			for (Integer id : array) {
				// Every id is followed by a comma, e.g. [3, 7] becomes "3,7,".
				sBuilder.append(id).append(",");
			}

			SharedPreferences.Editor settingEditor = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).edit();
			settingEditor.putString(field.name(), sBuilder.toString());
			settingEditor.commit();
		}

		public static List<Integer> getArrayInt(Context context, SettingsField field, String defaultValue) {
			List<Integer> array = new ArrayList<Integer>();

			SharedPreferences preference = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
			// Parses the stored string or, if absent, defaultValue; a null default with nothing
			// stored yields an empty list.
			String s = preference.getString(field.name(), defaultValue);

			// 判断里面是否有内容，如果有，就生成一个List返回
			if (null != s) {
				// String.split drops trailing empty strings, so "3,7," gives ["3","7"] and then
				// the list [3, 7].
				String[] ids = s.split(",");
				for (int i = 0; i < ids.length; i++) {
					// Each piece must be decimal integer text, otherwise Integer.parseInt throws
					// NumberFormatException out of this method.
					int val = Integer.parseInt(ids[i]);
					array.add(val);
				}
				return array;
			} else {
				return array;
			}
		}
		
	/**
	 * remove 属性
	 * 
	 * @param field
	 */
	public static void remove(Context context, SettingsField field) {
		SharedPreferences.Editor settingEditor = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE).edit();
		// After removal every typed getter for this field returns its default.
		settingEditor.remove(field.name());
		settingEditor.commit();
	}
}
