/*
 * Stand-in for the Baidu location SDK's client (a device). The fix comes from the system properties
 * maszhly.latitude, maszhly.longitude and maszhly.city (defaults 31.6705, 118.5063, 马鞍山市). start() and
 * requestLocation() each ask for one fix; it is reported to the registered listeners on the main thread,
 * a request made while one is still pending being merged with it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private boolean pending;

	public LocationClient(Context context) {
	}

	/**
	 * The option is dropped, so a scan span never brings repeated fixes, as it does in the real
	 * client.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void requestLocation() {
		if (!started || pending) {
			return;
		}
		pending = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(
						Double.parseDouble(System.getProperty("maszhly.latitude", "31.6705")),
						Double.parseDouble(System.getProperty("maszhly.longitude", "118.5063")),
						System.getProperty("maszhly.city", "马鞍山市"));
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}
}
