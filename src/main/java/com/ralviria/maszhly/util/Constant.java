/*
 * Shared configuration in static fields: server URLs, result codes, request and Intent extra keys,
 * and on-device storage paths. The URLs rest on a base address read once from a system property.
 * The paths rest on an external storage root chosen by DeviceUtil in a static block. A few fields
 * are not final, so other code changes them at runtime; useCamera in the gallery listener writes
 * the PHOTO_* fields.
 */
package com.ralviria.maszhly.util;

import java.io.File;

public class Constant {
	/**
	 * Read once when the class loads, from the "maszhly.server" system property, with a built-in
	 * default. Both the value and the default end in "/", so the URLs below just append relative
	 * paths.
	 */
	public static final String PROJECT_NAME = System.getProperty("maszhly.server", "http://203.0.113.10:8080/mas/");
	/**
	 * IP and PORT are not used to build PROJECT_NAME, whose default is a separate literal.
	 * Changing them does not move the URLs.
	 */
	public static final String IP = "http://203.0.113.10";
	public static final String PORT = "8080";
	
	
	/**
	 * This is PROJECT_NAME plus the Android data action. It ends in "?" so the query parameters
	 * can be appended directly.
	 */
	public static final String HTTP_ALL_URL = PROJECT_NAME + "android/getDataForAndroid.action?";
	public static final String DL_NEW_DB_URL = PROJECT_NAME + "offlinepackage/offlinepackage.zip";
	
	/**
	 * Result codes, compared as strings.
	 */
	public static final String RESULT_SUCCEED = "S000";
	public static final String RESULT_SYSTEM_ERROR = "E000";
	public static final String RESULT_NOT_LOGIN = "E001";
	public static final String RESULT_NO_DATE = "S111";
	
	public static final int LIST_ROW_NUM = 10;
	public static final String KEY_INTER_CODE = "interCode";
	public static final String KEY_PARAM = "param";
	public static final String KEY_PAGE = "page";
	public static final String KEY_ROW = "row";
	public static final String KEY_LATITUDE = "latitude";
	/**
	 * The name keeps its spelling, but the value is the correctly spelled "longitude".
	 */
	public static final String KEY_LOGNITUDE = "longitude";
	public static final String UPDATE_DB_VERSION_METHOD = "AY00622";
	public static final String UPDATE_SCENIC_COMMENT_COUNT = "AY00623";
	
	public static final String DB_NAME = "maszhly.db";
	
	/**
	 * The same action suffix as HTTP_ALL_URL, but without the base address.
	 */
	public static final String ACTION="android/getDataForAndroid.action?";
	/**
	 * A template with the placeholders {Id}, {userId} and {comment}. They are filled in before it
	 * is used as a request.
	 */
	public static final String COMMENT="AAAAinterCode=AY00900&param=id={Id};userid={userId};comment={comment}";
	
	/**
	 * These are 1 and 2, the same numbers as the gallery listener's PHOTOHRAPH and PHOTOZOOM
	 * request codes.
	 */
	public static final int CAMERA=1;
	public static final int PICTURE=2;
	
	public static final int PHOTO_SIZE=3;
	/**
	 * These mutable statics carry the last camera capture. useCamera resets PHOTO_DELETE to "0"
	 * and sets the file name and full path before launching the camera.
	 */
	public static String PHOTO_DELETE="0";
	public static String PHOTO_FILENAME = "";
	public static String PHOTO_FILEPATH = "";
	public static String EXTERNAL_PATH;
	
	//上传图片路径
	public static final String PHOTO = "photo";
	
	/** session key  百度定位信息*/
	public static final String BAIDUINFO = "BAIDUINFO";
	
	/** session key  用户名key*/
	public static final String USERNAME = "username";
	
	/** shared preferences 名称*/
	public static final String SHARE_NAME = "sharename";
	
	/** Intent Extra数据 经度 */
	public static final String EXTRA_KEY_LONGITUDE = "lng";
	
	/** Intent Extra数据 纬度 */
	public static final String EXTRA_KEY_LATITUDE = "lat";
	
	/** Intent Extra数据 名称 */
	public static final String EXTRA_KEY_NAME = "name";
	
	/** Intent Extra数据 地址 */
	public static final String EXTRA_KEY_ADDR = "addr";
	
	public static final String EXTRA_KEY_URL = "url";
	
	public static final String EXTRA_KEY_HOT_MSG = "hotMsg";
	
	public static final String EXTRA_KEY_CONTACT_INFO = "contactInfo";
	
	public static final String EXTRA_KEY_STRATEGY = "strategy";



	public static final String EXTRA_KEY_ID = "id";
	
	public static final String EXTRA_KEY_TYPE_ID = "typeId";

	
	public static final String EXTRA_KEY_TEL = "tel";
	
	public static final String EXTRA_KEY_TITLE = "title";

	public static final String EXTRA_KEY_CITY = "city";

	public static final String EXTRA_KEY_DESC = "desc";

	public static final String EXTRA_KEY_MSG = "msg";
	
	public static final String EXTRA_KEY_TEMPERATURE = "temperature";
	
	public static final String EXTRA_KEY_PROGRESS = "progress";
	
	public static final String EXTRA_KEY_TOTAL_SIZE = "totalSize";

	public static final String EXTRA_KEY_TOPIC = "topic";
	
	public static final String EXTRA_KEY_VIEWPORT="viewPort";
	
	public static final String EXTRA_KEY_VERSION="version";

	public static final String EXTRA_KEY_LINE="line";
	public static final String EXTRA_KEY_SUBSCENIC="subScenic";
	
	// 存储根目录须在下面的路径之前确定
	static {
		// Java runs static initializers in textual order. The derived paths below are computed
		// after this block. If they came before it, EXTERNAL_PATH would still be null and APP_PATH
		// would start with the text "null".
		if (DeviceUtil.isSecondSDcardMounted()) {
			EXTERNAL_PATH = DeviceUtil.getSecondExterPath();
		} else {
			EXTERNAL_PATH = DeviceUtil.getFirstExterPath();
		}
	}
	
	/**
	 * The root plus a separator plus "maszhly/". Every cache directory below therefore ends in
	 * "/", so a file name can be appended directly, as useCamera does.
	 */
	public static final String APP_PATH = EXTERNAL_PATH + File.separator + "maszhly/";
	
	public static final String DB_CACHE =  APP_PATH + "db/";
	public static final String VOICE_CACHE = APP_PATH + "voice/";
	public static final String PHOTO_CACHE = APP_PATH + "photograph/";
	public static final String VIDEO_CACHE = APP_PATH + "video/";
	public static final String LOG_CACHE = APP_PATH + "log/";
	/**
	 * Built straight from EXTERNAL_PATH, not under APP_PATH.
	 */
	public static final String IMAGE_SYS = EXTERNAL_PATH + "/DCIM/Camera";// 系统照相机的文件夹路径
	public static final String DOWNLOAD_APK = APP_PATH + "download/apk/";//下载路径
	public static final String OFFLINE_PACKAGE_DIR =  APP_PATH+"download/offline/";
	/**
	 * The offline zip and its extracted json folder share the download/offline/ directory.
	 * db_version.json sits inside json/.
	 */
	public static final String OFFLINE_PACKAGE_PATH =  OFFLINE_PACKAGE_DIR+"offlinepack.zip";
	public static final String OFFLINE_JSON_DIR =  OFFLINE_PACKAGE_DIR+"json/";
	public static final String OFFLINE_JSON_VERSION =  OFFLINE_JSON_DIR+"db_version.json";
	public static final String BASE_PATH= "/mas";
	
	/**
	 * A compile-time constant false, so any check on it has a fixed result.
	 */
	public static final boolean isDownLoadOffLinePackage=false;

}
