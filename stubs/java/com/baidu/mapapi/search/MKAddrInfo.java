/* Stand-in for the Baidu search SDK: the answer of a reverse geocode. */
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public String strAddr;
}
