/* Stand-in for the Baidu map SDK's engine (a renderer, not rebuilt): MapView and MKSearch need nothing from it. */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/**
	 * Always true, whatever the key, where the real engine checks the key.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}
