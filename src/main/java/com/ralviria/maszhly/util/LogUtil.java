/*
 * Static logging front end that writes to logcat and, at the highest level, to FileLog as well.
 * Levels are cumulative: LOGLEVEL 1 lets only e through, 2 adds d, 3 adds i, and 4 also copies
 * each enabled message to the file log.
 */
package com.ralviria.maszhly.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {

	public static final int LEVEL_NONE  = 0x00;
	public static final int LEVEL_ERR   = 0x01;
	public static final int LEVEL_DEBUG = 0x02;
	public static final int LEVEL_INFO  = 0x03;
	public static final int LEVEL_FILE  = 0x04;
	
	/**
	 * Public and mutable, so any code can raise or lower logging at runtime. The default of
	 * LEVEL_INFO logs all three kinds to logcat but none to the file.
	 */
	public static int LOGLEVEL = LEVEL_INFO;
	
	public static void i(Context context, String tag, String info) {
		if(LOGLEVEL >= LEVEL_INFO) {
			Log.i(tag, info);
			if(LOGLEVEL >= LEVEL_FILE) {
				// A null instance from getInstance is skipped quietly, so the logcat line is still
				// written.
				FileLog fl = FileLog.getInstance(context);
				if(fl != null) {
					fl.i(tag, info);
				}
			}
		}
	}
	
	public static void d(Context context, String tag, String info) {
		if(LOGLEVEL >= LEVEL_DEBUG) {
			Log.d(tag, info);
			if(LOGLEVEL >= LEVEL_FILE) {
				FileLog fl = FileLog.getInstance(context);
				if(fl != null) {
					fl.d(tag, info);
				}
			}
		}
	}
	
	public static void e(Context context, String tag, String info) {
		if(LOGLEVEL >= LEVEL_ERR) {
			Log.e(tag, info);
			if(LOGLEVEL >= LEVEL_FILE) {
				FileLog fl = FileLog.getInstance(context);
				if(fl != null) {
					fl.e(tag, info);
				}
			}
		}
	}

}
