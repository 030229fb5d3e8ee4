/*
 * Opens the map screen with a title, latitude and longitude in its intent, then checks four
 * things: the title bar, the centre the map writes into its saved state, the point of the single
 * marker overlay, and that the back button finishes the screen.
 */
package com.ralviria.maszhly.activity.call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ralviria.maszhly.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The map screen for a spot's address. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	@Test
	public void theSpotIsCentredAndMarked() throws Exception {
		double lat = 31.6462, lng = 118.4531;
		Intent intent = new Intent().putExtra("title", "采石矶风景区").putExtra("lat", lat).putExtra("lng", lng);
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
		MapActivity screen = controller.get();
		assertEquals("采石矶风景区", ((TextView) screen.findViewById(R.id.information_title_tv)).getText().toString());
		// The map works in whole millionths of a degree, so the expected pair is each coordinate
		// times 1E6, cut down by the int cast: about 31,646,200 and 118,453,100 here.
		int[] spot = { (int) (lat * 1E6), (int) (lng * 1E6) };

		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		assertArrayEquals(spot, state.getIntArray("mapview.center"));
		MapView map = screen.findViewById(R.id.bmapView);
		assertEquals(1, map.getOverlays().size());
		// The marker's point field is made accessible and read through reflection so it can be
		// compared with the same pair.
		Object marker = ((ItemizedOverlay) map.getOverlays().get(0)).getItem(0);
		Field point = marker.getClass().getDeclaredField("point");
		point.setAccessible(true);
		GeoPoint at = (GeoPoint) point.get(marker);
		assertArrayEquals(spot, new int[] { at.getLatitudeE6(), at.getLongitudeE6() });

		screen.findViewById(R.id.information_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
