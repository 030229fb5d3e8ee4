/*
 * Tests the travel agency screens: TravelAgencyActivity's list of agencies, its row recycling and
 * pull-to-refresh, TravelAgencyDetailActivity with pictures, lines and phone calls, and
 * TravelLineDetailActivity loading a line's page. Rows are fetched with getAdapter().getView,
 * where position 0 is the header and the first agency sits at 1. The detail helper builds a detail
 * screen from the TravelAgency stored under an id, and assertCallAfterConfirm checks that a call
 * starts only after the confirm dialog's positive button and a main looper idle.
 */
package com.ralviria.maszhly.activity.travel;

import static com.ralviria.maszhly.TestSupport.waitFor;
import static com.ralviria.maszhly.TestSupport.pull;
import static com.ralviria.maszhly.TestSupport.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.bean.db.travel.TravelAgency;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.TripApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Travel agencies: the list and its sync, the detail with pictures, lines and the phone, a line's page. */
@RunWith(RobolectricTestRunner.class)
public class TravelAgencyTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	@Test
	public void listShowsEachAgencysPictureNamePhoneAndAddress() {
		ListView list = Robolectric.buildActivity(TravelAgencyActivity.class).setup().get().findViewById(R.id.travel_list);
		// count leaves out header and footer rows, so two agencies give 2.
		assertEquals(2, count(list));
		// Position 1 is the first agency, after the header at 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("马鞍山江南旅行社", text(row, R.id.tv_title));
		// Both numbers stored for the agency appear, comma separated, after the label.
		assertEquals("电话：0555-2501001,0555-2501002", text(row, R.id.tv_phone));
		assertEquals("地址：花山区湖北路", text(row, R.id.tv_address));
		waitFor(() -> width(((ImageView) row.findViewById(R.id.iv_img)).getDrawable()) == 64);
	}

	@Test
	public void recycledRowShowsNothingOfThePreviousAgencyWhereTheNextHasNoNamePhoneOrAddress() {
		// Blanks ta02's name, phone and address so the recycled row must clear what the ta01 row
		// wrote into it.
		TripApplication.getInstance().getFd().getDatabase().execSQL(
				"update travel_agency set ambitusName = '', mobileNo = '', address = '' where id = ?", new Object[] { "ta02" });
		ListView list = Robolectric.buildActivity(TravelAgencyActivity.class).setup().get().findViewById(R.id.travel_list);
		// Row 1's view is handed back as convertView for row 2, the way a list recycles rows.
		View row = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
		assertEquals("", text(row, R.id.tv_title));
		assertEquals("", text(row, R.id.tv_phone));
		assertEquals("", text(row, R.id.tv_address));
	}

	@Test
	public void pullToRefreshBringsNewAgenciesThenSaysUpToDate() {
		ListView list = Robolectric.buildActivity(TravelAgencyActivity.class).setup().get().findViewById(R.id.travel_list);
		pull(list);
		// The pull brings a third agency, which then sits at position 3.
		waitFor(() -> count(list) == 3);
		assertEquals("当涂青山旅行社", text(list.getAdapter().getView(3, null, list), R.id.tv_title));
		// A second pull finds nothing new, so the test waits only for the toast text.
		pull(list);
		waitFor(() -> "内容已经是最新的了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pullToRefreshRefillsTheListThatAFailedPackageDownloadLeftEmpty() throws Exception {
		// what DataDownloadService does before the download; a failed download leaves it so
		TripApplication.getInstance().getFd().dropDb();
		TripApplication.getInstance().initDB();
		ListView list = Robolectric.buildActivity(TravelAgencyActivity.class).setup().get().findViewById(R.id.travel_list);
		// After dropDb and initDB the list starts with 0 agencies, and the pull must bring back
		// all three.
		assertEquals(0, count(list));
		pull(list);
		waitFor(() -> count(list) == 3);
	}

	@Test
	public void detailShowsPicturesBriefAddressAndLinesEachOpeningItsPage() throws Exception {
		TravelAgencyActivity agencies = Robolectric.buildActivity(TravelAgencyActivity.class).setup().get();
		((ListView) agencies.findViewById(R.id.travel_list)).performItemClick(null, 1, 0);
		// Built from the intent that the click at position 1 started, so it shows the first
		// agency.
		TravelAgencyDetailActivity detail = Robolectric.buildActivity(TravelAgencyDetailActivity.class,
				shadowOf(agencies).getNextStartedActivity()).setup().get();
		assertEquals("马鞍山本地旅行社，承接市内一日游、周边游和团队定制游。", text(detail.getWindow().getDecorView(), R.id.travel_detail));
		assertEquals("地址：花山区湖北路", text(detail.getWindow().getDecorView(), R.id.travel_address));
		ViewPager pics = detail.findViewById(R.id.travel_viewpager);
		// One stored picture gives one pager page, and the wait covers both the page being made
		// and its picture loading.
		assertEquals(1, pics.getAdapter().getCount());
		waitFor(() -> pics.getChildCount() == 1 && width(((ImageView) pics.getChildAt(0)).getDrawable()) == 64);

		ListView lines = detail.findViewById(R.id.travel_line_list);
		// The line list has no header: its two items are line titles, getItem(1) being the second.
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("线路：雨山湖—濮塘休闲游", lines.getAdapter().getItem(1));
		lines.performItemClick(null, 0, 0);
		Intent page = shadowOf(detail).getNextStartedActivity();
		TravelLineDetailActivity line = Robolectric.buildActivity(TravelLineDetailActivity.class, page).setup().get();
		WebView web = line.findViewById(R.id.wv);
		// With no local copy, the page is loaded from Constant.PROJECT_NAME plus the line's path.
		assertEquals(Constant.PROJECT_NAME + "iytx/travel/ta01_xl01.html", shadowOf(web).getLastLoadedUrl());

		// a page the offline package holds is read from there
		File local = new File(Constant.OFFLINE_PACKAGE_DIR + "iytx/travel/ta01_xl01.html");
		// The copy under Constant.OFFLINE_PACKAGE_DIR exists only while the second line activity
		// is set up; it is deleted before the assert, which checks the URL loaded during setup.
		local.getParentFile().mkdirs();
		local.createNewFile();
		line = Robolectric.buildActivity(TravelLineDetailActivity.class, page).setup().get();
		local.delete();
		assertEquals("file://" + local.getPath(), shadowOf((WebView) line.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void agencyWithoutLinesSaysSo() throws Exception {
		// Removes ta02's attachment rows with attaType 5, the rows this test counts as lines, so
		// its detail has none to list.
		TripApplication.getInstance().getFd().getDatabase()
				.execSQL("delete from attachment where travelaGencyId = ? and attaType = '5'", new Object[] { "ta02" });
		TravelAgencyDetailActivity detail = detail("ta02");
		ViewGroup line = detail.findViewById(R.id.travel_line);
		// The empty-line text is read as the second child of travel_line, so it depends on that
		// layout order.
		TextView empty = (TextView) line.getChildAt(1);
		assertEquals("暂无线路介绍,敬请期待", empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.travel_line_list).getVisibility());
	}

	@Test
	public void severalPhoneNumbersOfferAChoiceThenEveryCallIsConfirmed() throws Exception {
		TravelAgencyDetailActivity detail = detail("ta01");
		// ta01 has two numbers, so the phone click opens a chooser whose list holds both.
		detail.findViewById(R.id.travel_phone).performClick();
		ListView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.mylistview);
		assertEquals(2, numbers.getAdapter().getCount());
		// Position 1 picks the second number, 0555-2501002.
		numbers.performItemClick(null, 1, 0);
		assertCallAfterConfirm(detail, "tel:0555-2501002");

		TravelAgencyDetailActivity single = detail("ta02");
		// ta02 has a single number, so its click goes straight to the confirm dialog.
		single.findViewById(R.id.travel_phone).performClick();
		assertCallAfterConfirm(single, "tel:0555-2501003");
	}

	private static void assertCallAfterConfirm(TravelAgencyDetailActivity detail, String number) {
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否拨打电话?", shadowOf(confirm).getMessage().toString());
		// Nothing may be started while the confirm dialog is still unanswered.
		assertNull(shadowOf(detail).getNextStartedActivity());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The call intent shows up only after the main looper has run its pending work.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The data is tel: followed by the number as stored, hyphen kept.
		assertEquals(number, call.getDataString());
	}

	private static TravelAgencyDetailActivity detail(String id) throws Exception {
		TravelAgency agency = TripApplication.getInstance().getFd().findById(TravelAgency.class, id);
		// The stored agency is passed as the msg extra, which is what the detail screens above are
		// built from.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelAgencyDetailActivity.class).putExtra("msg", agency);
		return Robolectric.buildActivity(TravelAgencyDetailActivity.class, intent).setup().get();
	}

	private static int count(ListView list) {
		// With one header, no footer and three agencies the result is 4 - 1 - 0 = 3.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
