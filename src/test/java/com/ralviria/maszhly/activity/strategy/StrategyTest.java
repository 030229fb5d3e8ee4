/*
 * Drives the strategy screens under Robolectric: the menu's four category tiles and ticket tile,
 * the booking buttons, the category list with its area popup and pull-to-refresh, and the detail
 * screen built from a started intent. Each test builds an activity with setup(), acts on its
 * views, then reads either the intent it started through shadowOf(...).getNextStartedActivity() or
 * the rows the list's StrategyAdapter currently holds. The helpers open, pickArea, adapter and
 * names are shared by all tests. PLACES fixes the expected rows: index i is category i + 1, column
 * 0 its title, columns 1 and 2 the rows present before any refresh, and column 3 the row that only
 * a pull brings.
 */
package com.ralviria.maszhly.activity.strategy;

import static com.ralviria.maszhly.TestSupport.waitFor;
import static com.ralviria.maszhly.TestSupport.find;
import static com.ralviria.maszhly.TestSupport.latestWindow;
import static com.ralviria.maszhly.TestSupport.pull;
import static com.ralviria.maszhly.TestSupport.row;
import static com.ralviria.maszhly.TestSupport.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.activity.WebActivity;
import com.ralviria.maszhly.adapter.StrategyAdapter;
import com.ralviria.maszhly.bean.common.Pic;
import com.ralviria.maszhly.bean.common.StrategyInfo;
import com.ralviria.maszhly.util.TripApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Strategy: the menu, the four categories with their area filter and sync, a place's detail, the booking links. */
@RunWith(RobolectricTestRunner.class)
public class StrategyTest {

	/**
	 * Indexed by category id minus one, so open(1) reads PLACES[0]: its title is 美食 and the row a
	 * refresh adds is 含山农家菜馆.
	 */
	private static final String[][] PLACES = { { "美食", "采石江鲜馆", "太白酒家", "含山农家菜馆" },
			{ "住宿", "雨山湖宾馆", "采石矶度假酒店", "太白山庄" }, { "娱乐", "濮塘温泉度假村", "雨山湖游船", "石臼湖垂钓园" },
			{ "购物", "解放路步行街", "采石特产商城", "博望特产市场" } };

	/**
	 * Runs before every test, so no refresh, picture or detail check starts before
	 * TestSupport.startServer has been called.
	 */
	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void menuOpensTheFourCategoriesAndTicketsOpensTheThreeBookingLinks() {
		StrategyActivity menu = Robolectric.buildActivity(StrategyActivity.class).setup().get();
		int[] tiles = { R.id.strategy_food_layout, R.id.strategy_house_layout, R.id.strategy_recreation_layout,
				R.id.strategy_shopping_layout };
		// Tile i must start StrategyListActivity with id i + 1 and PLACES[i][0] as title; the
		// third tile, for example, carries id 3 and 娱乐.
		for (int i = 0; i < tiles.length; i++) {
			menu.findViewById(tiles[i]).performClick();
			// getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
			// only the one its own click started.
			Intent list = shadowOf(menu).getNextStartedActivity();
			assertEquals(StrategyListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(i + 1, list.getIntExtra("id", 0));
			assertEquals(PLACES[i][0], list.getStringExtra("title"));
		}
		menu.findViewById(R.id.strategy_ticket_layout).performClick();
		Intent tickets = shadowOf(menu).getNextStartedActivity();
		// The ticket tile's intent is replayed into a real ReGoActivity so that its three buttons
		// can be clicked.
		ReGoActivity booking = Robolectric.buildActivity(ReGoActivity.class, tickets).setup().get();
		String[][] links = { { "机票预订", "http://flight.qunar.com/" }, { "火车票预订", "http://huochepiao.tieyou.com/" },
				{ "汽车票预订", "http://maanshan.trip8080.com/" } };
		int[] buttons = { R.id.bt_goa, R.id.bt_gob, R.id.bt_goc };
		// Button i must open WebActivity with the title and address held in links[i], in the same
		// order as buttons.
		for (int i = 0; i < buttons.length; i++) {
			booking.findViewById(buttons[i]).performClick();
			Intent web = shadowOf(booking).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(links[i][0], web.getStringExtra("title"));
			assertEquals(links[i][1], web.getStringExtra("url"));
		}
	}

	@Test
	public void eachCategoryListsItsPlacesWithAddressAndFirstPicture() {
		// Before any refresh each category shows only columns 1 and 2 of its PLACES row; column 3
		// is left for the refresh test.
		for (int i = 0; i < PLACES.length; i++) {
			StrategyListActivity list = open(i + 1);
			assertEquals(PLACES[i][0], ((TextView) list.findViewById(R.id.strategy_title_tv)).getText().toString());
			assertEquals(Arrays.asList(PLACES[i][1], PLACES[i][2]), names(list));
			// The tv_info text of the first place's row must equal the address the adapter holds
			// for item 0 of getCurrInfos.
			View row = row(list.findViewById(R.id.strategy_list), PLACES[i][1]);
			assertEquals(adapter(list).getCurrInfos().get(0).getAmbitus().getAddress(),
					((TextView) row.findViewById(R.id.tv_info)).getText().toString());
			// The photo arrives after the row is built, so the check waits on TestSupport.width of
			// the drawable instead of reading it at once.
			waitFor(() -> width(((ImageView) row.findViewById(R.id.iv_photo)).getDrawable()) == 64);
		}
	}

	@Test
	public void areaPopupFiltersAndAllAreasShowsAll() {
		// Category 1 starts with 采石江鲜馆 and 太白酒家; each pick narrows the adapter's current rows to
		// the chosen area.
		StrategyListActivity list = open(1);
		pickArea(list, "当涂县");
		assertEquals("当涂县", ((TextView) list.findViewById(R.id.strategy_area_tv)).getText().toString());
		assertEquals(Arrays.asList("太白酒家"), names(list));
		// An area holding no place must leave an empty list, not the rows of the previous filter.
		pickArea(list, "花山区");
		assertEquals(Arrays.asList(), names(list));
		// 全部地区 lifts the filter and brings back both rows in their original order.
		pickArea(list, "全部地区");
		assertEquals(Arrays.asList("采石江鲜馆", "太白酒家"), names(list));
	}

	@Test
	public void pullToRefreshBringsEachCategorysNewPlacesIntoThatCategoryKeepingTheArea() {
		// Declared outside the loop so the final pull after it can reuse the last category's
		// activity.
		StrategyListActivity list = null;
		for (int i = 0; i < PLACES.length; i++) {
			list = open(i + 1);
			// Category 1 is refreshed under 含山县 and the others under 全部地区, so the test checks both
			// that new rows arrive and that the chosen area still filters them.
			pickArea(list, i == 0 ? "含山县" : "全部地区");
			pull(list.findViewById(R.id.strategy_list));
			// Under 含山县 only the new row PLACES[0][3] passes; for category 2, say, all three of
			// PLACES[1][1] to PLACES[1][3] are expected.
			List<String> expected = i == 0 ? Arrays.asList(PLACES[0][3])
					: Arrays.asList(PLACES[i][1], PLACES[i][2], PLACES[i][3]);
			// Copied into an effectively final local because the lambda cannot capture list, which
			// the loop reassigns.
			StrategyListActivity shown = list;
			waitFor(() -> names(shown).equals(expected));
			View row = row(list.findViewById(R.id.strategy_list), PLACES[i][3]);
			waitFor(() -> width(((ImageView) row.findViewById(R.id.iv_photo)).getDrawable()) == 64);
		}
		// A second pull on category 4's list finds nothing new, so the test waits only for the
		// toast text.
		pull(list.findViewById(R.id.strategy_list));
		waitFor(() -> "内容已经是最新的了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pullToRefreshAnsweredWithAnErrorCodeClosesTheDialogAndSaysSo() {
		StrategyListActivity list = open(1);
		// TestSupport.troubled is given the sync path, status 200 and a body whose msg is E000,
		// and the pull runs inside its block; the test waits for the error toast there.
		TestSupport.troubled("getDataForAndroid.action", 200, "{\"msg\":\"E000\"}".getBytes(StandardCharsets.UTF_8), () -> {
			pull(list.findViewById(R.id.strategy_list));
			waitFor(() -> "服务器系统错误".equals(ShadowToast.getTextOfLatestToast()));
		});
		// Checked after the block: the dialog the pull opened must have been dismissed on the
		// error path.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rowOpensItsDetailWithBriefAddressPhoneAndPictureDots() {
		StrategyListActivity list = open(2);
		ListView lv = list.findViewById(R.id.strategy_list);
		// Position 1 opens the first place, 雨山湖宾馆, because the list's header takes position 0.
		lv.performItemClick(row(lv, "雨山湖宾馆"), 1, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		StrategyDetailActivity detail = Robolectric.buildActivity(StrategyDetailActivity.class, opened).setup().get();
		assertEquals("雨山湖宾馆", text(detail, R.id.strategy_title_tv));
		assertEquals("紧邻雨山湖公园，交通便利，适合商务与休闲。", text(detail, R.id.strategy_brief));
		assertEquals("花山区湖东中路", text(detail, R.id.strategy_address));
		assertEquals("0555-2201001", text(detail, R.id.strategy_phone));
		// One stored picture gives a pager of one page.
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.strategy_viewpager)).getAdapter().getCount());

		// The StrategyInfo serialised into the intent is reused with an added Pic, so a
		// two-picture detail can be built without another stored row.
		StrategyInfo info = (StrategyInfo) opened.getSerializableExtra("strategy");
		Pic second = new Pic();
		second.setUrl("iytx/imges/hotel_ck02.jpg");
		info.getPics().add(second);
		// A new detail activity is built from a new intent carrying the changed info.
		detail = Robolectric.buildActivity(StrategyDetailActivity.class,
				new Intent().putExtra("strategy", info)).setup().get();
		ViewPager pager = detail.findViewById(R.id.strategy_viewpager);
		ViewGroup dots = detail.findViewById(R.id.strategy_detail_viewpager_index_layout);
		// One index dot per picture; moving the pager to page 1 must move the selection from dot 0
		// to dot 1.
		assertEquals(2, dots.getChildCount());
		pager.setCurrentItem(1);
		assertFalse(dots.getChildAt(0).isSelected());
		assertTrue(dots.getChildAt(1).isSelected());

		// With an empty picture list the whole strategy_view_layout area must be GONE.
		info.setPics(new ArrayList<Pic>());
		detail = Robolectric.buildActivity(StrategyDetailActivity.class,
				new Intent().putExtra("strategy", info)).setup().get();
		assertEquals(View.GONE, detail.findViewById(R.id.strategy_view_layout).getVisibility());
	}

	@Test
	public void pullToRefreshRefillsTheListThatAFailedPackageDownloadLeftEmpty() throws Exception {
		// what DataDownloadService does before the download; a failed download leaves it so
		TripApplication.getInstance().getFd().dropDb();
		// After dropDb and initDB the pull must bring back all three category 1 places,
		// PLACES[0][1] to PLACES[0][3].
		TripApplication.getInstance().initDB();
		StrategyListActivity list = open(1);
		pull(list.findViewById(R.id.strategy_list));
		waitFor(() -> names(list).equals(Arrays.asList(PLACES[0][1], PLACES[0][2], PLACES[0][3])));
	}

	private static StrategyListActivity open(int category) {
		// The extras mirror what a menu tile sends: id is the category and title is
		// PLACES[category - 1][0].
		Intent intent = new Intent().putExtra("id", category).putExtra("title", PLACES[category - 1][0]);
		return Robolectric.buildActivity(StrategyListActivity.class, intent).setup().get();
	}

	private static void pickArea(StrategyListActivity list, String name) {
		list.findViewById(R.id.strategy_area).performClick();
		// The area popup opens in a window of its own, so its ListView is found through
		// latestWindow rather than the activity.
		ListView areas = find(latestWindow(), ListView.class);
		for (int i = 0; i < areas.getCount(); i++) {
			// Matches on the item's toString containing name=<area> followed by a closing brace,
			// so it depends on that format ending with the name field.
			if (areas.getAdapter().getItem(i).toString().contains("name=" + name + "}")) {
				// Clicks by position with no row view, passing the position as the id too.
				areas.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no item matched, so an area the popup does not offer fails the test.
		throw new AssertionError(name + " not offered");
	}

	private static StrategyAdapter adapter(StrategyListActivity list) {
		ListView lv = list.findViewById(R.id.strategy_list);
		// ListView wraps its adapter in a HeaderViewListAdapter once it has header or footer
		// views, so the StrategyAdapter is taken from getWrappedAdapter.
		return (StrategyAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static List<String> names(StrategyListActivity list) {
		List<String> names = new ArrayList<String>();
		// Reads the adapter's current rows, not drawn views, so a filter or refresh shows here
		// without a layout pass.
		for (StrategyInfo info : adapter(list).getCurrInfos()) names.add(info.getAmbitus().getAmbitusName());
		return names;
	}

	private static String text(Activity activity, int id) {
		// Trimmed so the detail texts compare without surrounding whitespace.
		return ((TextView) activity.findViewById(id)).getText().toString().trim();
	}
}
