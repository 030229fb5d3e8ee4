/*
 * Drives the comment upload screen against the test server, both on its own and opened from the
 * detail's upload button. Text rules are checked first: whitespace-only and over 500 characters
 * are refused by a toast without any request or dialog. A good comment must finish the screen,
 * raise the detail's count after a pause and resume, and appear first in the comment list, read
 * through CommentTest's helpers. A server refusal and a dropped network each show their own toast
 * and leave the screen open with its progress dialog closed. The attachment popup offers the
 * gallery, the camera and cancel.
 */
package com.ralviria.maszhly.activity.scenic;

import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.util.MyHttpClient;

import java.io.File;
import java.net.ServerSocket;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a comment: the text's rules, the upload to the server, and the photo picked for it. */
@RunWith(RobolectricTestRunner.class)
public class UploadCommentTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	private static UploadCommentActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadCommentActivity.class).putExtra("id", id);
		return Robolectric.buildActivity(UploadCommentActivity.class, intent).setup().get();
	}

	/**
	 * The validation toasts are asserted right after this call, while server outcomes are awaited
	 * with waitFor.
	 */
	private static void commit(UploadCommentActivity activity, String comment) {
		((EditText) activity.findViewById(R.id.comment_upload)).setText(comment);
		activity.findViewById(R.id.comment_commit).performClick();
	}

	/**
	 * The latest dialog is null when no dialog has been shown at all.
	 */
	private static boolean dialogShowing() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	/** The count the detail shows, once the server has answered. */
	private static int count(ScenicSpotDetailActivity detail) {
		// The one-element array lets the lambda keep the last text it read; once it has the form
		// 点评(n), the non-digits are stripped, so "点评(12)" gives 12.
		String[] shown = new String[1];
		waitFor(() -> (shown[0] = TestSupport.text(detail, R.id.scenic_spot_detail_comments)).matches("点评\\(\\d+\\)"));
		return Integer.parseInt(shown[0].replaceAll("\\D", ""));
	}

	@Test
	public void goodCommentReachesTheServerAndShowsInTheCountAndList() {
		// Kept as a controller so the detail can be paused and resumed after the upload.
		ActivityController<ScenicSpotDetailActivity> detail = Robolectric.buildActivity(ScenicSpotDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ScenicSpotDetailActivity.class).putExtra("id", "sc02")
						.putExtra("title", "雨山湖公园")).setup();
		int before = count(detail.get());
		detail.get().findViewById(R.id.scenic_spot_detail_upload_comment).performClick();
		UploadCommentActivity activity = Robolectric.buildActivity(UploadCommentActivity.class,
				shadowOf(detail.get()).getNextStartedActivity()).setup().get();
		// The nanoTime suffix makes this run's comment unique, so the newest list row can be
		// matched to it.
		String comment = "湖边新修了 步道，傍晚散步正好 " + System.nanoTime();
		// The padding is sent too, but the row must show the comment without its outer spaces
		// while the inner space stays.
		commit(activity, "  " + comment + "  ");
		waitFor(activity::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialogShowing());

		// The count is expected to rise by one only after the pause and resume.
		detail.pause().resume();
		waitFor(() -> ("点评(" + (before + 1) + ")").equals(TestSupport.text(detail.get(), R.id.scenic_spot_detail_comments)));
		detail.get().findViewById(R.id.scenic_spot_detail_comments).performClick();
		CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
				shadowOf(detail.get()).getNextStartedActivity()).setup().get();
		// Row 0 is the newest comment, and its author shows as 游客.
		waitFor(() -> CommentTest.rows(list) == before + 1);
		View newest = CommentTest.row(list, 0);
		assertEquals(comment, CommentTest.text(newest, R.id.comment_item_comment));
		assertEquals("游客", CommentTest.text(newest, R.id.topic_detail_item_memberName));
	}

	@Test
	public void emptyTooLongRefusedAndUnsentCommentsStay() throws Exception {
		UploadCommentActivity activity = open("sc02");
		// Spaces only count as empty.
		commit(activity, "   ");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		StringBuilder longer = new StringBuilder();
		// 501 characters is one past the limit of 500.
		for (int i = 0; i < 501; i++) longer.append('好');
		commit(activity, longer.toString());
		assertEquals("评论字数不能超过500字", ShadowToast.getTextOfLatestToast());
		// Both refusals happened before any request, so no progress dialog was ever shown.
		assertNull(ShadowDialog.getLatestDialog());

		// a spot the server doesn't know: refused there; the screen stays with its dialog closed
		UploadCommentActivity unknown = open("nosuchspot");
		commit(unknown, "好地方");
		waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialogShowing());
		assertFalse(unknown.isFinishing());

		// the network drops while it sends: said so, the comment stays to be sent again
		HttpParams params = MyHttpClient.getHttpClient().getParams();
		// The socket frees a port and closes when the try ends, so the shared client's proxy
		// points at a port where nothing listens and the send fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", closed.getLocalPort()));
		}
		try {
			commit(activity, "好地方");
			waitFor(() -> "网络出错".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Removed in finally because MyHttpClient's client is shared, and a left-over proxy
			// would break later requests.
			params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
		assertFalse(dialogShowing());
		assertFalse(activity.isFinishing());
	}

	private static PopupWindow attach(UploadCommentActivity activity) {
		activity.findViewById(R.id.comment_upload_attachment).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private static String fileName(Activity activity) {
		return ((TextView) activity.findViewById(R.id.et_filename)).getText().toString();
	}

	@Test
	public void pickedPhotoShowsItsName() {
		UploadCommentActivity activity = open("sc02");
		// The attachment bar stays hidden until a file is chosen.
		assertEquals(View.GONE, activity.findViewById(R.id.bottom).getVisibility());

		attach(activity).getContentView().findViewById(R.id.bom_alertdialog_phoneselect).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Feeding the gallery result back shows the attachment bar with the file name taken from
		// the URI, lake.jpg.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/lake.jpg"))));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom).getVisibility());
		assertEquals("lake.jpg", fileName(activity));

		// the camera needs the SD card (Robolectric starts without one)
		attach(activity).getContentView().findViewById(R.id.bom_alertdialog_photograph).performClick();
		assertEquals("SD卡读取错误", ShadowToast.getTextOfLatestToast());
		// No camera intent is started after the SD card error.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// cancel just closes the choice
		PopupWindow popup = attach(activity);
		popup.getContentView().findViewById(R.id.bom_alertdialog_cancel).performClick();
		assertFalse(popup.isShowing());
	}
}
