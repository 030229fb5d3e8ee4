/*
 * Checks the district tourism screen: AreaTourismActivity holds one pager tab per district, each
 * tab's list shows that district's scenic spots, a clicked spot starts ScenicSpotDetailActivity,
 * and a pull syncs the shown tab. It borrows list and names from ThemeTourismTest, so a tab is
 * read only once its fragment has a view and rows are compared as text such as [采石矶风景区].
 */
package com.ralviria.maszhly.activity.themetourism;

import static com.ralviria.maszhly.TestSupport.waitFor;
import static com.ralviria.maszhly.activity.themetourism.ThemeTourismTest.list;
import static com.ralviria.maszhly.activity.themetourism.ThemeTourismTest.names;
import static com.ralviria.maszhly.TestSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.activity.scenic.ScenicSpotDetailActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area tourism: one tab per district with its scenic spots, their detail and their sync. */
@RunWith(RobolectricTestRunner.class)
public class AreaTourismTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void oneTabPerDistrictListsItsSpotsAndASpotOpensItsDetail() {
		AreaTourismActivity areas = Robolectric.buildActivity(AreaTourismActivity.class).setup().get();
		assertEquals("区县旅游", ((TextView) areas.findViewById(R.id.theme_title_tv)).getText().toString());
		// Six tabs, index 0 first; tab 1 sits next to the current tab 0, so list can reach it
		// without moving the pager.
		assertEquals(6, ((ViewPager) areas.findViewById(R.id.pager)).getAdapter().getCount());
		ListView huashan = list(areas, 0);
		assertEquals("[雨山湖公园, 濮塘风景区]", names(huashan));
		assertEquals("[采石矶风景区]", names(list(areas, 1)));
		// Position 2 counts the header row at 0, so it opens the second spot, 濮塘风景区, whose id must
		// be sc03.
		huashan.performItemClick(null, 2, 0);
		Intent detail = shadowOf(areas).getNextStartedActivity();
		assertEquals(ScenicSpotDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("sc03", detail.getStringExtra("id"));
		assertEquals("濮塘风景区", detail.getStringExtra("title"));
	}

	@Test
	public void pullToRefreshSyncsTheSpotsOfTheShownDistrict() {
		AreaTourismActivity areas = Robolectric.buildActivity(AreaTourismActivity.class).setup().get();
		((ViewPager) areas.findViewById(R.id.pager)).setCurrentItem(5);
		// The pager is moved to tab 5 first because a ViewPager only creates pages near the
		// current one; otherwise list would wait on a fragment that has no view.
		ListView hexian = list(areas, 5);
		// Tab 5 starts with no spots and must list 霸王祠 once the pull's sync has finished.
		assertEquals("[]", names(hexian));
		pull(hexian);
		waitFor(() -> names(hexian).equals("[霸王祠]"));
	}

	@Test
	public void refreshAnsweredWithAnErrorCodeClosesTheDialogAndSaysSo() {
		ListView huashan = list(Robolectric.buildActivity(AreaTourismActivity.class).setup().get(), 0);
		// The pull runs inside TestSupport.troubled with the sync path, status 200 and a msg of
		// E000, and waits for the error toast.
		TestSupport.troubled("getDataForAndroid.action", 200, "{\"msg\":\"E000\"}".getBytes(StandardCharsets.UTF_8), () -> {
			pull(huashan);
			waitFor(() -> "服务器系统错误".equals(ShadowToast.getTextOfLatestToast()));
		});
		// Once the error is handled, the dialog the refresh opened must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
