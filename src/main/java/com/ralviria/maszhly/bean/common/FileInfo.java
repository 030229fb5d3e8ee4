/*
 * Value holder pairing a file's name and path with an int angle; all three are set in the
 * constructor and may be replaced through setters, with no checks on any value.
 */
package com.ralviria.maszhly.bean.common;

public class FileInfo {
	
	private String filenameStr;
	private String filePathStr;
	private int angle;
	
	public FileInfo(String filenameStr, String filePathStr,int angle) {
		this.filenameStr = filenameStr;
		this.filePathStr = filePathStr;
		this.angle = angle;
	}
	public String getFilenameStr() {
		return filenameStr;
	}
	public void setFilenameStr(String filenameStr) {
		this.filenameStr = filenameStr;
	}
	public String getFilePathStr() {
		return filePathStr;
	}
	public void setFilePathStr(String filePathStr) {
		this.filePathStr = filePathStr;
	}
	
	public int getAngle() {
		return angle;
	}
	public void setAngle(int angle) {
		this.angle = angle;
	}
	@Override
	public String toString() {
		// Formats as FileInfo [filenameStr=..., filePathStr=..., angle=...], printing null fields
		// as the text null.
		return "FileInfo [filenameStr=" + filenameStr + ", filePathStr="
				+ filePathStr + ", angle=" + angle + "]";
	}
	
	
	
}
