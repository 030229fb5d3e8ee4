/*
 * String action names for download, offline-package parsing and location events. They are only
 * declared here, so any code that matches on them has to use exactly the same text.
 */
package com.ralviria.maszhly.util;

public class ActionConstant {
    /**
     * Version-data download lifecycle: start, progress, prepared, fail and success (the last two
     * are below).
     */
    public static final String ACTION_DOWNLOAD_VERSION_DATA_START = "downloadVersionDataStart";
	
	public static final String ACTION_DOWNLOAD_VERSION_PROGRESS = "downloadVersionDataProgress";
	
	public static final String ACTION_DOWNLOAD_VERSION_PREPARED = "downloadVersionDataPrepared";
	
	/**
	 * Offline package parsing: start, fail and success.
	 */
	public static final String ACTION_PARSE_OFFLINEPACKAGE_START = "parseOfflinePackageStart";
	
	public static final String ACTION_PARSE_OFFLINEPACKAGE_FAIL = "parseOfflinePackageFail";
	
	public static final String ACTION_PARSE_OFFLINEPACKAGE_SUCCESS = "parseOfflinePackageSuccess";
	
	public static final String ACTION_DOWNLOAD_VERSION_FAIL = "downloadVersionDataFail";
	
	public static final String ACTION_DOWNLOAD_VERSION_SUCCESS = "downloadVersionDataSuccess";
	
	public static final String ACTION_LOCATION_UPDATE = "locationUpdate";
	
	/**
	 * The value is "locationStart", not "locationRequest", so code that matches on the string must
	 * use "locationStart".
	 */
	public static final String ACTION_LOCATION_REQUEST = "locationStart";
	
	/**
	 * Offline package download lifecycle: start, progress, success, fail and prepared.
	 */
	public static final String ACTION_DOWNLOAD_OFFLINEPACKAGE_START = "downloadOfflinePackageStart";
	
	public static final String ACTION_DOWNLOAD_OFFLINEPACKAGE_PROGRESS = "downloadOfflinePackageProgress";
	
	public static final String ACTION_DOWNLOAD_OFFLINEPACKAGE_SUCCESS = "downloadOfflinePackageSuccess";
	
	public static final String ACTION_DOWNLOAD_OFFLINEPACKAGE_FAIL = "downloadOfflinePackageFail";
	
	public static final String ACTION_DOWNLOAD_OFFLINEPACKAGE_PREPARED = "downloadOfflinePackagePrepared";
	
	public static final String ACTION_OFFLINEPACKAGE_LATEST = "offlinePackageIsLatest";
}
