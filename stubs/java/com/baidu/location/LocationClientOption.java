/* Stand-in for the Baidu location SDK (a device): the options a LocationClient is given; it keeps them. */
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1;

	boolean openGps;
	String addrType;
	String coorType;
	int priority;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
