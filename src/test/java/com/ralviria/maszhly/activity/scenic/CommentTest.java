/*
 * Exercises a scenic spot's comment list against the test server. Each case opens
 * CommentListActivity with a spot id and waits until the asynchronous load has filled the rows.
 * The static helpers hide the XListView's header and footer offsets, so rows are counted and drawn
 * from index 0. The load-more footer is clicked directly, while network loss and server errors are
 * simulated, to check that the page number advances only when a load succeeds.
 */
package com.ralviria.maszhly.activity.scenic;

import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A spot's comments: newest first, ten a page, load-more up to the server's total; "no comments" when it has none. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() {
		// The list asks for its first page during setup, so the server must already be running.
		TestSupport.startServer();
	}

	static CommentListActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("id", id);
		return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
	}

	static XListView list(CommentListActivity activity) {
		return activity.findViewById(R.id.scenic_comment_list);
	}

	/** The comments shown: the list's rows less its header and footer. */
	static int rows(CommentListActivity activity) {
		ListView list = list(activity);
		// A list with no adapter yet counts 0, so waitFor can poll before the first page arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	/** Row i (from 0) as the list draws it. */
	static View row(CommentListActivity activity, int i) {
		ListView list = list(activity);
		// Adapter position 0 is the header, hence the shift by one.
		return list.getAdapter().getView(i + 1, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The list's "more" footer. */
	private static View more(CommentListActivity activity) {
		ListAdapter adapter = list(activity).getAdapter();
		// The footer is always the last adapter position.
		return adapter.getView(adapter.getCount() - 1, null, list(activity)).findViewById(R.id.xlistview_footer_content);
	}

	@Test
	public void commentsArePagedUntilTheTotal() {
		CommentListActivity activity = open("sc01");
		waitFor(() -> rows(activity) == 10);
		assertEquals("点评", ((TextView) activity.findViewById(R.id.scenicspot_title_tv)).getText().toString());
		View newest = row(activity, 0);
		assertEquals("徒步者", text(newest, R.id.topic_detail_item_memberName));
		assertEquals("沿江步道适合徒步。", text(newest, R.id.comment_item_comment));
		assertEquals("2014-08-12 10:33:00", text(newest, R.id.comment_item_time));
		// its reply: the replier's nick name, the replied-to user's name when he has no nick name
		ListView replies = newest.findViewById(R.id.comment_item_listview);
		// Replies sit in a nested ListView inside each comment row.
		View reply = replies.getAdapter().getView(0, null, replies);
		assertEquals("小李", text(reply, R.id.item_replyer_name));
		assertEquals("tubu", text(reply, R.id.item_accepter_name));
		assertEquals("同感，江风很舒服。", text(reply, R.id.item_reply_content));

		// Ten of the server's twelve comments are shown, so the footer still offers more.
		assertEquals(View.VISIBLE, more(activity).getVisibility());
		more(activity).performClick();
		waitFor(() -> rows(activity) == 12);
		// Row 11, the twelfth and last, holds the oldest comment.
		assertEquals("太白楼很有气势，江景一流。", text(row(activity, 11), R.id.comment_item_comment));
		// all 12 shown: no more to load
		assertEquals(View.GONE, more(activity).getVisibility());

		// refresh starts again at page 1
		activity.onRefresh();
		waitFor(() -> rows(activity) == 10);
	}

	@Test
	public void loadMoreAfterAnOfflineOrFailedTryGetsTheNextPage() {
		CommentListActivity activity = open("sc01");
		waitFor(() -> rows(activity) == 10);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the click fetches nothing and leaves the page number where it
		// was.
		shadowOf(cm).setActiveNetworkInfo(null);
		more(activity).performClick();
		shadowOf(cm).setActiveNetworkInfo(network);
		more(activity).performClick();
		// Twelve rows after the network returns show that the offline click did not skip the
		// second page.
		waitFor(() -> rows(activity) == 12);

		activity.onRefresh();
		waitFor(() -> rows(activity) == 10);
		View hint = more(activity).findViewById(R.id.xlistview_footer_hint_textview);
		TestSupport.troubled("getDataForAndroid.action", 500, new byte[0], () -> {
			more(activity).performClick();
			// The hint hides as soon as loading starts, and shows again once the failed request
			// ends.
			assertEquals(View.GONE, hint.getVisibility());
			waitFor(() -> hint.getVisibility() == View.VISIBLE);
		});
		more(activity).performClick();
		// After the failure, the next click still asks for the second page and reaches twelve.
		waitFor(() -> rows(activity) == 12);
	}

	@Test
	public void spotWithoutCommentsSaysSo() {
		// This spot has no comments, so the no-result view replaces the list.
		CommentListActivity activity = open("sc03");
		View none = activity.findViewById(R.id.scenic_spot_comment_no_result);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list(activity).getVisibility());
	}
}
