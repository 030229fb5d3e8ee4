/*
 * A ShareSDK CustomPlatform subclass built from an Android Context; it adds no members of its own.
 */
package com.ralviria.maszhly.activity;

import android.content.Context;

import cn.sharesdk.framework.CustomPlatform;

/**
 * 来往: the custom share platform that MoreActivity registers with ShareSDK.
 */
public class Laiwang extends CustomPlatform {

	public Laiwang(Context context) {
	}
}
