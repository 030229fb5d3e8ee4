/*
 * Drives the information screens under Robolectric against the test server started before each
 * case. Clicks on menu tiles are checked through the intents they start, by target class and
 * extras. The paged news list is filled, extended through its footer, made to fail once and then
 * refreshed. The web and photo pages are built from hand-made intents, and their WebView shadows
 * are inspected. The weather screen makes a round trip through the city chooser by handing back
 * result intents. Every asynchronous load is awaited with waitFor, so assertions only run once the
 * data has landed.
 */
package com.ralviria.maszhly.activity.news;

import static com.ralviria.maszhly.TestSupport.text;
import static com.ralviria.maszhly.TestSupport.waitFor;
import static com.ralviria.maszhly.TestSupport.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.activity.WebActivity;
import com.ralviria.maszhly.activity.WebPhotoActivity;
import com.ralviria.maszhly.activity.more.ChooseCitys;
import com.ralviria.maszhly.activity.more.WeatherActivity;
import com.ralviria.maszhly.activity.scenic.ScenicSpotDetailActivity;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.view.XListView;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Information menu, city guide, the news lists, the web pages and the weather. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * The id the menu's weekly tile passes as the "id" extra; the list cases reuse it so they ask
	 * the server for the same list the menu opens.
	 */
	private static final String WEEK = "5c3260dc472474560147249012d90009";

	@Before
	public void setUp() {
		// Every screen requests its data while it is being set up, so the server must already be
		// answering before any activity is built.
		TestSupport.startServer();
	}

	/**
	 * Resolves the started component by its class name so it can be compared with an expected
	 * activity class; a null intent gives null rather than throwing.
	 */
	private static Class<?> classOf(Intent intent) throws ClassNotFoundException {
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}


	private static int rows(ListView list) {
		// Counts only the wrapped adapter's items, leaving out the XListView header and footer. A
		// list with no adapter yet counts 0, so waitFor can poll before the first load arrives.
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static Intent news(String title, String id) {
		// Builds the intent NewsYZActivity reads: "title" for its heading and "id" for the list it
		// asks the server for.
		return new Intent().putExtra("title", title).putExtra("id", id);
	}

	private static Intent page(String title, String url, String desc) {
		// Builds the intent the web and photo pages read: "url" is either absolute or relative to
		// Constant.PROJECT_NAME, and "desc" is an HTML body that is shown instead of the URL when
		// it is present.
		return new Intent().putExtra("title", title).putExtra("url", url).putExtra("desc", desc);
	}

	@Test
	public void informationMenuOpensCityGuideTheThreeNewsListsAndWeather() throws Exception {
		NewsActivity menu = Robolectric.buildActivity(NewsActivity.class).setup().get();
		assertEquals("资讯", text(menu, R.id.information_title_tv));
		// Each row holds a tile id, the expected activity, and the expected "title" and "id"
		// extras; the city guide and weather tiles send neither extra, so null is expected for
		// both.
		Object[][] rows = { { R.id.information_cszn_layout, CityIntroActivity.class, null, null },
				{ R.id.information_yzjx_layout, NewsYZActivity.class, "一周精选", WEEK },
				{ R.id.information_jrhd_layout, NewsYZActivity.class, "节日活动", "5c3260dc4724745601472490b5db000b" },
				{ R.id.information_zdsj_layout, NewsYZActivity.class, "重大事件", "5c3260dc4737b8fc014737bdaf1e0007" },
				{ R.id.information_ssqw_layout, WeatherActivity.class, null, null } };
		for (Object[] row : rows) {
			menu.findViewById((Integer) row[0]).performClick();
			// getNextStartedActivity consumes the intent, so each pass of the loop sees only the
			// intent from its own click.
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(row[1], classOf(started));
			assertEquals(row[2], started.getStringExtra("title"));
			assertEquals(row[3], started.getStringExtra("id"));
		}
		menu.findViewById(R.id.information_sssp_layout).performClick();
		// The information_sssp_layout tile starts no screen at all.
		assertNull(shadowOf(menu).getNextStartedActivity());

		CityIntroActivity guide = Robolectric.buildActivity(CityIntroActivity.class).setup().get();
		assertEquals("城市指南", text(guide, R.id.information_title_tv));
		guide.findViewById(R.id.information_back).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void newsListLoadsMorePagesUntilTheTotalAndARowOpensItsPage() throws Exception {
		NewsYZActivity list = Robolectric.buildActivity(NewsYZActivity.class, news("一周精选", WEEK)).setup().get();
		assertEquals("一周精选", text(list, R.id.information_title_tv));
		XListView lv = list.findViewById(R.id.newslist_list);
		// Waiting on ten rows also waits for the first page's asynchronous load to finish.
		waitFor(() -> rows(lv) == 10);
		// newest first; the first row shows its picture from the server
		View first = lv.getAdapter().getView(1, null, lv);
		assertEquals("采石矶秋色正浓", ((TextView) first.findViewById(R.id.tv_newslist_title)).getText().toString());
		ImageView img = first.findViewById(R.id.tv_newslist_img);
		// The picture arrives separately from the row text; the wait ends only once the decoded
		// drawable is set.
		waitFor(() -> width(img.getDrawable()) == 40);

		// The last adapter position is the footer, and its content view is the load-more control;
		// it stays visible while fewer rows are shown than the server's total.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		View more = footer.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page adds two rows, reaching the total of twelve, so the footer hides.
		waitFor(() -> rows(lv) == 12);
		assertEquals(View.GONE, more.getVisibility());

		// Position 1 again, because of the header offset; the row passes its title, its
		// server-relative url and its HTML description to WebActivity.
		lv.performItemClick(first, 1, 0);
		Intent web = shadowOf(list).getNextStartedActivity();
		assertEquals(WebActivity.class, classOf(web));
		assertEquals("采石矶秋色正浓", web.getStringExtra("title"));
		assertEquals("iytx/news/n01.html", web.getStringExtra("url"));
		assertTrue(web.getStringExtra("desc").startsWith("<p>采石矶秋色正浓。</p>"));

		((XListView.IXListViewListener) list).onRefresh();
		waitFor(() -> rows(lv) == 10);
	}

	@Test
	public void loadMoreThatFailsAsksForTheSamePageAgain() {
		NewsYZActivity list = Robolectric.buildActivity(NewsYZActivity.class, news("一周精选", WEEK)).setup().get();
		XListView lv = list.findViewById(R.id.newslist_list);
		waitFor(() -> rows(lv) == 10);
		View more = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_content);
		// While the block runs, the list endpoint answers 500 with an empty body; the footer click
		// afterwards reaches the working server again.
		TestSupport.troubled("getDataForAndroid.action", 500, new byte[0], () -> {
			more.performClick();
			waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		more.performClick();
		// Twelve rather than ten shows that the failed try did not advance the page counter, so
		// the retry fetched the second page.
		waitFor(() -> rows(lv) == 12);
	}

	@Test
	public void closedInformationMenuAndCityGuideAreFreed() {
		TestSupport.freedOnceClosed(NewsActivity.class);
		TestSupport.freedOnceClosed(CityIntroActivity.class);
	}

	@Test
	public void newsListOfATypeWithoutNewsSaysSo() {
		// The server has no news for this id, so the list shows a toast instead of rows.
		Robolectric.buildActivity(NewsYZActivity.class, news("重大事件", "none")).setup();
		waitFor(() -> "暂无相关内容".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void webPageShowsHtmlThenAbsoluteUrlThenServerPath() throws Exception {
		// A non-empty desc is rendered through loadDataWithBaseURL, and the url is not loaded.
		WebActivity html = Robolectric.buildActivity(WebActivity.class, page("吟诗节", "iytx/news/f01.html", "<p>开幕</p>")).setup().get();
		assertEquals("吟诗节", text(html, R.id.more_title_layout_title_tv));
		assertEquals("<p>开幕</p>", shadowOf((WebView) html.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data);

		String absolute = "http://www.travel-portal.example/news.html";
		// A null title falls back to the default heading; with an empty desc, the absolute url is
		// loaded as it is.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, page(null, absolute, "")).setup().get();
		assertEquals("详情", text(web, R.id.more_title_layout_title_tv));
		assertEquals(absolute, shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());

		// A desc that is the literal text "null" counts as missing, and the relative url gets
		// Constant.PROJECT_NAME in front of it.
		WebActivity path = Robolectric.buildActivity(WebActivity.class, page("竹海", "iytx/news/n03.html", "null")).setup().get();
		WebView wv = path.findViewById(R.id.wv);
		assertEquals(Constant.PROJECT_NAME + "iytx/news/n03.html", shadowOf(wv).getLastLoadedUrl());
		// a video link goes to the device's player, other links stay in the page
		String video = Constant.PROJECT_NAME + "iytx/audio/kbsdmas.mp4";
		// Returning true means the WebView does not load the mp4 itself; an intent carrying the
		// URL as its data is started instead.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, video));
		assertEquals(Uri.parse(video), shadowOf(path).getNextStartedActivity().getData());
		assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, absolute));
		path.findViewById(R.id.more_title_layout_back).performClick();
		assertTrue(path.isFinishing());
	}

	@Test
	public void webPagesScriptBridgeOpensTheScenicSpot() throws Exception {
		WebActivity web = Robolectric.buildActivity(WebActivity.class, page("资讯", "iytx/news/n01.html", "<p>x</p>")).setup().get();
		// The bridge object is registered under the name "npjs", which is how the page's script
		// reaches it.
		Object npjs = shadowOf((WebView) web.findViewById(R.id.wv)).getJavascriptInterface("npjs");
		// a page's script reaches only methods marked for it
		Method toScenicSpot = npjs.getClass().getMethod("toScenicSpot", String.class);
		assertTrue(toScenicSpot.isAnnotationPresent(JavascriptInterface.class));
		// Reflection cannot invoke a public method whose class is not accessible from this
		// package, so access is forced.
		toScenicSpot.setAccessible(true);
		// The two calls differ only in type, and exactly one intent follows them, so only one of
		// the two types opens the spot.
		toScenicSpot.invoke(npjs, "type=1&id=sc01");
		toScenicSpot.invoke(npjs, "type=0&id=sc01");
		Intent[] started = new Intent[1];
		// The intent is started asynchronously; the one-element array lets the lambda hand it out
		// of the wait.
		waitFor(() -> (started[0] = shadowOf(web).getNextStartedActivity()) != null);
		assertEquals(ScenicSpotDetailActivity.class, classOf(started[0]));
		assertEquals("sc01", started[0].getStringExtra("id"));
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	@Test
	public void photoPageShowsItsHeaderImageFromTheServer() {
		// IMGURL carries the header image's path relative to the server, loaded into iv_top apart
		// from the page.
		Intent intent = page("采石矶", "iytx/news/n03.html", null).putExtra(WebPhotoActivity.IMGURL, "iytx/imges/news/n01.jpg");
		WebPhotoActivity photo = Robolectric.buildActivity(WebPhotoActivity.class, intent).setup().get();
		assertEquals("采石矶", text(photo, R.id.pub_title_txt));
		assertEquals(Constant.PROJECT_NAME + "iytx/news/n03.html", shadowOf((WebView) photo.findViewById(R.id.wv)).getLastLoadedUrl());
		ImageView top = photo.findViewById(R.id.iv_top);
		waitFor(() -> width(top.getDrawable()) == 40);

		// A blank title falls back to the default heading; with no IMGURL the header image is
		// hidden, and the desc HTML is shown instead of the url.
		WebPhotoActivity plain = Robolectric.buildActivity(WebPhotoActivity.class, page(" ", "x", "<p>y</p>")).setup().get();
		assertEquals("详情", text(plain, R.id.pub_title_txt));
		assertEquals(View.GONE, plain.findViewById(R.id.iv_top).getVisibility());
		assertEquals("<p>y</p>", shadowOf((WebView) plain.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data);
		plain.findViewById(R.id.pub_left_btn).performClick();
		assertTrue(plain.isFinishing());
	}

	@Test
	public void weatherShowsTodayAndTomorrowHereThenForTheCityChosen() throws Exception {
		WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		// The first load is for the device's current city; today's figures fill the main fields,
		// and tomorrow's fill the fields suffixed 1.
		waitFor(() -> "马鞍山".equals(text(weather, R.id.weather_city)));
		assertEquals("8℃~2℃", text(weather, R.id.weather_temperaturebig));
		assertEquals("多云", text(weather, R.id.weather_text));
		assertEquals("晴", text(weather, R.id.weather_text1));
		assertEquals("2026年12月16日", text(weather, R.id.weather_subday2));
		assertEquals("10℃~3℃", text(weather, R.id.weather_temperature1));
		assertEquals("马鞍山", text(weather, R.id.pub_right_tv));

		weather.findViewById(R.id.more_title_layout_right).performClick();
		Intent choose = shadowOf(weather).getNextStartedActivity();
		assertEquals(ChooseCitys.class, classOf(choose));
		// The chooser is told the current city through the "NowCity" extra.
		assertEquals("马鞍山", choose.getStringExtra("NowCity"));
		ChooseCitys chooser = Robolectric.buildActivity(ChooseCitys.class, choose).setup().get();
		ListView cities = chooser.findViewById(R.id.country_lvcountry);
		int huangshan = -1;
		for (int i = 0; i < cities.getCount(); i++)
			if ("黄山市".equals(cities.getItemAtPosition(i))) huangshan = i;
		// Clicking an entry finishes the chooser with a result intent; the name then shown on the
		// weather screen is shorter than the chooser's entry.
		cities.performItemClick(null, huangshan, huangshan);
		assertTrue(chooser.isFinishing());
		// Delivers the chooser's result to the weather screen as a reply to the request it
		// started, which triggers a new load for that city.
		shadowOf(weather).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		waitFor(() -> "黄山".equals(text(weather, R.id.weather_city)));
		assertEquals("黄山", text(weather, R.id.pub_right_tv));

		// the server has only today's weather for 深圳
		shadowOf(weather).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("city", "深圳"));
		waitFor(() -> "深圳".equals(text(weather, R.id.weather_city)));
		assertEquals("雾", text(weather, R.id.weather_text));
		// Missing tomorrow data leaves its text empty rather than showing the previous city's
		// value.
		assertEquals("", text(weather, R.id.weather_text1));
	}
}
