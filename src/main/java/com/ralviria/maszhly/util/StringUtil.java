/*
 * Small string helpers: a blank-or-null text test, a toast shortcut, a lookup from server result
 * codes to display messages, and a map serializer that also prints its result to standard output.
 * main only runs that serializer on a two-entry sample map.
 */
package com.ralviria.maszhly.util;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StringUtil {
	
	public static boolean isNullString(String str) {
		boolean result = false;
		// The four-letter text null is treated the same as a missing or empty string.
		if (str == null || str.equals("") || str.length() == 0 ||"null".equals(str)) {
			result = true;
		}
		return result;
	}
	
	public static void setToastMessage(Context context,String message){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	public static String showResultCodeString(String result){
		// Unknown codes come back unchanged. A null result throws NullPointerException.
		if(result.equals("S111")){
			return "暂无相关内容";
		}else if(result.equals("S000")){
			return "返回成功";
		}else if(result.equals("E000")){
			return "服务器系统错误";
		}else if(result.equals("E001")){
			return "未登录";
		}
		return result;		
	}
	

	/**
	 * 将map转成string用于传输到服务器
	 * @param value
	 * @return
	 */
	public static String paseMapToString(Map<String, String> value) {
		String param = "",equl = "=",separ = ";";	
		Set<Map.Entry<String, String>> setrs = value.entrySet();
		// Appends key=value; for each entry in the map's iteration order, so the text ends with a
		// separator, as in a=1;b=2;. An empty map gives an empty string, and keys or values
		// containing = or ; are appended as they are.
		for(Iterator<Map.Entry<String, String>> it = setrs.iterator(); it.hasNext();){
				Map.Entry<String,String> en = it.next();
			     param = param+en.getKey();
			     param =param+equl;
			     param =param+en.getValue();
			     param =param+separ;
		}
		System.out.println("param is >>"+param);
		return param;
	}

	public static void main(String[] args) {
		Map<String,String> map = new HashMap<String, String>();
		
		map.put("longitude", "118.87766");
		map.put("latitude", "23.32333");
		paseMapToString(map);			
	}
	
    public static ArrayList<String> strToArray(String[] obj) {
    	ArrayList<String> result = null;
    	// Null or empty input returns null, not an empty list.
    	if(obj!=null&&obj.length!=0){
    		result = new ArrayList<String>();
    		for (int i = 0; i < obj.length; i++) {
        		result.add(obj[i]);
        	}
    	}  	        
    	return result;
    }
}
