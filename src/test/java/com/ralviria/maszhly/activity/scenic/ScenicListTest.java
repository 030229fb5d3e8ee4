/*
 * Drives the scenic list screen under Robolectric against the test server: rows read from the
 * local database, the area popup that filters them, and pull-to-refresh, which applies the
 * server's new, changed and deleted spots. names() reads row names through the adapter, and
 * chooseArea() picks a popup entry by its "name" value and checks that the popup closed and the
 * label changed. Tests combine them to assert exact row order before and after a sync. Failures
 * come from cutting connectivity through the ConnectivityManager shadow, or from
 * TestSupport.troubled, which answers the sync action with a chosen status and body while its
 * lambda runs.
 */
package com.ralviria.maszhly.activity.scenic;

import static com.ralviria.maszhly.TestSupport.pull;
import static com.ralviria.maszhly.TestSupport.waitFor;
import static com.ralviria.maszhly.TestSupport.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.db.ScenicSql;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.TripApplication;
import com.ralviria.maszhly.view.XListView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The scenic list: the database's spots, the area filter, and pull-to-refresh from the server. */
@RunWith(RobolectricTestRunner.class)
public class ScenicListTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * setup() runs create, start and resume; the rows come from the database, so no wait is needed
	 * before reading names.
	 */
	private static ScenicSpotListActivity open() {
		return Robolectric.buildActivity(ScenicSpotListActivity.class).setup().get();
	}

	private static XListView list(Activity activity) {
		return activity.findViewById(R.id.scenic_spot_list_2);
	}

	/** The names of the rows shown (the list's header and footer left out). */
	private static List<String> names(Activity activity) {
		XListView list = list(activity);
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		// Positions 0 and count-1 are the XListView's header and footer. With five spots the count
		// is 7 and i runs from 1 to 5; an empty list has count 2 and yields no names.
		for (int i = 1; i < adapter.getCount() - 1; i++)
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.scenic_spot_item_name)).getText().toString());
		return names;
	}

	private static void chooseArea(Activity activity, String name) {
		activity.findViewById(R.id.scenicspot_area).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView areas = popup.getContentView().findViewById(R.id.area_pop_listview);
		// Clicks the entry whose map "name" matches; if none matches nothing is clicked, and the
		// assertions below fail.
		for (int i = 0; i < areas.getCount(); i++)
			if (name.equals(((Map<?, ?>) areas.getItemAtPosition(i)).get("name")))
				areas.performItemClick(null, i, i);
		assertFalse(popup.isShowing());
		assertEquals(name, ((TextView) activity.findViewById(R.id.scenicspot_area_tv)).getText().toString());
	}

	@Test
	public void listShowsTopLevelSpotsWithTheirPicturesAndOpensOne() {
		ScenicSpotListActivity activity = open();
		assertEquals("景区", ((TextView) activity.findViewById(R.id.scenicspot_title_tv)).getText().toString());
		assertEquals(Arrays.asList("采石矶风景区", "雨山湖公园", "濮塘风景区", "褒禅山风景区", "李白墓园"), names(activity));
		// the first spot's thumbnail comes from the server (64 px wide)
		waitFor(() -> {
			// Child 1 is the first row, because child 0 is the header; the wait holds until its
			// thumbnail drawable is 64 wide.
			View row = list(activity).getChildAt(1);
			return row != null && width(((ImageView) row.findViewById(R.id.scenic_spot_item_logo)).getDrawable()) == 64;
		});

		// Position 2 is the second spot, sc02, because the header takes position 0; the started
		// intent carries its id and title.
		list(activity).performItemClick(null, 2, 2);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicSpotDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("sc02", detail.getStringExtra("id"));
		assertEquals("雨山湖公园", detail.getStringExtra("title"));
	}

	@Test
	public void areaPopupFiltersAndAllAreasShowsEverySpot() {
		ScenicSpotListActivity activity = open();
		chooseArea(activity, "花山区");
		// The area filter keeps spots in database order: 花山区 has two spots and 博望区 none, and 全部地区
		// restores all five.
		assertEquals(Arrays.asList("雨山湖公园", "濮塘风景区"), names(activity));
		chooseArea(activity, "博望区");
		assertEquals(0, names(activity).size());
		chooseArea(activity, "全部地区");
		assertEquals(5, names(activity).size());
	}

	@Test
	public void pullToRefreshBringsNewChangedAndDeletedSpotsThenSaysUpToDate() {
		ScenicSpotListActivity activity = open();
		// Chooses every area, so the synced list below covers all spots.
		chooseArea(activity, "全部地区");
		pull(list(activity));
		// After the sync 濮塘风景区 is gone, 褒禅山风景区 is renamed to 褒禅山华阳洞景区 and 霸王祠 is added at the end.
		List<String> synced = Arrays.asList("采石矶风景区", "雨山湖公园", "褒禅山华阳洞景区", "李白墓园", "霸王祠");
		waitFor(() -> synced.equals(names(activity)));

		// the new spot's detail has what came with it, its level included
		list(activity).performItemClick(null, 5, 5);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ScenicSpotDetailActivity detail = ScenicDetailTest.open(intent);
		assertEquals("景点门票:30元", TestSupport.text(detail, R.id.scenic_spot_detail_ticket_cost));
		assertEquals("景点级别:国家AAA级景区", TestSupport.text(detail, R.id.scenic_spot_detail_level));
		assertEquals("和县县城乘坐至乌江镇的公交车", TestSupport.text(detail, R.id.scenic_spot_detail_bus_guider));

		// Clears earlier toasts so the wait below matches only the second pull's up-to-date
		// message.
		ShadowToast.reset();
		pull(list(activity));
		waitFor(() -> "内容已经是最新的了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(synced, names(activity));
	}

	@Test
	public void refreshKeepsTheChosenAreaAndOfflineOffersTheSettings() {
		ScenicSpotListActivity activity = open();
		chooseArea(activity, "花山区");
		pull(list(activity));
		// The refresh keeps 花山区 chosen, and 濮塘风景区 has been deleted, so only one row is left.
		waitFor(() -> Arrays.asList("雨山湖公园").equals(names(activity)));

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowAlertDialog.reset();
		pull(list(activity));
		assertEquals("网络设置提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Offline, the pull shows the settings dialog and no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pullToRefreshRefillsTheListThatAFailedPackageDownloadLeftEmpty() throws Exception {
		// what DataDownloadService does before the download; a failed download leaves it so
		TripApplication.getInstance().getFd().dropDb();
		TripApplication.getInstance().initDB();
		ScenicSpotListActivity activity = open();
		pull(list(activity));
		waitFor(() -> Arrays.asList("采石矶风景区", "雨山湖公园", "褒禅山华阳洞景区", "李白墓园", "霸王祠").equals(names(activity)));
	}

	@Test
	public void refreshTheServerRefusesSaysSoAndFreesTheScreen() {
		ScenicSpotListActivity activity = open();
		// The server answers the sync with status 200 but an error msg, which must produce the
		// failure toast.
		TestSupport.troubled("getDataForAndroid.action", 200, "{\"msg\":\"E000\"}".getBytes(StandardCharsets.UTF_8), () -> {
			pull(list(activity));
			waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		// The loading dialog must be dismissed and the five local rows kept after the refused
		// sync.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, names(activity).size());
	}

	@Test
	public void refreshLeavesOutAnItemOfTheWrongTypeAndAppliesTheRest() throws Exception {
		ScenicSpotListActivity activity = open();
		String answer;
		// Fetches the real sync answer with the request the refresh sends, using the database's
		// latest update time as upttime.
		try (InputStream in = new URL(Constant.PROJECT_NAME + "android/getDataForAndroid.action?interCode=AY00624&param=upttime="
				+ URLEncoder.encode(new ScenicSql(activity).getLatestUpdateTime(), "UTF-8")).openStream()) {
			answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// the server's changes, but one picture's path is an object
		byte[] body = answer.replaceFirst("\"attaPath\":\"", "\"attaPath\":{},\"x\":\"").getBytes(StandardCharsets.UTF_8);
		TestSupport.troubled("getDataForAndroid.action", 200, body, () -> {
			pull(list(activity));
			waitFor(() -> Arrays.asList("采石矶风景区", "雨山湖公园", "褒禅山华阳洞景区", "李白墓园", "霸王祠").equals(names(activity)));
		});
	}
}
