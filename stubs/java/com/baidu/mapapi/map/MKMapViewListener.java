/* Stand-in for the Baidu map SDK (a renderer): map events; MapView keeps the listener, and with no base map it has none to report. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

	void onMapAnimationFinish();

	void onClickMapPoi(MapPoi mapPoi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapMoveFinish();

	void onMapLoadFinish();
}
