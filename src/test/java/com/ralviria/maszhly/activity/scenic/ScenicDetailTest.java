/*
 * Drives the spot detail screen under Robolectric against the test server, with seeded spots sc01
 * (full data, two numbers, two sub-spots) and sc02 (sparse data, one number). It checks what the
 * screen shows and the screens it opens: the sub-spot screen, the guide-map page, the dial and map
 * intents, and the comment list and upload. The open helpers block until the content layout turns
 * visible, because the data arrives asynchronously. The click helpers return the intent a click
 * started, or null when it only opened a dialog. The audio tests replace ShadowMediaPlayer's media
 * info provider with one that blocks on a Semaphore, so each data source opens only when the test
 * releases a permit. That lets a test see the preparing state and count how many times a source
 * was opened. Saved voice files are deleted before and after use, so each test chooses whether
 * playback streams or reads a local copy.
 */
package com.ralviria.maszhly.activity.scenic;

import static com.ralviria.maszhly.TestSupport.text;
import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.activity.call.MapActivity;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.TripApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A spot's detail: what it shows, its phone, map, guide map and comment links, its sub-spots and the audio guide. */
@RunWith(RobolectricTestRunner.class)
public class ScenicDetailTest {

	/**
	 * Runs before every test because the detail's fields, pictures and comment count, and the
	 * sub-spot voices, are loaded from this server.
	 */
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Package-visible so ScenicListTest can open a detail from an intent the list produced.
	 * setup() runs create, start and resume, and waitFor then holds until the content layout is
	 * visible, which these tests take to mean the spot's data has been bound.
	 */
	static ScenicSpotDetailActivity open(Intent intent) {
		ScenicSpotDetailActivity activity = Robolectric.buildActivity(ScenicSpotDetailActivity.class, intent).setup().get();
		waitFor(() -> activity.findViewById(R.id.scenic_spot_detail_content_layout).getVisibility() == View.VISIBLE);
		return activity;
	}

	/**
	 * The title extra is what the header shows: test one asserts the title view equals the string
	 * passed here.
	 */
	private static ScenicSpotDetailActivity open(String id, String title) {
		return open(new Intent(RuntimeEnvironment.getApplication(), ScenicSpotDetailActivity.class).putExtra("id", id)
				.putExtra("title", title));
	}


	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Compares icons by the resource they were inflated from, so play, pause, not-playing and the
	 * preparing animation can be told apart without comparing bitmaps.
	 */
	private static int resOf(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/**
	 * getNextStartedActivity pops the intent from the shadow's queue, so each call sees only
	 * starts since the previous one; null means the click started nothing, for example when it
	 * showed a dialog instead.
	 */
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void detailShowsTheSpotItsPicturesSubSpotsAndCommentCount() {
		ScenicSpotDetailActivity activity = open("sc01", "采石矶风景区");
		assertEquals("采石矶风景区", text(activity, R.id.scenicspot_title_tv));
		assertEquals("景点门票:70元", text(activity, R.id.scenic_spot_detail_ticket_cost));
		assertEquals("开放时间:07:30-17:30", text(activity, R.id.scenic_spot_detail_opentime));
		assertEquals("景点级别:国家AAAA级景区", text(activity, R.id.scenic_spot_detail_level));
		assertEquals("0555-2001001、0555-2001002", text(activity, R.id.scenic_spot_detail_tel));
		assertEquals("马鞍山市雨山区采石矶风景区", text(activity, R.id.scenic_spot_detail_address));
		assertEquals("市区乘坐4路、10路公交车至采石矶站", text(activity, R.id.scenic_spot_detail_bus_guider));
		assertEquals(View.VISIBLE, visibility(activity, R.id.scenic_spot_detail_voice_layout));
		assertEquals(View.VISIBLE, visibility(activity, R.id.scenic_spot_detail_guider_layout));

		// the brief opens and closes
		assertEquals("采石矶与南京燕子矶、岳阳城陵矶并称“长江三矶”，以李白遗迹和太白楼闻名，矶头临江，风光险峻。",
				text(activity, R.id.scenic_spot_detail_brief_content_short));
		// The short brief starts shown and the long one gone; the drop button swaps them and flips
		// its arrow, and tapping the long text swaps them back.
		assertEquals(View.GONE, visibility(activity, R.id.scenic_spot_detail_brief_content_long));
		ImageButton drop = activity.findViewById(R.id.scenic_spot_detail_brief_dropbtn);
		drop.performClick();
		assertEquals(View.VISIBLE, visibility(activity, R.id.scenic_spot_detail_brief_content_long));
		assertEquals(View.GONE, visibility(activity, R.id.scenic_spot_detail_brief_content_short));
		assertEquals(R.drawable.icon_arrow_close_up, resOf(drop));
		activity.findViewById(R.id.scenic_spot_detail_brief_content_long).performClick();
		assertEquals(View.VISIBLE, visibility(activity, R.id.scenic_spot_detail_brief_content_short));
		assertEquals(R.drawable.icon_arrow_drop_down, resOf(drop));

		// two pictures, the dot follows the page
		ViewPager pager = activity.findViewById(R.id.scenic_spot_detail_viewpager);
		ViewGroup dots = activity.findViewById(R.id.scenic_spot_detail_viewpager_index_layout);
		// The dot row has one child per pager page, and the selected dot follows setCurrentItem:
		// page 1 selects dot 1 and deselects dot 0.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		pager.setCurrentItem(1);
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());

		ViewGroup subs = activity.findViewById(R.id.scenic_spot_detail_layout_subpics);
		assertEquals(2, subs.getChildCount());
		// Each sub-spot row is a ViewGroup whose child 1 is the name label; child 0 is the picture
		// that openSub clicks.
		assertEquals("太白楼", ((TextView) ((ViewGroup) subs.getChildAt(0)).getChildAt(1)).getText().toString());

		// the server's count of its comments; the count opens the list, the button the upload
		waitFor(() -> "点评(12)".equals(text(activity, R.id.scenic_spot_detail_comments)));
		// Opening the comment list passes the spot's id as the "id" extra.
		assertEquals("sc01", click(activity, R.id.scenic_spot_detail_comments).getStringExtra("id"));
		Intent upload = click(activity, R.id.scenic_spot_detail_upload_comment);
		assertEquals(UploadCommentActivity.class.getName(), upload.getComponent().getClassName());
	}

	@Test
	public void spotWithoutLevelVoiceGuideMapSubSpotsOrCoordinatesHidesThemAndDialsItsOneNumber() {
		// Clears sc02's coordinates in the ambitus table before opening, so the address has
		// nowhere to point and its click must start nothing.
		TripApplication.getInstance().getFd().getDatabase()
				.execSQL("update ambitus set latitude = null, longitude = null where id = 'sc02'");
		ScenicSpotDetailActivity activity = open("sc02", "雨山湖公园");
		assertNull(click(activity, R.id.scenic_spot_detail_address));
		assertEquals("开放时间:全天开放", text(activity, R.id.scenic_spot_detail_opentime));
		assertEquals(View.GONE, visibility(activity, R.id.scenic_spot_detail_level));
		assertEquals(View.GONE, visibility(activity, R.id.scenic_spot_detail_voice_layout));
		assertEquals(View.GONE, visibility(activity, R.id.scenic_spot_detail_guider_layout));
		assertEquals(View.GONE, visibility(activity, R.id.scenic_spot_detail_layout));
		// With a single number, the tel click dials at once with a tel: URI and no choice dialog.
		Intent dial = click(activity, R.id.scenic_spot_detail_tel);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0555-2002001", dial.getDataString());
	}

	@Test
	public void severalNumbersOfferAChoiceAddressOpensTheMapGuideMapItsPage() throws Exception {
		ScenicSpotDetailActivity activity = open("sc01", "采石矶风景区");
		// sc01's tel field holds two numbers joined by "、", so the click starts nothing and shows
		// a choice dialog listing both.
		assertNull(click(activity, R.id.scenic_spot_detail_tel));
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		ListView numbers = choice.findViewById(R.id.mylistview);
		assertEquals(2, numbers.getCount());
		// light numbers on the dark dialog
		assertTrue(Color.luminance(((TextView) numbers.getAdapter().getView(0, null, numbers)).getCurrentTextColor()) > 0.5f);
		// Position 1 dials the second number, 0555-2001002, and choosing a number also dismisses
		// the dialog.
		numbers.performItemClick(null, 1, 1);
		assertEquals("tel:0555-2001002", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(choice.isShowing());

		Intent map = click(activity, R.id.scenic_spot_detail_address);
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("采石矶风景区", map.getStringExtra("title"));
		// The coordinates travel as double extras "lat" and "lng" and are compared within 1e-6.
		assertEquals(31.6462, map.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(118.4531, map.getDoubleExtra("lng", 0), 1e-6);

		// the guide map: from the server, from a local copy, never from a path that leaves the app's folder
		Intent guide = click(activity, R.id.scenic_spot_detail_guider);
		// The intent carries the relative path; with no local copy, the page loads PROJECT_NAME
		// plus that path.
		assertEquals("iytx/imges/caishiji_dlt.jpg", guide.getStringExtra("url"));
		assertEquals(Constant.PROJECT_NAME + "iytx/imges/caishiji_dlt.jpg", loaded(guide));
		File local = new File(Constant.APP_PATH + "iytx/imges/caishiji_dlt.jpg");
		File outside = new File(Constant.APP_PATH + "../caishiji_dlt.jpg");
		// Creates empty files both at the path under APP_PATH and one directory above it, so both
		// cases have a file on disk to find.
		for (File f : new File[] { local, outside }) {
			f.getParentFile().mkdirs();
			new FileOutputStream(f).close();
		}
		try {
			assertEquals("file://" + Constant.APP_PATH + "iytx/imges/caishiji_dlt.jpg", loaded(guide));
			assertEquals(Constant.PROJECT_NAME + "../caishiji_dlt.jpg", loaded(new Intent(guide).putExtra("url", "../caishiji_dlt.jpg")));
		} finally {
			// Deleted in finally so a failed assertion cannot leave copies that change later
			// guide-map results.
			local.delete();
			outside.delete();
		}

		// offline the map waits for the settings
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device offline; the map click then starts nothing and
		// shows the network settings dialog instead.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(click(activity, R.id.scenic_spot_detail_address));
		assertEquals("网络设置提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/**
	 * Builds the guide-map page from the given intent, checks its fixed header, and returns the
	 * last URL its WebView was asked to load.
	 */
	private static String loaded(Intent guide) {
		ScenicGuidePicActivity page = Robolectric.buildActivity(ScenicGuidePicActivity.class, guide).setup().get();
		assertEquals("景区导览图", text(page, R.id.scenicspot_title_tv));
		return shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl();
	}

	@Test
	public void subSpotShowsItsPicturesAndHidesAMissingVoice() {
		ScenicSpotDetailActivity activity = open("sc01", "采石矶风景区");
		// Index 0 is the first sub-spot row (太白楼, one picture, a voice) and index 1 is 三元洞, which
		// has no voice, so its voice layout is gone.
		SubScenicSpotDetailActivity taibai = openSub(activity, 0);
		assertEquals("太白楼", text(taibai, R.id.scenicspot_title_tv));
		assertEquals("太白楼又名谪仙楼，为纪念李白而建，楼内陈列李白生平与诗作。", text(taibai, R.id.subScenicSpotDetail_brief));
		assertEquals(1, ((ViewPager) taibai.findViewById(R.id.subScenicSpotDetail_viewpager)).getAdapter().getCount());
		assertEquals(1, ((ViewGroup) taibai.findViewById(R.id.subScenicSpotDetail_viewpager_index_layout)).getChildCount());
		assertEquals(View.VISIBLE, visibility(taibai, R.id.subScenicSpotDetail_voice_layout));

		SubScenicSpotDetailActivity sanyuan = openSub(activity, 1);
		assertEquals("三元洞", text(sanyuan, R.id.scenicspot_title_tv));
		assertEquals(View.GONE, visibility(sanyuan, R.id.subScenicSpotDetail_voice_layout));
	}

	/**
	 * Clicks the row's picture (child 0), then builds the sub-spot screen from the intent that
	 * click started.
	 */
	private static SubScenicSpotDetailActivity openSub(ScenicSpotDetailActivity activity, int index) {
		ViewGroup subs = activity.findViewById(R.id.scenic_spot_detail_layout_subpics);
		((ViewGroup) subs.getChildAt(index)).getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(SubScenicSpotDetailActivity.class, intent).setup().get();
	}

	@Test
	public void audioGuideStreamsPausesStopsThenPlaysTheSavedFilesItsSubSpotsToo() {
		File voice = new File(Constant.APP_PATH + "iytx/voice/caishiji.mp3");
		File subVoice = new File(Constant.VOICE_CACHE + "taibailou.mp3");
		// Deleting the saved voices first makes the first play stream from the server and lets the
		// later wait detect a fresh save.
		voice.delete();
		subVoice.delete();
		List<DataSource> sources = new ArrayList<DataSource>();
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		Semaphore opened = new Semaphore(0);
		// The semaphore starts with no permits, so every source open blocks here until the test
		// releases one; the source is then recorded in opening order, with a 60000 ms duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.acquireUninterruptibly();
			sources.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		// Collects player shadows in creation order: players.get(0) belongs to the detail screen
		// and players.get(1) to the sub-spot screen.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		ScenicSpotDetailActivity activity = open("sc01", "采石矶风景区");
		ImageButton play = activity.findViewById(R.id.scenic_spot_detail_playbtn_voice);
		play.performClick();
		// Runs the work the click posted to the main looper; the source is still blocked, so the
		// icon must show the preparing animation.
		shadowOf(Looper.getMainLooper()).idle();
		// the source opens only when the test lets it, so the preparing animation shows meanwhile
		assertEquals(R.anim.voice_prepare_progress, resOf(play));
		opened.release();
		waitFor(() -> players.get(0).getState() == State.STARTED);
		// The first open streams from PROJECT_NAME plus the voice's relative path.
		assertEquals(DataSource.toDataSource(Constant.PROJECT_NAME + "iytx/voice/caishiji.mp3"), sources.get(0));
		assertEquals(R.drawable.icon_voice_playing, resOf(play));
		play.performClick();
		assertEquals(State.PAUSED, players.get(0).getState());
		assertEquals(R.drawable.icon_voice_not_playing, resOf(play));
		play.performClick();
		assertEquals(State.STARTED, players.get(0).getState());
		activity.findViewById(R.id.scenic_spot_detail_stopbtn_voice).performClick();
		// Stop returns the player to IDLE and rewinds the seek bar to 0, unlike pause, which keeps
		// the player PAUSED.
		assertEquals(State.IDLE, players.get(0).getState());
		assertEquals(0, ((SeekBar) activity.findViewById(R.id.scenic_spot_detail_seekbar_voice)).getProgress());

		// meanwhile its voice and its sub-spots' voices were saved, and play from there
		waitFor(() -> voice.length() > 0 && subVoice.length() > 0);
		// Two permits: one for the detail's replay from the saved file, one for the sub-spot's
		// play further down.
		opened.release(2);
		play.performClick();
		waitFor(() -> sources.size() == 2 && players.get(0).getState() == State.STARTED);
		// The second open reads the local copy under APP_PATH rather than the server URL.
		assertEquals(DataSource.toDataSource(voice.getPath()), sources.get(1));
		activity.findViewById(R.id.scenic_spot_detail_stopbtn_voice).performClick();

		SubScenicSpotDetailActivity sub = openSub(activity, 0);
		sub.findViewById(R.id.subScenicSpotDetail_playbtn_voice).performClick();
		// The sub-spot's own player (players.get(1)) opens the copy saved under VOICE_CACHE.
		waitFor(() -> sources.size() == 3 && players.get(1).getState() == State.STARTED);
		assertEquals(DataSource.toDataSource(subVoice.getPath()), sources.get(2));
		sub.findViewById(R.id.subScenicSpotDetail_stopbtn_voice).performClick();
		voice.delete();
		subVoice.delete();
	}

	@Test
	public void audioGuideTappedTwiceWhilePreparingOpensOnceStopsAtItsEndAndEndsItsTimerOnClose() throws Exception {
		List<DataSource> sources = new ArrayList<DataSource>();
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		Semaphore opened = new Semaphore(0);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.acquireUninterruptibly();
			sources.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Built through a controller so the activity can be destroyed later; there is no title
		// extra, since this test never checks the header.
		ActivityController<ScenicSpotDetailActivity> controller = Robolectric.buildActivity(ScenicSpotDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ScenicSpotDetailActivity.class).putExtra("id", "sc01")).setup();
		ScenicSpotDetailActivity activity = controller.get();
		waitFor(() -> activity.findViewById(R.id.scenic_spot_detail_content_layout).getVisibility() == View.VISIBLE);
		// A snapshot of live threads, so threads that playback starts afterwards can be told apart
		// from existing ones.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		ImageButton play = activity.findViewById(R.id.scenic_spot_detail_playbtn_voice);
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The second tap lands while the first open is still blocked on the semaphore.
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Two permits, so a second open caused by the second tap could proceed; after the 200 ms
		// sleep, one recorded source shows the source was opened only once.
		opened.release(2);
		waitFor(() -> players.get(0).getState() == State.STARTED);
		Thread.sleep(200);
		assertEquals(1, sources.size());

		// played to its end it stops, and plays again from the start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		assertEquals(R.drawable.icon_voice_not_playing, resOf(play));
		play.performClick();
		// The spare permit from release(2) lets this replay open a new source, which makes
		// sources.size() reach 2.
		waitFor(() -> sources.size() == 2 && players.get(0).getState() == State.STARTED);

		// java.util.Timer threads are named "Timer-" plus a number; the ones absent from the
		// snapshot were started by playback.
		List<Thread> timers = new ArrayList<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("Timer-") && !before.contains(t)) timers.add(t);
		assertFalse(timers.isEmpty());
		controller.destroy();
		// Destroying the screen must end every timer thread it started; this wait holds until none
		// is alive.
		waitFor(() -> timers.stream().noneMatch(Thread::isAlive));
		// Playback may have saved both voices in the background, so they are removed to keep other
		// tests streaming.
		new File(Constant.APP_PATH + "iytx/voice/caishiji.mp3").delete();
		new File(Constant.VOICE_CACHE + "taibailou.mp3").delete();
	}

	@Test
	public void subSpotVoiceSaysWhenItCannotOpenStaysStoppedWhenStoppedWhilePreparingAndClosesWhilePlaying() throws Exception {
		File subVoice = new File(Constant.VOICE_CACHE + "taibailou.mp3");
		subVoice.delete();
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		Semaphore opened = new Semaphore(0);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			opened.acquireUninterruptibly();
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Opening the sub-spot voice from the server throws an IOException, which must produce the
		// failure toast and leave the icon at not-playing.
		ShadowMediaPlayer.addException(DataSource.toDataSource(Constant.PROJECT_NAME + "iytx/voice/taibailou.mp3"),
				new IOException("unreachable"));
		ScenicSpotDetailActivity activity = open("sc01", "采石矶风景区");
		ViewGroup subs = activity.findViewById(R.id.scenic_spot_detail_layout_subpics);
		((ViewGroup) subs.getChildAt(0)).getChildAt(0).performClick();
		ActivityController<SubScenicSpotDetailActivity> controller = Robolectric
				.buildActivity(SubScenicSpotDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		SubScenicSpotDetailActivity sub = controller.get();
		ImageButton play = sub.findViewById(R.id.subScenicSpotDetail_playbtn_voice);
		play.performClick();
		waitFor(() -> "语音播放失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.icon_voice_not_playing, resOf(play));

		// the saved copy: stopped while it opens, it does not start
		waitFor(() -> subVoice.length() > 0);
		// After the saved copy appears, play, run the posted work, then stop while the open is
		// still blocked; the release afterwards lets preparation finish.
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		sub.findViewById(R.id.subScenicSpotDetail_stopbtn_voice).performClick();
		opened.release();
		waitFor(() -> players.get(1).getState() == State.PREPARED || players.get(1).getState() == State.STARTED);
		// The 200 ms sleep gives a late start time to happen; the player must stay PREPARED
		// because stop came first.
		Thread.sleep(200);
		assertEquals(State.PREPARED, players.get(1).getState());
		assertEquals(R.drawable.icon_voice_not_playing, resOf(play));

		// played to its end it stops; closed while playing, nothing is left to run
		opened.release(2);
		play.performClick();
		waitFor(() -> players.get(1).getState() == State.STARTED);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
		assertEquals(R.drawable.icon_voice_not_playing, resOf(play));
		play.performClick();
		waitFor(() -> players.get(1).getState() == State.STARTED);
		// Lets playback run for a while, so its periodic work is active when the screen is
		// destroyed.
		Thread.sleep(600);
		controller.destroy();
		// Runs whatever playback left queued on the main looper after destroy, inside this test.
		shadowOf(Looper.getMainLooper()).idle();
		subVoice.delete();
	}
}
