/*
 * Covers the launch flow against the server that TestSupport.startServer brings up: the splash
 * screen and its version check, the four-page guide, and the home screen's ads, tiles, weather,
 * offline-download dialog and exit prompt. Screens are built with Robolectric, and the next
 * activity each one starts is read from its shadow. Asynchronous steps are awaited through
 * waitFor, and the main looper is idled by hand where timers matter. READ_PHONE_STATE is granted
 * before each test.
 */
package com.ralviria.maszhly.activity.home;

import static com.ralviria.maszhly.TestSupport.text;
import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.activity.call.OneKeyCallActivity;
import com.ralviria.maszhly.activity.customtourism.CustomListActivity;
import com.ralviria.maszhly.activity.more.MoreActivity;
import com.ralviria.maszhly.activity.news.NewsActivity;
import com.ralviria.maszhly.activity.recommendline.RecommendActivity;
import com.ralviria.maszhly.activity.scenic.ScenicSpotListActivity;
import com.ralviria.maszhly.activity.strategy.StrategyActivity;
import com.ralviria.maszhly.activity.themetourism.AreaTourismActivity;
import com.ralviria.maszhly.activity.themetourism.ThemeTourismActivity;
import com.ralviria.maszhly.activity.themetourism.ThemeTourismSubListActivity;
import com.ralviria.maszhly.activity.around.AroundActivity;
import com.ralviria.maszhly.activity.travel.TravelAgencyActivity;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.PreferenceUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: splash with its version check, the first-run guide, and home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Context app;

	@Before
	public void setUp() {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * Returns the class of the next started activity, or null when nothing was started or the
	 * intent names no component. Each call consumes one recorded start.
	 */
	private static Class<?> next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Class<?> waitForNext(Activity activity) {
		// The one-element array lets the waiting condition both record and test the started class,
		// because a lambda can't assign a local variable.
		Class<?>[] started = new Class<?>[1];
		waitFor(() -> (started[0] = next(activity)) != null);
		return started[0];
	}

	@Test
	public void splashOpensTheGuideOnFirstRunAndHomeLater() {
		StartPageActivity first = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		// On a fresh install the first-run flag is not yet stored as false, so the splash must go
		// to the guide and finish itself.
		assertEquals(GuidePageActivity.class, waitForNext(first));
		assertTrue(first.isFinishing());

		new PreferenceUtil(app).putBoolean("首次登录", false);
		StartPageActivity later = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		assertEquals(HomeActivity.class, waitForNext(later));
	}

	@Test
	public void splashGoesOnOnceWhenTheCheckAnswersLateAndNotAtAllAfterBack() {
		// a slow network: the check's answer can't reach the main thread before its six seconds are up
		StartPageActivity late;
		// Holding the main queue's monitor blocks any background thread posting to it, since
		// MessageQueue.enqueueMessage synchronizes on the queue. The six idle seconds therefore
		// run only the splash's own timer.
		synchronized (Looper.getMainLooper().getQueue()) {
			late = Robolectric.buildActivity(StartPageActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		}
		// Outside the lock, one real second lets the blocked answer reach the queue, and idling
		// ten more seconds runs it. The two asserts then require exactly one start, to the guide.
		long answered = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > answered);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(GuidePageActivity.class, next(late));
		assertNull(next(late));

		ActivityController<StartPageActivity> back = Robolectric.buildActivity(StartPageActivity.class).setup();
		// After back and a full teardown, neither the check's answer nor the timer may start any
		// screen.
		back.get().onBackPressed();
		back.pause().stop().destroy();
		long until = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > until);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(next(back.get()));
	}

	@Test
	public void splashOffersTheServersNewerVersion() throws Exception {
		// Lowering the installed version name to 0.9 puts it below the server's, so the splash
		// shows the update dialog with the version and notes it received.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Robolectric.buildActivity(StartPageActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新版本:V1.0", text(dialog, R.id.dialogDownloadNewVersion_msg1));
		assertEquals("更新说明:\n修复已知问题\n是否立即更新？", text(dialog, R.id.dialogDownloadNewVersion_msg2));
	}

	@Test
	public void splashWithoutNetworkGoesStraightOn() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no check is made: the splash goes straight on to the guide
		// and never shows a dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		assertEquals(GuidePageActivity.class, waitForNext(splash));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void guideHasFourPagesWithDotsAndItsLastButtonOpensHome() {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		ViewPager pager = guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// On page 2 the third dot must show dian2 and the first dot dian1.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.dian2, resOf(((ImageView) guide.findViewById(R.id.page2)).getDrawable()));
		assertEquals(R.drawable.dian1, resOf(((ImageView) guide.findViewById(R.id.page0)).getDrawable()));
		pager.setCurrentItem(3);
		// The start button is awaited rather than assumed, since it belongs to the last page and
		// may not exist until the pager has created that page.
		waitFor(() -> guide.findViewById(R.id.startBtn) != null);
		guide.findViewById(R.id.startBtn).performClick();
		// The flag is read with true as its default, so a key that was never written fails the
		// check.
		assertFalse(new PreferenceUtil(app).getBooleanValueByKey("首次登录", true));
		assertEquals(HomeActivity.class, next(guide));
	}

	@Test
	public void homeShowsTheAdsLocalFileFirstThenTheServers() throws Exception {
		// The file is written at the local path checked for the first ad's image, as an 8 × 8 PNG.
		// A width of 8 then proves page 0 came from disk, while page 1's width of 64 shows the
		// server's image.
		File local = new File(Constant.APP_PATH + "iytx/imges/subjectImg/20140717/1.jpg");
		local.getParentFile().mkdirs();
		android.graphics.Bitmap small = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(local)) {
			small.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager ads = home.findViewById(R.id.home_ad_viewpager);
		assertEquals(4, ads.getAdapter().getCount());
		waitFor(() -> width(ads, 0) == 8 && width(ads, 1) == 64);
		local.delete();
	}

	/**
	 * Finds the pager child at the given adapter position that holds a BitmapDrawable and returns
	 * its bitmap width. It returns -1 while no such page has loaded, which keeps the wait going.
	 */
	private static int width(ViewPager ads, int index) {
		for (int i = 0; i < ads.getChildCount(); i++) {
			ImageView img = (ImageView) ads.getChildAt(i);
			Drawable d = img.getDrawable();
			if (d instanceof BitmapDrawable && positionOf(ads, img) == index)
				return ((BitmapDrawable) d).getBitmap().getWidth();
		}
		return -1;
	}

	private static int positionOf(ViewPager ads, ImageView img) {
		// ViewPagerAdapter adds each page at index 0, so the children run from the last created page back.
		return ads.getChildCount() - 1 - ads.indexOfChild(img);
	}

	@Test
	public void homeAdsAdvanceThroughAllFour() throws Exception {
		// stopped, so that its own 10 s schedule doesn't scroll in between
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().get();
		// ScrollTask is reached by reflection; as an inner class, its constructor takes the
		// enclosing HomeActivity.
		Class<?> task = Class.forName(HomeActivity.class.getName() + "$ScrollTask");
		Constructor<?> make = task.getDeclaredConstructor(HomeActivity.class);
		make.setAccessible(true);
		Runnable scroll = (Runnable) make.newInstance(home);
		ViewPager ads = home.findViewById(R.id.home_ad_viewpager);
		shadowOf(Looper.getMainLooper()).idle(); // a scroll of its own from before the stop lands first
		int start = ads.getCurrentItem();
		for (int i = 1; i <= 4; i++) {
			// Each run must move one page on and wrap after the last: from a start of 2, the four
			// runs give 3, 0, 1 and 2.
			int expected = (start + i) % 4;
			scroll.run();
			waitFor(() -> ads.getCurrentItem() == expected);
		}
	}

	@Test
	public void homeTilesStartTheirScreensAndDotsSwitchPages() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Each row pairs a tile's view id with the screen its click must start. Every click is
		// checked against its own started intent, since getNextStartedActivity hands the starts
		// over one by one.
		Object[][] tiles = { { R.id.home_recommendline_layout, RecommendActivity.class },
				{ R.id.home_theme_layout, ThemeTourismActivity.class }, { R.id.home_custom_layout, CustomListActivity.class },
				{ R.id.home_car_layout, ThemeTourismSubListActivity.class },
				{ R.id.home_scenicspot_layout, ScenicSpotListActivity.class },
				{ R.id.home_farmhouse_layout, AreaTourismActivity.class }, { R.id.home_strategy_layout, StrategyActivity.class },
				{ R.id.home_information_layout, NewsActivity.class }, { R.id.home_around_layout, AroundActivity.class },
				{ R.id.home_mobile_layout, TravelAgencyActivity.class }, { R.id.home_call_layout, OneKeyCallActivity.class },
				{ R.id.home_more_layout, MoreActivity.class } };
		for (Object[] tile : tiles) {
			home.findViewById((Integer) tile[0]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(tile[1], classOf(started));
			// The car tile opens the theme sub-list screen with id 4 in its intent.
			if (tile[1] == ThemeTourismSubListActivity.class) assertEquals(4, started.getIntExtra("id", 0));
		}
		ViewPager pager = home.findViewById(R.id.mPager);
		// Clicking the second dot moves the tile pager to page 1 and gives that dot point_1.
		home.findViewById(R.id.view_img2).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.point_1, resOf(((ImageView) home.findViewById(R.id.view_img2)).getDrawable()));
	}

	@Test
	public void homeWeatherComesFromTheServerThenFromItsCache() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The temperature range, date and sky text come from the server's weather answer.
		waitFor(() -> "8℃~2℃".equals(text(home, R.id.home_temperature_tv)));
		assertEquals("2026年12月15日", text(home, R.id.home_weather_date));
		assertEquals("多云", text(home, R.id.home_weather_recommend));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no network, a second home screen must still show the sky text, which can only come
		// from what the first one cached.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> "多云".equals(text(offline, R.id.home_weather_recommend)));
	}

	@Test
	public void homeOpensTheOfflineDownloadDialogAgainAfterAFailedDownload() {
		Robolectric.buildActivity(HomeActivity.class).setup();
		// what the download service reports: a failure before any start, then a start that fails, then a retry
		for (String action : new String[] { "downloadOfflinePackageFail", "downloadOfflinePackagePrepared",
				"downloadOfflinePackageFail", "downloadOfflinePackagePrepared" })
			app.sendBroadcast(new Intent(action).putExtra("msg", "离线数据包下载失败"));
		// Idling runs the receivers for all four broadcasts in order; after the last prepared
		// event, the latest dialog must be showing again.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void homeBackAsksThenExitFinishesEveryRegisteredScreen() {
		// Two home screens are open, and confirming exit on the second must finish the first as
		// well.
		HomeActivity other = Robolectric.buildActivity(HomeActivity.class).setup().get();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(ask);
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(home::isFinishing);
		assertTrue(other.isFinishing());
	}

	/**
	 * Reads the resource id the drawable was created from, so tests compare images by id.
	 */
	private static int resOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}


}
