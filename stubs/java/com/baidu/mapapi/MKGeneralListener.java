/* Stand-in for the Baidu map SDK (a renderer): the engine's listener; the stand-in engine never reports to it. */
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
