/*
 * Each test builds screens with Robolectric against the server started in setUp and the current
 * location, then waits through waitFor for background results before asserting. Map checks go
 * through tap, which turns a coordinate into a pixel on the map centred on the current location
 * and reads the popup button the map adds as a child. List checks read each row's tv_title through
 * rows. Tests that move the location change the maszhly.latitude and maszhly.longitude system
 * properties and restore them in finally, so later tests see the default position. Started
 * activities are taken from the shadow's next started intent and built by hand when a test follows
 * them.
 */
package com.ralviria.maszhly.activity.around;

import static com.ralviria.maszhly.TestSupport.text;
import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.activity.RoutePlanActivity;
import com.ralviria.maszhly.adapter.InfoAdapter;
import com.ralviria.maszhly.bean.common.Around;
import com.ralviria.maszhly.util.TripApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Around me (map and list of nearby POIs, POI detail), the facility detail from the server, and route planning. */
@RunWith(RobolectricTestRunner.class)
public class AroundTest {

	/** The location stand-in's fix (surefire's maszhly.latitude / maszhly.longitude). */
	private static final double LAT = 31.6705, LNG = 118.5063;

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** Taps the map at a point (AroundActivity's zoom 15, centred on the fix); the popup's text, or null when none shows. */
	private static String tap(MapView map, double lat, double lng) {
		// Degrees per pixel at zoom 15 are 360 over a world 256 × 2^15 px wide, about 4.29e-5. So
		// the museum tap at 31.6741, 118.5034 lands 0.0029 / 4.29e-5 ≈ 68 px left of centre and
		// 0.0036 / 4.29e-5 ≈ 84 px above it.
		double d = 360 / (256 * Math.pow(2, 15));
		// Screen y grows downward, so a larger latitude gives a smaller y.
		float x = (float) (map.getWidth() / 2f + (lng - LNG) / d), y = (float) (map.getHeight() / 2f - (lat - LAT) / d);
		map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// A shown popup is the map's first child, a Button; no child means no popup.
		return map.getChildCount() == 0 ? null : ((Button) map.getChildAt(0)).getText().toString();
	}


	private static int color(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	private static Intent next(Activity a, Class<?> expected) {
		// getNextStartedActivity consumes the intent it returns, so two calls in a row see
		// different starts.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void aroundMarksTheScenicSpotsNearTheFixAndAPopupOpensTheirDetail() {
		AroundActivity around = Robolectric.buildActivity(AroundActivity.class).setup().get();
		MapView map = around.findViewById(R.id.around_mapview);
		// The first tap is polled because the markers appear only once the nearby search returns.
		waitFor(() -> "马鞍山市博物馆".equals(tap(map, 31.6741, 118.5034)));
		assertEquals("雨山湖公园", tap(map, 31.6878, 118.5102));
		assertEquals("朱然文化博物馆", tap(map, 31.6602, 118.5211));
		assertNull("4 km off, outside the 3 km search", tap(map, 31.6567, 118.4659));
		// The category label highlighted by default is around_tv5.
		assertEquals(Color.parseColor("#ff6666"), color(around, R.id.around_tv5));

		tap(map, 31.6741, 118.5034);
		// Clicking the popup removes it and starts the detail screen for that place.
		map.getChildAt(0).performClick();
		assertEquals(0, map.getChildCount());
		AroundDetailActivity detail = Robolectric.buildActivity(AroundDetailActivity.class,
				next(around, AroundDetailActivity.class)).setup().get();
		assertEquals("马鞍山市博物馆", text(detail, R.id.pub_title_txt));
		assertEquals("马鞍山市雨山区湖南西路", text(detail, R.id.around_detail_addr));
		detail.findViewById(R.id.around_detail_tel).performClick();
		// The detail's number becomes an ACTION_CALL intent with a tel: URI.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0555-2356605", call.getDataString());
	}

	@Test
	public void aroundListsEachTabsCategoryAndARowOpensItsDetail() {
		AroundActivity around = Robolectric.buildActivity(AroundActivity.class).setup().get();
		ListView list = around.findViewById(R.id.land_list);
		around.findViewById(R.id.area_choose_tab_list).performClick();
		// Waits until the list is shown and filled; the map panel is hidden at that point.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
		// The same three scenic spots the map test finds within 3 km.
		assertEquals(Arrays.asList("马鞍山市博物馆", "朱然文化博物馆", "雨山湖公园"), rows(list));
		assertEquals(View.GONE, around.findViewById(R.id.land_map).getVisibility());

		// Choosing catering reloads the list and moves the highlight from around_tv5 to
		// around_tv1.
		around.findViewById(R.id.around_catering_layout).performClick();
		waitFor(() -> rows(list).contains("江南人家酒楼"));
		assertEquals(Arrays.asList("采石鱼馆(湖南路店)", "江南人家酒楼", "解放路小吃街"), rows(list));
		assertEquals(Color.parseColor("#ff6666"), color(around, R.id.around_tv1));
		assertEquals(Color.parseColor("#999999"), color(around, R.id.around_tv5));
		// performItemClick passes the row's view, position 1 and id 1; the detail intent carries
		// that row's name, tel and addr extras.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent row = next(around, AroundDetailActivity.class);
		assertEquals("江南人家酒楼", row.getStringExtra("name"));
		assertEquals("0555-2419876", row.getStringExtra("tel"));
		assertEquals("马鞍山市雨山区雨山西路", row.getStringExtra("addr"));

		// back on the map, the chosen tab's POIs are the markers
		around.findViewById(R.id.area_choose_tab_map).performClick();
		MapView map = around.findViewById(R.id.around_mapview);
		// Polled because the markers are rebuilt for the chosen tab after switching back to the
		// map.
		waitFor(() -> "解放路小吃街".equals(tap(map, 31.6851, 118.5068)));
		assertEquals(View.GONE, list.getVisibility());
	}

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		// Builds each row through the adapter instead of reading laid-out children, so rows off
		// screen count too; no adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
		return names;
	}

	/** From a fix by 采石矶 only its scenic spot is near: a tab finding nothing leaves its marker and row opening it. */
	@Test
	public void aroundShownPlacesStillOpenAfterATabFindsNothing() {
		// Current values are saved, with LAT and LNG as defaults, so finally puts the default
		// position back for the other tests.
		String lat = System.getProperty("maszhly.latitude", String.valueOf(LAT));
		String lng = System.getProperty("maszhly.longitude", String.valueOf(LNG));
		System.setProperty("maszhly.latitude", "31.6567");
		System.setProperty("maszhly.longitude", "118.4659");
		AroundActivity around;
		try {
			around = Robolectric.buildActivity(AroundActivity.class).setup().get();
			MapView map = around.findViewById(R.id.around_mapview);
			// the map is centred on the fix, which tap() takes as LAT, LNG
			waitFor(() -> "采石矶风景区".equals(tap(map, LAT, LNG)));
			// The toilet category finds nothing near this position and shows the not-found toast.
			around.findViewById(R.id.around_toilet_layout).performClick();
			waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
			// The scenic spot's marker is still there after the empty search.
			assertEquals("采石矶风景区", tap(map, LAT, LNG));
			map.getChildAt(0).performClick();
			assertEquals("采石矶风景区", next(around, AroundDetailActivity.class).getStringExtra("name"));

			around.findViewById(R.id.around_scenic_spots_layout).performClick();
			around.findViewById(R.id.area_choose_tab_list).performClick();
			ListView list = around.findViewById(R.id.land_list);
			waitFor(() -> rows(list).equals(Arrays.asList("采石矶风景区")));
			// Clears the earlier toast so the next wait needs a fresh one.
			ShadowToast.reset();
			around.findViewById(R.id.around_toilet_layout).performClick();
			waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
			// The row shown before the empty search still opens its detail.
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			assertEquals("采石矶风景区", next(around, AroundDetailActivity.class).getStringExtra("name"));
		} finally {
			System.setProperty("maszhly.latitude", lat);
			System.setProperty("maszhly.longitude", lng);
		}

		// rows counted from a list of Around (which has no fields) show empty
		ListView list = around.findViewById(R.id.land_list);
		View row = new InfoAdapter(around, null, Arrays.asList(new Around()), 11).getView(0, null, list);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void aroundWithNothingNearbySaysSoAndTheDetailCopesWithMissingFields() {
		String lat = System.getProperty("maszhly.latitude", String.valueOf(LAT));
		// Only the latitude moves, to 30.9, about 0.77° or some 85 km south of the default
		// position, so the search finds nothing.
		System.setProperty("maszhly.latitude", "30.9");
		try {
			Robolectric.buildActivity(AroundActivity.class).setup();
			waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("maszhly.latitude", lat);
		}

		// An intent with only an address: without a name the title falls back to 周边详情, and without
		// a tel tapping the number starts nothing.
		Intent bare = new Intent().putExtra("addr", "湖南路");
		AroundDetailActivity detail = Robolectric.buildActivity(AroundDetailActivity.class, bare).setup().get();
		assertEquals("周边详情", text(detail, R.id.pub_title_txt));
		detail.findViewById(R.id.around_detail_tel).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
		detail.findViewById(R.id.pub_left_btn).performClick();
		// The title bar's left button finishes the screen.
		assertTrue(detail.isFinishing());
	}

	private static AroundDetailActivity2 facility(String id, int index, String... pictures) {
		// id selects the facility, currentIndex the section shown (4 and 3 in these tests), and
		// imgss the picture paths for the pager.
		Intent intent = new Intent().putExtra("id", id).putExtra("currentIndex", index)
				.putCharSequenceArrayListExtra("imgss", new ArrayList<CharSequence>(Arrays.asList(pictures)));
		return Robolectric.buildActivity(AroundDetailActivity2.class, intent).setup().get();
	}

	@Test
	public void facilityShowsItsSectionPicturesCallAndNavigation() {
		AroundDetailActivity2 hotel = facility("ck01", 4, "iytx/imges/hotel_ck01.jpg");
		// Polled because the facility loads from the server.
		waitFor(() -> "雨山湖宾馆".equals(text(hotel, R.id.pub_title_txt)));
		assertEquals(View.VISIBLE, hotel.findViewById(R.id.layout4).getVisibility());
		// Only the section for index 4 shows; the other sections and the rlayout411 and rlayout418
		// rows stay hidden.
		for (int id : new int[] { R.id.layout3, R.id.layout5, R.id.layout9, R.id.rlayout411, R.id.rlayout418 })
			assertEquals(View.GONE, hotel.findViewById(id).getVisibility());
		assertEquals("花山区湖东中路", text(hotel, R.id.around_detail4_addr));
		assertEquals("紧邻雨山湖公园，交通便利，适合商务与休闲。", text(hotel, R.id.contet));
		ViewPager pager = hotel.findViewById(R.id.subScenicSpotDetail_viewpager);
		assertEquals(View.VISIBLE, hotel.findViewById(R.id.rlayout_iv).getVisibility());
		assertEquals(1, pager.getAdapter().getCount());
		// One picture path gives one page; the wait ends once its ImageView holds a loaded bitmap.
		waitFor(() -> pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

		hotel.findViewById(R.id.around_detail4_tel).performClick();
		assertEquals("tel:0555-2201001", shadowOf(hotel).getNextStartedActivity().getDataString());
		hotel.findViewById(R.id.around_detail4_addr).performClick();
		// Tapping the address opens route planning with the name and the coordinates as strings.
		Intent route = next(hotel, RoutePlanActivity.class);
		assertEquals("雨山湖宾馆", route.getStringExtra("name"));
		assertEquals("31.689", route.getStringExtra("lat"));
		assertEquals("118.51", route.getStringExtra("lng"));
	}

	@Test
	public void facilityWithoutCoordinatesCannotNavigateAndAnUnknownOneHasNoContent() {
		AroundDetailActivity2 line = facility("ln01", 3);
		waitFor(() -> "李白文化一日游".equals(text(line, R.id.pub_title_txt)));
		assertEquals(View.VISIBLE, line.findViewById(R.id.layout3).getVisibility());
		assertEquals(View.GONE, line.findViewById(R.id.layout111).getVisibility());
		// With no picture paths the picture area stays hidden.
		assertEquals(View.GONE, line.findViewById(R.id.rlayout_iv).getVisibility());
		// This facility has no coordinates, so tapping its address shows a toast and starts
		// nothing.
		line.findViewById(R.id.around_detail3_addr).performClick();
		assertEquals("数据不完整，无法导航", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(line).getNextStartedActivity());

		// An unknown id gets no content and reports it with a toast.
		facility("nowhere", 5);
		waitFor(() -> "暂无相关内容".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void routePlanDrawsDriveBusAndWalkRoutesFromTheFixToTheDestination() {
		TripApplication.getInstance().startBaiduTask();
		Intent intent = new Intent().putExtra("id", "ck01").putExtra("name", "雨山湖宾馆")
				.putExtra("lat", "31.689").putExtra("lng", "118.51");
		RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup().get();
		assertEquals("路线规划", text(plan, R.id.pub_title_txt));
		MapView map = plan.findViewById(R.id.routePlan_mapview);
		List<Overlay> overlays = map.getOverlays();
		// Driving is the default route: one RouteOverlay appears once the search returns.
		waitFor(() -> overlays.size() == 1 && overlays.get(0) instanceof RouteOverlay);
		RouteOverlay drive = (RouteOverlay) overlays.get(0);
		// Spans in microdegrees from the current location to the destination: (31.689 − 31.6705) ×
		// 10^6 = 18500 and (118.51 − 118.5063) × 10^6 = 3700, each within 2.
		assertEquals(18500, drive.getLatSpanE6(), 2);
		assertEquals(3700, drive.getLonSpanE6(), 2);

		plan.findViewById(R.id.routePlay_tab_bus).performClick();
		// Switching tabs replaces the single overlay rather than adding a second one.
		waitFor(() -> overlays.size() == 1 && overlays.get(0) instanceof TransitOverlay);
		assertEquals(18500, ((TransitOverlay) overlays.get(0)).getLatSpanE6(), 2);
		// The chosen tab takes the blue background and the others the dark one.
		assertEquals(Color.argb(238, 51, 119, 170),
				((ColorDrawable) plan.findViewById(R.id.routePlay_tab_bus).getBackground()).getColor());
		assertEquals(Color.argb(204, 0, 0, 0),
				((ColorDrawable) plan.findViewById(R.id.routePlay_tab_drive).getBackground()).getColor());

		plan.findViewById(R.id.routePlay_tab_walk).performClick();
		// The walk route is a new RouteOverlay, told apart from the drive one by identity.
		waitFor(() -> overlays.size() == 1 && overlays.get(0) instanceof RouteOverlay && overlays.get(0) != drive);
		assertEquals(3700, ((RouteOverlay) overlays.get(0)).getLonSpanE6(), 2);
	}
}
