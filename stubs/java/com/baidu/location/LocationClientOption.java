/* Stand-in for the Baidu location SDK (a device): the options a LocationClient is given, which the stand-in doesn't use. */
package com.baidu.location;

public class LocationClientOption {
	public static final int GpsFirst = 1;

	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
