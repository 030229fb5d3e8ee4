/*
 * Reads and writes typed values in one private SharedPreferences file named by SET_FILE, with the
 * public constants serving as shared key names. Every method reopens that file through the stored
 * context, and every write sets one key through an editor and commits it before returning.
 */
package com.ralviria.maszhly.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	/**
	 * Needed by every method to open the preferences file; set only by the public constructor.
	 */
	private Context context;
	
	/**
	 * Private, so an instance cannot be made without a context.
	 */
	private PreferenceUtil(){};
	
	public PreferenceUtil(Context context){
		this.context = context;
	}
	
	/**
	 * Name of the single file all keys here share; values saved under another name would not be
	 * found.
	 */
	private static final String SET_FILE="保存文件";
	
	/**首次登录*/
	public static final String FIRST_IN="首次登录";

	/**数据库版本*/
	public static final String DB_VERSION="数据库版本";
	/**
	 * 数据库版本号
	 */
	public static final String DATABASE_VERSION="数据库版本号";
	/**一键呼叫保存的手机号码*/
	public static final String MOBILE_NO="一键呼叫保存的手机号码";
	/**天气信息*/
	public static final String WEATHER_INFO="天气信息";


	public String getValueByKey(String key,String defValue){
		SharedPreferences preference = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		return preference.getString(key, defValue);
	}
	
	/**
	 * getInt throws ClassCastException if the key was stored with another type, for example by
	 * putString.
	 */
	public int getIntByKey(String key,int defValue){
		SharedPreferences preference = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		return preference.getInt(key, defValue);
	}
	
	
	public void putInt(String key,int value){
		SharedPreferences preference = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(key, value);
		// commit writes synchronously, so the value is in storage when this method returns.
		editor.commit();
	}
	public void putString(String key,String value){
		SharedPreferences preference = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public boolean getBooleanValueByKey(String key,boolean defValue){
		SharedPreferences preference = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		return preference.getBoolean(key, defValue);
	}
	
	public void putBoolean(String key,boolean value){
		SharedPreferences preference = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public float getFloatValueByKey(String key, float defValue) {
		SharedPreferences preference = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		return preference.getFloat(key, defValue);
	}

	public void putFloat(String key, float value) {
		SharedPreferences preference = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	/**
	 * True for a key saved with any type, so it cannot tell an int entry from a string one.
	 */
	public boolean contains(String key){
		SharedPreferences preference = context.getSharedPreferences(SET_FILE, Context.MODE_PRIVATE);
		return preference.contains(key);
	}
}
