/* Stand-in for ShareSDK (a sharing service): its cache folder, <app cache>/ShareSDK[/category]/, made if missing. */
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), category == null ? "ShareSDK" : "ShareSDK/" + category);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
