/* Stand-in for ShareSDK (a sharing service): nothing to start or stop; OnekeyShare hands shares to Android's chooser. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void registerPlatform(Class<? extends CustomPlatform> platform) {
	}

	public static void stopSDK(Context context) {
	}
}
