/*
 * Appends log lines to one text file per day. The file goes on external storage when it is
 * mounted, otherwise in the app's internal files directory. getInstance must first be called with
 * a non-null Context, because building the path reads the stored Context. d, w, e and i each turn
 * a null tag or message into an empty string. Each call formats "time  level  tag message" and
 * hands it to writeLog. writeLog works out the day's path, opens the file in append mode, writes,
 * and closes it on every call.
 */
package com.ralviria.maszhly.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日志辅助类<br>
 * 日志写入到外置存储设备中<br>
 * 
 */
public class FileLog {
	/**
	 * Used only as the Logcat tag when a file write fails.
	 */
	private final String TAG = "FILELOG";
	
	/** DEBUG TAG */
	private static final String DEBUG_TAG = "debug";

	/** WARNING TAG */
	private static final String WARNING_TAG = "warning";

	/** ERROR TAG */
	private static final String ERROR_TAG = "error";

	/** INFO TAG */
	private static final String INFO_TAG = "info";

	/** UI上下文 */
	private static Context mContext;

	/** 单例 */
	private static FileLog mInstance;

	/**
	 * A date-only pattern, so the file name changes once per calendar day.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return FileLog
	 */
	public static FileLog getInstance(Context context) {
		// A null context returns null and leaves the stored context and the instance as they were.
		if (context == null) {
			return null;
		} else {
			// Every non-null call replaces the shared context, which later path lookups read.
			mContext = context;
		}
		// The instance is created on the first call with a non-null context. Later calls return
		// the same object.
		if (mInstance == null) {
			mInstance = new FileLog();
		}
		return mInstance;
	}

	/**
	 * 写入debug信息
	 * 
	 * @param TAG
	 * @param String
	 *            info debug信息
	 */
	public void d(String TAG, String info) {
		// A null becomes "", so the formatted line never contains the text "null".
		if (null == TAG) {
			TAG = "";
		}
		if (null == info) {
			info = "";
		}
		String[] args = new String[] { getCurrentTime(), DEBUG_TAG, TAG, info };
		// The layout is time, two spaces, level, two spaces, tag, one space, message, then CRLF.
		String log = String.format("%1$s  %2$s  %3$s %4$s\r\n",
				(Object[]) args);
		writeLog(log);
	}

	/**
	 * 写入警告信息
	 * 
	 * @param TAG
	 * @param String
	 *            info 警告信息
	 */
	public void w(String TAG, String info) {
		if (null == TAG) {
			TAG = "";
		}
		if (null == info) {
			info = "";
		}
		String[] args = new String[] { getCurrentTime(), WARNING_TAG, TAG,
				info };
		String log = String.format("%1$s  %2$s  %3$s %4$s\r\n", (Object[]) args);
		writeLog(log);
	}

	/**
	 * 写入错误信息
	 * 
	 * @param TAG
	 * @param String
	 *            info error信息
	 */
	public void e(String TAG, String info) {
		if (null == TAG) {
			TAG = "";
		}
		if (null == info) {
			info = "";
		}
		String[] args = new String[] { getCurrentTime(), ERROR_TAG, TAG,
				info };
		// The platform line separator is appended after the CRLF, so each error entry is followed
		// by a blank line.
		String log = String.format("%1$s  %2$s  %3$s %4$s\r\n"
				+ System.getProperty("line.separator"), (Object[]) args);
		writeLog(log);
	}

	/**
	 * 写入info信息
	 * 
	 * @param String
	 *            info info信息
	 */
	public void i(String TAG, String info) {
		if (null == TAG) {
			TAG = "";
		}
		if (null == info) {
			info = "";
		}
		String[] args = new String[] { getCurrentTime(), INFO_TAG, TAG, info };
		String log = String.format("%1$s  %2$s  %3$s %4$s\r\n",
				(Object[]) args);
		writeLog(log);
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	private String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// MONTH is zero-based, hence the +1 below. HOUR gives 0–11, and no AM/PM marker is
		// written.
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DAY_OF_MONTH);

		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		// %d does not pad. A month of 3 and a minute of 5 print as "3" and "5", not "03" and "05".
		String time = String.format("%1$d-%2$d-%3$d %4$d:%5$d:%6$d", year,
				month + 1, date, hour, minute, second);
		return time;
	}

	/**
	 * 获取日志文件完整路径：包名_日期.txt
	 * 
	 * @return String
	 */
	public String getLogFileName() {
		StringBuilder strBud = new StringBuilder();
		// "mounted" is the MEDIA_MOUNTED state value. Any other state sends the log to the
		// internal files directory.
		if (Environment.getExternalStorageState().equals("mounted")) {
			strBud.append(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
		} else {
			strBud.append(mContext.getFilesDir().getAbsolutePath());
		}

		Date now = new Date();
		String nowString = sdf.format(now);
		// This produces root + separator + packageName_yyyy-MM-dd.txt.
		strBud.append(File.separator).append(
				String.format("%1$s_%2$s.txt", mContext.getApplicationInfo().packageName, nowString));
		return strBud.toString();
	}

	/**
	 * 获得日志文件的名称
	 * 
	 * @return String
	 */
	public String getLogName() {
		// The same name as getLogFileName, but without the directory.
		String fileName = "";
		Date now = new Date();
		String nowString = sdf.format(now);
		fileName += String.format("%1$s_%2$s.txt", mContext
				.getApplicationInfo().packageName, nowString);
		return fileName;
	}

	public FileLog() {
	}
	
	/**
	 * 获取文件流
	 * 
	 * @param path
	 * @return OutputStream
	 */
	private OutputStream getStream(String path) {
		OutputStream fs = null;
		try {
			File fLog = new File(path);
			// Missing parent directories and the file are created first. Append mode then keeps
			// earlier entries from the same day.
			if (!fLog.exists()) {
				fLog.getParentFile().mkdirs();
				fLog.createNewFile();
			}
			fs = new FileOutputStream(path, true);
		} catch (Exception e) {
			// On any failure the stack trace is printed and null is returned. writeLog checks for
			// that null.
			e.printStackTrace();
		}
		return fs;
	}

	/**
	 * 写到日志文件
	 * 
	 * @param log
	 */
	private void writeLog(String log) {
		// The path is worked out again on each write, so writing past midnight moves to the next
		// day's file.
		String logPath = getLogFileName();
		OutputStream fs = getStream(logPath);
		if (fs == null) {
			Log.e(TAG, "write file log FAILED!(could not get stream)");
		} else {
			try {
				// getBytes uses the platform default charset.
				fs.write(log.getBytes());
				fs.flush();
			} catch (IOException e) {
				Log.e(TAG, "write file log FAILED!(write to stream exception)");
				e.printStackTrace();
			} finally {
				try {
					// The stream is closed in finally, so no handle stays open even when the write
					// throws.
					fs.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
