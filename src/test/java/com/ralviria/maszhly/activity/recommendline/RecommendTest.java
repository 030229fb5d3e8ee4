/*
 * Exercises the recommended-lines screen against the test server, with a fresh activity built
 * before each case. The lines listed before any sync come from the local database, and a
 * pull-to-refresh merges in the server's newer lines along with their types and pictures. The
 * filter tabs and the search box open popups, which are reached through latestWindow and driven by
 * item clicks. The subjects helper reduces the list to its visible subjects in order, so filter
 * and search results compare as plain strings.
 */
package com.ralviria.maszhly.activity.recommendline;

import static com.ralviria.maszhly.TestSupport.pull;
import static com.ralviria.maszhly.TestSupport.row;
import static com.ralviria.maszhly.TestSupport.width;
import static com.ralviria.maszhly.TestSupport.latestWindow;
import static com.ralviria.maszhly.TestSupport.find;
import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.adapter.RecommendAdapter;
import com.ralviria.maszhly.bean.common.RecommendInfo;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.TripApplication;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recommended lines: the list with its pictures, the filter and search popups, the sync and a line's page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	private RecommendActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		TestSupport.startServer();
		// Rebuilt for every case, so one case's filter or search never carries into another.
		activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		list = activity.findViewById(R.id.recommend_list);
	}

	@Test
	public void listShowsLinesWithPicturesAndARowOpensItsPageOfflineFirst() throws Exception {
		// Two lines are present before any network sync, so they are read from the local database.
		assertEquals("[李白文化一日游, 山水休闲二日游]", subjects());
		ImageView picture = row(list, "李白文化一日游").findViewById(R.id.iv_recommend);
		waitFor(() -> width(picture.getDrawable()) == 64);

		row(list, "李白文化一日游").performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		RecommendDetailActivity page = Robolectric.buildActivity(RecommendDetailActivity.class, intent).setup().get();
		assertEquals("推荐线路详情", ((TextView) page.findViewById(R.id.recommend_title_tv)).getText().toString());
		assertEquals(Constant.PROJECT_NAME + "iytx/line/ln01.html", shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());

		File offline = new File(Constant.OFFLINE_PACKAGE_DIR + "iytx/line/ln01.html");
		offline.getParentFile().mkdirs();
		new FileWriter(offline).close();
		page = Robolectric.buildActivity(RecommendDetailActivity.class, intent).setup().get();
		assertEquals("file://" + offline.getPath(), shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
		// Removed so later cases load the page from the server again.
		offline.delete();
	}

	@Test
	public void filtersByThemeDaysAndAreaAndAllShowsAll() {
		// A later pick is checked against all lines: after the theme pick left only the two-day
		// line, picking one-day trips shows the one-day line.
		pick(0, "山水之旅");
		assertEquals("[山水休闲二日游]", subjects());
		pick(1, "一日游");
		assertEquals("[李白文化一日游]", subjects());
		pick(0, "全部");
		assertEquals("[李白文化一日游, 山水休闲二日游]", subjects());
		pick(2, "花山区");
		assertEquals("[山水休闲二日游]", subjects());
		pick(2, "全部地区");
		assertEquals("[李白文化一日游, 山水休闲二日游]", subjects());
	}

	@Test
	public void searchKeepsTheMatchingLinesOrSaysThereAreNone() {
		// An empty keyword is refused with a toast, and the list is left as it was.
		search("");
		assertEquals("输入字符不得小于一个", ShadowToast.getTextOfLatestToast());
		search("水");
		assertEquals("[山水休闲二日游]", subjects());
		// With no match, the toast is shown and the previous result stays on screen.
		search("黄山");
		assertEquals("没有匹配的结果", ShadowToast.getTextOfLatestToast());
		assertEquals("[山水休闲二日游]", subjects());

		activity.findViewById(R.id.recommend_search).performClick();
		EditText edit = find(latestWindow(), EditText.class);
		View delete = latestWindow().findViewById(R.id.search_pop_delete_img);
		edit.setText("李白");
		// The delete icon appears only while the box holds text; tapping it clears the text and
		// hides the icon again.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals("", edit.getText().toString());
		assertEquals(View.GONE, delete.getVisibility());
	}

	@Test
	public void pullToRefreshBringsTheServersNewLinesWithTheirTypesAndPictures() {
		pull(list);
		// The server holds a third line; because its type and area arrive with it, the filters
		// below can select it.
		waitFor(() -> subjects().equals("[李白文化一日游, 山水休闲二日游, 楚汉遗风一日游]"));
		ImageView picture = row(list, "楚汉遗风一日游").findViewById(R.id.iv_recommend);
		waitFor(() -> width(picture.getDrawable()) == 64);
		pick(1, "一日游");
		assertEquals("[李白文化一日游, 楚汉遗风一日游]", subjects());
		pick(2, "和县");
		assertEquals("[楚汉遗风一日游]", subjects());

		pull(list);
		// A second pull finds nothing newer and says so, without changing the list.
		waitFor(() -> "内容已经是最新的了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pullToRefreshAnsweredWithAnErrorCodeClosesTheDialogAndSaysSo() {
		// The server answers 200 but puts an error code in "msg"; this must end in an error toast
		// and no dialog left open.
		TestSupport.troubled("getDataForAndroid.action", 200, "{\"msg\":\"E000\"}".getBytes(StandardCharsets.UTF_8), () -> {
			pull(list);
			waitFor(() -> "服务器系统错误".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pullToRefreshRefillsTheListThatAFailedPackageDownloadLeftEmpty() throws Exception {
		// what DataDownloadService does before the download; a failed download leaves it so
		TripApplication.getInstance().getFd().dropDb();
		TripApplication.getInstance().initDB();
		activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		list = activity.findViewById(R.id.recommend_list);
		pull(list);
		waitFor(() -> subjects().equals("[李白文化一日游, 山水休闲二日游, 楚汉遗风一日游]"));
	}

	/** Opens the filter popup of the tab and picks the entry so named. */
	private void pick(int tab, String name) {
		ViewGroup tabs = activity.findViewById(R.id.recomend_select);
		// The tabs sit at even child positions, so tab n is child 2n.
		tabs.getChildAt(tab * 2).performClick();
		ListView choices = find(latestWindow(), ListView.class);
		for (int i = 0; i < choices.getCount(); i++) {
			// Entries are matched by their drawn text, because that is all the popup exposes.
			if (name.equals(((TextView) choices.getAdapter().getView(i, null, choices)).getText().toString())) {
				choices.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	private void search(String keyword) {
		// Each search opens the popup afresh, so the box starts from its own state each time.
		activity.findViewById(R.id.recommend_search).performClick();
		find(latestWindow(), EditText.class).setText(keyword);
		latestWindow().findViewById(R.id.search_pop_search_btn).performClick();
	}

	private String subjects() {
		// Unwraps the header adapter to read the RecommendAdapter's items, skipping the header and
		// footer.
		RecommendAdapter adapter = (RecommendAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) names.add(((RecommendInfo) adapter.getItem(i)).getSubject());
		return names.toString();
	}
}
