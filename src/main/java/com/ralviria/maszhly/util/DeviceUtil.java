/*
 * Static helpers that read storage locations from the platform. The primary external directory
 * comes from Environment, and a second card from the SECONDARY_STORAGE environment variable;
 * isSecondSDcardMounted then tests that second path for write access.
 */
package com.ralviria.maszhly.util;

import java.io.File;

import android.os.Environment;
import android.text.TextUtils;

/**
 * Storage roots for Constant.EXTERNAL_PATH: the second SD card when one is mounted, else the
 * device's own external storage.
 */
public class DeviceUtil {

	/** 外部存储(第一张卡)根目录 */
	public static String getFirstExterPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** 第二张SD卡根目录, 系统在SECONDARY_STORAGE中给出(多个时以':'分隔), 没有时为null */
	public static String getSecondExterPath() {
		String paths = System.getenv("SECONDARY_STORAGE");
		// When several paths are listed, only the first is returned.
		return TextUtils.isEmpty(paths) ? null : paths.split(":")[0];
	}

	/** 第二张SD卡存在且可写 */
	public static boolean isSecondSDcardMounted() {
		String path = getSecondExterPath();
		return path != null && new File(path).canWrite();
	}
}
