/*
 * Groups helpers on one lazily created instance: date formatting and parsing, dialog window sizing
 * and keyboard mode, a SharedPreferences store named sharename, an empty-input check that shows a
 * toast, page counting, and substring matching. The preference methods share that store.
 * writeVisitPresets writes through writeToPreferences under keys built from the preset prefix. The
 * instance holds no state, so calls do not depend on each other.
 */
package com.ralviria.maszhly.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicUtil {
	
	/**
	 * Key prefix for writeVisitPresets: array element i is stored under preset followed by i, such
	 * as preset0 and preset1.
	 */
	private final static String  key="preset";
	private static PublicUtil instance=null;
	
	private PublicUtil(){}
	
	/**
	 * The lock is taken only while instance is null. The second check stops two threads that both
	 * passed the first check from each constructing an instance.
	 */
	public static PublicUtil getInstance(){
		if(instance==null){
			  synchronized (PublicUtil.class) {
				   if(instance==null){
					   instance=new PublicUtil();
				   }
			   }
		};
		return instance;
	}

	/**
	 * 设置Dialog 软键盘不能弹出
	 * @param dialog
	 */
	public void softinputHidden(Dialog dialog){
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);   
	}
	
	
	@SuppressLint("SimpleDateFormat") 
	public Long getLongTime(String params,String formattime) {
		// A null or empty pattern falls back to year-month-day. Testing the empty string first
		// does not throw, because equals on a literal accepts null.
		if("".equals(formattime)||formattime==null){
			formattime = "yyyy-MM-dd";
		}		
		SimpleDateFormat time = new SimpleDateFormat(formattime);
		// Stays 0 when params is null or empty, or when it cannot be parsed, so callers get 0
		// instead of an exception.
		Long longtime = 0L;
		try {
			if(params!=null&&!"".equals(params)){
				longtime = time.parse(params).getTime();
			}			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return longtime;
	}

	
	@SuppressWarnings("deprecation") 
	public void setDailogWindow(Dialog v,Display d,double height,double width){
		// 设置对话框的宽度
		 WindowManager.LayoutParams p = v.getWindow().getAttributes();  //获取对话框当前的参数值
		 // Offsets of 0 leave the window where its gravity places it. Height and width are
		 // fractions of the display, truncated: 0.8 of a 1920-pixel height gives 1536.
		 p.x = 0;
		 p.y = 0; 
		  p.height = (int) (d.getHeight() * height); // 高度按屏幕高度的比例设置
		  p.width = (int) (d.getWidth() * width); // 宽度按屏幕宽度的比例设置
		  v.getWindow().setAttributes(p); //设置生效
	}
	
	/**
	 * 显示现在的时间
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public String showNowDateTime(){
        // Formatted in the device's default time zone, as are the two methods below.
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = d.format(new Date());
	    return date;
	}
	
	/**
	 * 显示现在的年月日
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public String showDateTime(){
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        String date = d.format(new Date());
	    return date;
	}
	
	/**
	 * 显示字符串格式的时间
	 * @return
	 */
	@SuppressLint("SimpleDateFormat") 
	public String showNowLongDateTime(){
        // Same fields as showNowDateTime with no separators, giving a 14-digit string.
        SimpleDateFormat d = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = d.format(new Date());
	    return date;
	}
	
	/**
	 * get Display windows
	 * @param activity
	 * @return
	 */
	public Display getDisplay(Activity activity){
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		return display;	
	}
	
	
	/**
	 * 向SharedPreferences中写入数据
	 * @param params
	 * @param pars
	 */
	public void writeToPreferences(Context context,String[] params,String[] pars){					
		// Mode 0 is MODE_PRIVATE. Both readPreferences overloads read this same file name.
		SharedPreferences shared = context.getSharedPreferences("sharename", 0);			
		SharedPreferences.Editor editor = shared.edit();
		// The length comes from params, so pars needs at least as many entries or the loop throws
		// ArrayIndexOutOfBoundsException. commit writes synchronously before returning.
		int lenth = params.length;
		for (int i = 0; i < lenth; i++) {
			editor.putString(params[i], pars[i]);
		}	
		editor.commit();				
	}
	
	/**
	 * 读取SharedPreferences中的数据
	 * @param params
	 * @return
	 */
	public String readPreferences(Context context,String params){		
	    SharedPreferences shared = context.getSharedPreferences("sharename", 0);

		// A missing key reads as the empty string.
		String name = shared.getString(params, "");		
	    
		return name;
	}
	
	/**
	 * 读取SharedPreferences中的数据
	 * @param params
	 * @return
	 */
	public String[] readPreferences(Context context,String[] params,String[] defaultValue){
		String[] settings = null;
	    SharedPreferences shared = context.getSharedPreferences("sharename", 0);
		// The length comes from defaultValue, so params must be at least as long. Each missing key
		// gets its matching default.
		int lenth = defaultValue.length;
		settings = new String[lenth];
		for (int i = 0; i < lenth; i++) {
			settings[i] =  shared.getString(params[i], defaultValue[i]);
		}
		return settings;
	}
	
	/**
	 * 向SharedPreferences中写入数据
	 * @param params
	 */
	public  void writeVisitPresets(Context context,String[] params){	
		String[] presetKey = new String[params.length];
		for (int i = 0; i < params.length; i++) {
			presetKey[i] = PublicUtil.key+i;
		}
		writeToPreferences(context,presetKey,params);		
	}
	
	/**
	 * 品判断EditText或者其它是否有数据
	 * @param toastmsg
	 * @param param
	 * @return
	 */
	public boolean getKeyBooean(Context context,String toastmsg,String param){	
		boolean flag = false;
		// Only the exact empty string fails. A null param counts as present and returns true
		// without a toast.
		if("".equals(param)){			
			Toast.makeText(context,toastmsg, Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}	
		return flag;		
	}
		
	
	/**
	 * 计算页数
	 * @param rownum
	 * @param param
	 * @return
	 */
	public int getPageCount(int rownum,String param){		
		// A null or empty param counts as 0 rows, and non-numeric text throws
		// NumberFormatException. With 10 rows per page, 25 rows gives 24/10 = 2, so 3 pages. Zero
		// rows gives -1/10 = 0, so 1 page, but 0 pages when rownum is 1. A rownum of 0 throws
		// ArithmeticException.
		int rows = Integer.parseInt("".equals(param)||param==null?"0":param);
		int lastPageIndex = (rows - 1) / rownum;
		return lastPageIndex + 1;		
	}
	
	/**
	 * 判断字符串的匹配
	 * @param str
	 * @param param
	 * @return
	 */
	public boolean PatternMather(String str,String param){
		boolean bool = false;
		 // A plain substring test, not a regular expression. An empty str always matches.
		 if(param.contains(str)){
			bool = true;
		}
		return bool;		
	}

}
