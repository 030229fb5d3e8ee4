/*
 * Drives the custom-tour screens against the server that TestSupport.startServer brings up before
 * each test: the list opened from home, the form and its search popup, the detail page, and the
 * scenic map whose marker leads to a live video. Results load asynchronously, so tests wait until
 * the titles read from the list adapter match the expected tours. choose fills either the form
 * screen's decor view or the popup's content view, since both carry the same view ids.
 */
package com.ralviria.maszhly.activity.customtourism;

import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.activity.more.MyVideoActivity;
import com.ralviria.maszhly.bean.common.CustomResultInfo;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Custom tours: the list, its search popup and the form; the scenic map with its live video. */
@RunWith(RobolectricTestRunner.class)
public class CustomTourTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Collects the titles of the adapter's CustomResultInfo items in order and skips any other
	 * item. A list with no adapter yet yields an empty list, so the waiting conditions can run
	 * before the first load.
	 */
	private static List<String> titles(Activity list) {
		ListAdapter adapter = ((XListView) list.findViewById(R.id.recommend_list)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (adapter.getItem(i) instanceof CustomResultInfo) titles.add(((CustomResultInfo) adapter.getItem(i)).getTitle());
		return titles;
	}

	/** Fills the form (or the popup) with area, days, budget and the ticked themes, and submits it. */
	private static void choose(View form, int area, int days, String money, int... themes) {
		((Spinner) form.findViewById(R.id.choosearea)).setSelection(area);
		((Spinner) form.findViewById(R.id.tourtime)).setSelection(days);
		// Spinner selection callbacks go through the main looper, so idling here lets them finish
		// before the budget and themes are filled in and the form is submitted.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) form.findViewById(R.id.spendmoney)).setText(money);
		for (int theme : themes) ((CheckBox) form.findViewById(theme)).setChecked(true);
		form.findViewById(R.id.iv_submit).performClick();
	}

	@Test
	public void homeTileListShowsToursWithImagesAndOpensTheirPages() {
		CustomListActivity list = Robolectric.buildActivity(CustomListActivity.class).setup().get();
		// Opened without extras, the list is expected to show these four tours in this order.
		List<String> oneDay = Arrays.asList("采石矶太白楼一日游", "钢城工业遗址一日游", "雨山湖城市漫步", "博望田园采摘一日游");
		waitFor(() -> titles(list).equals(oneDay));
		XListView lv = list.findViewById(R.id.recommend_list);
		// Builds row 1's view and waits until its image holds a decoded bitmap 160 pixels wide, so
		// a placeholder or an unfinished load doesn't pass.
		ImageView image = lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_recommend);
		waitFor(() -> {
			Drawable d = image.getDrawable();
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 160;
		});

		// Clicking list position 2 must start the detail screen, which then loads the ct02 page
		// under the project's base address.
		lv.performItemClick(null, 2, 0);
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(CustomDetailActivity.class.getName(), page.getComponent().getClassName());
		CustomDetailActivity detail = Robolectric.buildActivity(CustomDetailActivity.class, page).setup().get();
		assertEquals(Constant.PROJECT_NAME + "iytx/custom/ct02.html",
				shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void formOpensTheListWithItsChoices() {
		CustomTourActivity form = Robolectric.buildActivity(CustomTourActivity.class).setup().get();
		// Area 4, day option 1, a 470 budget and one theme are submitted from the full-screen
		// form. The started intent carries these choices to the list, which must narrow to one
		// tour.
		choose(form.getWindow().getDecorView(), 4, 1, "470", R.id.tourism_zrmj);
		Intent intent = shadowOf(form).getNextStartedActivity();
		CustomListActivity list = Robolectric.buildActivity(CustomListActivity.class, intent).setup().get();
		waitFor(() -> titles(list).equals(Arrays.asList("濮塘竹海两日游")));
	}

	/** A form closed with back is freed: the application keeps no finished screen. */
	@Test
	public void closedFormIsFreed() {
		TestSupport.freedOnceClosed(CustomTourActivity.class);
	}

	/** Each popup's choices replace the last ones (themes too), a pull-down refresh keeps them, budget included, and no match empties the list. */
	@Test
	public void popupChoicesChangeTheResultsAndRefreshKeepsThem() {
		CustomListActivity list = Robolectric.buildActivity(CustomListActivity.class).setup().get();
		// Waiting for the four unfiltered tours first means the popup's result replaces a loaded
		// list instead of racing the first load.
		waitFor(() -> titles(list).size() == 4);
		list.findViewById(R.id.custom_search).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		choose(popup.getContentView(), 4, 1, "", R.id.tourism_rwjg);
		waitFor(() -> titles(list).equals(Arrays.asList("当涂青山李白墓园两日游")));

		list.findViewById(R.id.custom_search).performClick();
		// Only zrmj is ticked this time, and the single expected tour shows the earlier rwjg
		// choice no longer applies.
		choose(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 4, 1, "400",
				R.id.tourism_zrmj);
		waitFor(() -> titles(list).equals(Arrays.asList("濮塘竹海两日游")));

		// Holding the old adapter lets the wait below prove that a new load happened, not merely
		// that the old list was still showing.
		ListAdapter before = ((XListView) list.findViewById(R.id.recommend_list)).getAdapter();
		list.onRefresh();
		waitFor(() -> ((XListView) list.findViewById(R.id.recommend_list)).getAdapter() != before
				&& titles(list).equals(Arrays.asList("濮塘竹海两日游")));

		// choices that no tour matches leave no earlier tour in the list
		list.findViewById(R.id.custom_search).performClick();
		choose(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 4, 1, "1",
				R.id.tourism_zrmj);
		// A budget of 1 matches nothing, which the no-recommendation toast signals; the assertion
		// after it requires the list to be empty rather than left with the previous tour.
		waitFor(() -> "暂无推荐线路".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList(), titles(list));
	}

	@Test
	public void scenicMapMarkerOpensLiveVideoOfItsSpot() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every media source is described as one second long, and each created player's shadow is
		// recorded, so the player the video screen makes can be found and inspected.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		OverlayDemo map = Robolectric.buildActivity(OverlayDemo.class, new Intent().putExtra("title", "景区实况"))
				.setup().get();
		assertEquals("景区实况", ((TextView) map.findViewById(R.id.information_title_tv)).getText().toString());
		MapView mapView = map.findViewById(R.id.bmapView);
		assertEquals(GraphicsOverlay.class, mapView.getOverlays().get(0).getClass());

		// 小九华 lies on the centre's latitude, 0.050593° west: 147 pixels at zoom 12
		float x = mapView.getWidth() / 2f - (float) (0.050593 / (360 / (256 * Math.pow(2, 12))));
		float y = mapView.getHeight() / 2f;
		// A down and then an up at the same point form a tap, which must open the popup for the
		// spot under it.
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("小九华", ((TextView) pop.findViewById(R.id.title)).getText().toString());
		pop.findViewById(R.id.video).performClick();

		Intent video = shadowOf(map).getNextStartedActivity();
		assertEquals(MyVideoActivity.class.getName(), video.getComponent().getClassName());
		Robolectric.buildActivity(MyVideoActivity.class, video).setup();
		// Several players may be created, so only the most recently created one is checked, and it
		// must be playing this stream.
		DataSource stream = DataSource.toDataSource("rtsp://127.0.0.1:8554/device/dev2170/1");
		waitFor(() -> !players.isEmpty() && stream.equals(players.get(players.size() - 1).getDataSource())
				&& players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
	}
}
