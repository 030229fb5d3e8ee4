/*
 * Exercises the theme tourism screens: the menu's six module tiles and video tile,
 * ThemeTourismSubListActivity with one pager tab per topic type, module 2's video that plays a
 * cached file or, after a prompt, the online one, the pull-to-refresh sync, the topic detail and
 * ThemeVideoActivity. open builds a module activity from its id, list waits until a tab's fragment
 * has a view and returns its ListView, and names turns a list's rows into text such as [雨山湖踏青].
 * AreaTourismTest reuses list and names, so they must keep handling both AbTopic and ViewPort
 * rows.
 */
package com.ralviria.maszhly.activity.themetourism;

import static com.ralviria.maszhly.TestSupport.waitFor;
import static com.ralviria.maszhly.TestSupport.pull;
import static com.ralviria.maszhly.TestSupport.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.activity.SurfaceActivity;
import com.ralviria.maszhly.bean.common.ViewPort;
import com.ralviria.maszhly.bean.db.scenic.Attachment;
import com.ralviria.maszhly.bean.db.themetourism.AbTopic;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.TripApplication;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Theme tourism: the menu, the six modules' topics in tabs, module 2's video, the topic sync and detail, the district videos. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTourismTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void menuOpensTheSixModulesAndTheDistrictVideos() {
		ThemeTourismActivity menu = Robolectric.buildActivity(ThemeTourismActivity.class).setup().get();
		int[] tiles = { R.id.masrymas_llyt, R.id.kbsdmas_llyt, R.id.sjsdmas_llyt, R.id.zjy_llyt, R.id.dymas_llyt, R.id.qcxcy_llyt };
		// Tile i must start ThemeTourismSubListActivity with id i + 1; the fourth tile, for
		// example, carries id 4.
		for (int i = 0; i < tiles.length; i++) {
			menu.findViewById(tiles[i]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(ThemeTourismSubListActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(i + 1, started.getIntExtra("id", 0));
		}
		menu.findViewById(R.id.sqsxsp_llyt).performClick();
		assertEquals(ThemeVideoActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachModuleListsItsTopicsInOneTabPerTypeWhenItHasSeveral() {
		// Each row holds a module's title, its number of tabs and the names its first tab lists;
		// module 1 has 2 tabs and [雨山湖踏青] in the first.
		String[][] firstTabs = { { "马鞍山人游马鞍山", "2", "[雨山湖踏青]" },
				{ "课本上的马鞍山", "1", "[课本上的马鞍山视频, 王安石《游褒禅山记》, 李白《望天门山》]" },
				{ "诗句上的马鞍山", "1", "[《夜泊牛渚怀古》, 《横江词》]" }, { "自驾游", "2", "[市区—采石矶—濮塘]" },
				{ "多元马鞍山", "1", "[中国马鞍山国际吟诗节, 当涂民歌]" }, { "驱车乡村游", "1", "[濮塘农家乐, 石臼湖渔家乐]" } };
		for (int i = 0; i < firstTabs.length; i++) {
			ThemeTourismSubListActivity module = open(i + 1);
			assertEquals(firstTabs[i][0], ((TextView) module.findViewById(R.id.theme_title_tv)).getText().toString());
			int tabs = Integer.parseInt(firstTabs[i][1]);
			assertEquals(tabs, ((ViewPager) module.findViewById(R.id.pager)).getAdapter().getCount());
			// The tab indicator must show only when the module has more than one tab.
			assertEquals(tabs > 1 ? View.VISIBLE : View.GONE, module.findViewById(R.id.pagerindicator).getVisibility());
			assertEquals(firstTabs[i][2], names(list(module, 0)));
		}
		// The pager is moved to tab 1 before list reads it, and that tab must hold 采石矶赏秋.
		ThemeTourismSubListActivity seasons = open(1);
		((ViewPager) seasons.findViewById(R.id.pager)).setCurrentItem(1);
		assertEquals("[采石矶赏秋]", names(list(seasons, 1)));
	}

	@Test
	public void moduleTwosVideoPlaysTheLocalFileElseOffersToPlayOnline() throws Exception {
		// Position 1 in tab 0 is the first topic after the header, the 课本上的马鞍山视频 row.
		ThemeTourismSubListActivity module = open(2);
		ListView list = list(module, 0);
		list.performItemClick(null, 1, 0);
		// No file exists under Constant.VIDEO_CACHE yet, so the click must show the online-play
		// prompt instead of starting playback.
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("相关视频不存在,是否在线播放?", ((TextView) offer.findViewById(R.id.dialog_nwb_msg)).getText().toString());
		// Accepting the prompt starts SurfaceActivity with the address built from
		// Constant.PROJECT_NAME and the video's path.
		offer.findViewById(R.id.dialog_nwb_btn1).performClick();
		Intent play = shadowOf(module).getNextStartedActivity();
		assertEquals(SurfaceActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(Constant.PROJECT_NAME + "iytx/audio/kbsdmas.mp4", play.getStringExtra("url"));

		// With the cached file created, the same click must skip the prompt and pass the local
		// path.
		File video = new File(Constant.VIDEO_CACHE + "kbsdmas.mp4");
		video.getParentFile().mkdirs();
		video.createNewFile();
		list.performItemClick(null, 1, 0);
		play = shadowOf(module).getNextStartedActivity();
		// Deleted right after the click and before the asserts, since the started intent already
		// holds the path.
		video.delete();
		assertEquals(video.getPath(), play.getStringExtra("url"));
		assertEquals("课本上的马鞍山视频", play.getStringExtra("title"));
	}

	@Test
	public void pullToRefreshBringsTheModulesNewTopics() throws Exception {
		ListView list = list(open(1), 0);
		pull(list);
		waitFor(() -> names(list).equals("[雨山湖踏青, 濮塘竹海避暑]"));
		// The sync must also have stored exactly one Attachment row whose abtopicId is tp13.
		assertEquals(1, TripApplication.getInstance().getFd()
				.findAll(Selector.from(Attachment.class).where("abtopicId", "=", "tp13")).size());
	}

	@Test
	public void refreshOfAModuleWithOneTypeKeepsTheWholeModuleWithItsVideo() {
		// Module 2 has a single type; its pull finds nothing new, and the list must still hold all
		// three rows, the video topic included.
		ListView list = list(open(2), 0);
		pull(list);
		waitFor(() -> "内容已经是最新的了".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> names(list).equals("[课本上的马鞍山视频, 王安石《游褒禅山记》, 李白《望天门山》]"));
	}

	@Test
	public void refreshAnsweredWithAnErrorCodeClosesTheDialogAndSaysSo() {
		ListView list = list(open(1), 0);
		// The pull runs inside TestSupport.troubled with the sync path, status 200 and a msg of
		// E000, and waits for the error toast.
		TestSupport.troubled("getDataForAndroid.action", 200, "{\"msg\":\"E000\"}".getBytes(StandardCharsets.UTF_8), () -> {
			pull(list);
			waitFor(() -> "服务器系统错误".equals(ShadowToast.getTextOfLatestToast()));
		});
		// The refresh dialog must have been closed on the error path.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void topicOpensItsDetailWithBriefAndPictures() throws Exception {
		ThemeTourismSubListActivity module = open(1);
		// Position 1 opens the first topic after the header; the started intent must carry the
		// module id 1.
		list(module, 0).performItemClick(null, 1, 0);
		Intent intent = shadowOf(module).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("id", 0));
		ThemeTourismDetailActivity detail = Robolectric.buildActivity(ThemeTourismDetailActivity.class, intent).setup().get();
		assertEquals("雨山湖踏青", ((TextView) detail.findViewById(R.id.theme_title_tv)).getText().toString());
		assertEquals("每年三四月，雨山湖畔樱花盛开，适合全家踏青。", ((TextView) detail.findViewById(R.id.theme_brief)).getText().toString().trim());
		ViewPager pics = detail.findViewById(R.id.theme_viewpager);
		// One stored picture gives one pager page and one index dot.
		assertEquals(1, pics.getAdapter().getCount());
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.theme_detail_viewpager_index_layout)).getChildCount());
		// Waits until the pager has made its single page and its picture has loaded, as
		// TestSupport.width reports it.
		waitFor(() -> pics.getChildCount() == 1 && width(((ImageView) pics.getChildAt(0)).getDrawable()) == 64);

		// a topic without pictures hides the picture area
		TripApplication.getInstance().getFd().getDatabase().execSQL("delete from attachment where abtopicId = ?", new Object[] { "tp02" });
		AbTopic autumn = TripApplication.getInstance().getFd().findById(AbTopic.class, "tp02");
		// The topic travels as a Serializable extra named topic, together with the module id 1.
		Intent bare = new Intent(RuntimeEnvironment.getApplication(), ThemeTourismDetailActivity.class)
				.putExtra("topic", (Serializable) autumn).putExtra("id", 1);
		Activity noPics = Robolectric.buildActivity(ThemeTourismDetailActivity.class, bare).setup().get();
		assertEquals(View.GONE, noPics.findViewById(R.id.theme_detail_pics).getVisibility());
	}

	@Test
	public void closedDistrictVideoScreenIsFreed() {
		TestSupport.freedOnceClosed(ThemeVideoActivity.class);
	}

	@Test
	public void districtVideoScreenListsTheSixDistricts() {
		ThemeVideoActivity videos = Robolectric.buildActivity(ThemeVideoActivity.class).setup().get();
		Adapter adapter = ((ListView) videos.findViewById(R.id.theme_sqsx_listview)).getAdapter();
		// Six districts; item 5, the last, is built with a null parent and must read 和县视频.
		assertEquals(6, adapter.getCount());
		assertEquals("和县视频", ((TextView) adapter.getView(5, null, null).findViewById(R.id.sqsx_item_name)).getText().toString());
	}

	@Test
	public void pullToRefreshRefillsTheListThatAFailedPackageDownloadLeftEmpty() throws Exception {
		// what DataDownloadService does before the download; a failed download leaves it so
		TripApplication.getInstance().getFd().dropDb();
		// After dropDb and initDB the pull must refill module 1's first tab with all three topics,
		// 采石矶赏秋 included, which otherwise sits on the second tab.
		TripApplication.getInstance().initDB();
		ListView list = list(open(1), 0);
		pull(list);
		waitFor(() -> names(list).equals("[雨山湖踏青, 采石矶赏秋, 濮塘竹海避暑]"));
	}

	static ThemeTourismSubListActivity open(int module) {
		// Only the module id is passed; the title, tabs and topics checked above all follow from
		// it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeTourismSubListActivity.class).putExtra("id", module);
		return Robolectric.buildActivity(ThemeTourismSubListActivity.class, intent).setup().get();
	}

	/** The list of a tab's fragment, once the pager has made it. */
	static ListView list(Activity activity, int tab) {
		// Each tab is a fragment whose view holds a list with the id R.id.list.
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		// The wait relies on getItem returning the same fragment for a tab on every call; a
		// freshly made fragment's view stays null and would not satisfy it.
		waitFor(() -> pages.getItem(tab).getView() != null);
		return (ListView) pages.getItem(tab).getView().findViewById(R.id.list);
	}

	/** The names the list's rows show (topics or spots). */
	static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		// Skips header and footer rows, so a list with one header and three topics gives three
		// names.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			Object item = adapter.getItem(i);
			// Rows are AbTopic for modules and ViewPort for district spots; any other row type
			// fails the cast.
			names.add(item instanceof AbTopic ? ((AbTopic) item).getName() : ((ViewPort) item).getScenicName());
		}
		// Returned as List.toString, so no rows gives [] and callers compare the text with equals.
		return names.toString();
	}
}
