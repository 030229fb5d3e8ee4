/*
 * Exercises the More menu and the screens behind it against the server that
 * TestSupport.startServer brings up: menu rows, sharing, the QR page, the version check and APK
 * download, feedback, the offline package, one-key calling and online video. Each test builds its
 * screens with Robolectric and reads started activities, services, toasts and dialogs from the
 * shadows, awaiting network work through waitFor. Feedback posts are counted through
 * MoreCodes.FEEDBACK, whose entries carry the posted fields, so tests compare its size before and
 * after.
 */
package com.ralviria.maszhly.activity.more;

import static com.ralviria.maszhly.TestSupport.text;
import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.activity.SurfaceActivity;
import com.ralviria.maszhly.activity.call.OneKeyCallActivity;
import com.ralviria.maszhly.server.MasServer;
import com.ralviria.maszhly.server.MoreCodes;
import com.ralviria.maszhly.services.DataDownloadService;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.PreferenceUtil;
import com.ralviria.maszhly.util.ProgressDialogUtil;
import com.ralviria.maszhly.util.TripApplication;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** More menu, share, QR page, version check and download, feedback, one-key call and the online video. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	private static Class<?> classOf(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName());
	}

	@Test
	public void moreRowsOpenTheirScreensOrSayTheyAreBeingBuilt() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("更多", text(more, R.id.more_title_layout_title_tv));
		more.findViewById(R.id.more_two_dimension_code_layout).performClick();
		assertEquals(TwoDimencodeActivity.class, classOf(shadowOf(more).getNextStartedActivity()));
		more.findViewById(R.id.more_feedback_layout).performClick();
		assertEquals(FeedbackActivity.class, classOf(shadowOf(more).getNextStartedActivity()));
		// The guide and subscribe rows only show a toast. Resetting first means each row must
		// raise its own toast instead of passing on the previous one.
		for (int row : new int[] { R.id.more_guide_layout, R.id.more_subscribe_layout }) {
			ShadowToast.reset();
			more.findViewById(row).performClick();
			assertEquals("正在建设中,敬请期待...", ShadowToast.getTextOfLatestToast());
		}
		// Nothing is left queued, so neither toast row started a screen.
		assertNull(shadowOf(more).getNextStartedActivity());

		TwoDimencodeActivity qr = Robolectric.buildActivity(TwoDimencodeActivity.class).setup().get();
		qr.findViewById(R.id.more_back2).performClick();
		assertTrue(qr.isFinishing());
		more.findViewById(R.id.more_title_layout_back).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void shareHandsTheAppsTextAndLinkToTheChooser() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The share image file must already exist and be non-empty once the menu is set up.
		assertTrue(new File(MoreActivity.TEST_IMAGE).length() > 0);
		more.findViewById(R.id.more_app_share_layout).performClick();
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, which carries the subject
		// and a text starting with the APK link and ending with the portal link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("马鞍山旅游", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("我在马鞍山旅游客户端上分享了一款很不错的应用哟，值得你下载！:"
				+ Constant.PROJECT_NAME + "apk/MASZHLY.apk"));
		assertTrue(text, text.endsWith("http://www.travel-portal.example/"));
	}

	@Test
	public void updateCheckSaysTheAppIsTheLatest() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_update_layout).performClick();
		// The installed version is left unchanged, so the check must report the newest version.
		// The wait also requires the message view, so no other dialog can satisfy it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nwb_msg) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您！\n当前已是最新版本!", text(dialog, R.id.dialog_nwb_msg));
		dialog.findViewById(R.id.dialog_nwb_btn1).performClick();
		assertFalse(dialog.isShowing());
		// Closing that dialog must start no download service.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	@Config(qualifiers = "de-rDE") // a device whose numbers take a decimal comma
	public void updateDownloadsTheApkWithProgressThenOffersItToTheInstaller() throws Exception {
		// Version 0.9 sits below the server's 1.0, so the check shows the download dialog instead
		// of the up-to-date one.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_update_layout).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialogDownloadNewVersion_btn1) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新版本:V1.0", text(dialog, R.id.dialogDownloadNewVersion_msg1));
		// the system creates the service the check started
		assertEquals(DataDownloadService.class, classOf(shadowOf(app).getNextStartedService()));
		Robolectric.buildService(DataDownloadService.class).create();

		ProgressBar bar = dialog.findViewById(R.id.dialogDownloadNewVersion_progress);
		dialog.findViewById(R.id.dialogDownloadNewVersion_btn1).performClick();
		// The downloading flag is set as soon as the button is pressed and must be cleared once
		// the download ends.
		assertTrue(TripApplication.getInstance().isNewVersionDownloading());
		Intent[] install = new Intent[1];
		// The install intent is the start awaited here. Its data path points at the saved APK,
		// which is compared byte for byte with the server's copy.
		waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File(MasServer.DATA, "files/apk/MASZHLY.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		waitFor(() -> !dialog.isShowing());
		assertEquals(100, bar.getProgress());
		// Even under the decimal-comma locale, the prompt must begin with the plain progress
		// prefix, and the finished bar must stand at 100.
		assertTrue(text(dialog, R.id.dialogDownloadNewVersion_prompt).startsWith("正在下载...("));
		assertFalse(TripApplication.getInstance().isNewVersionDownloading());
	}

	@Test
	public void feedbackChecksEachFieldInTurnAndSendsNothingWrong() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals("意见反馈", text(feedback, R.id.more_title_layout_title_tv));
		int sent = MoreCodes.FEEDBACK.size();
		// Each row holds content, mobile, email and the toast expected. Content is checked first,
		// with the hint text counting as empty, then a missing mobile, then a mobile number the
		// screen rejects, then the email.
		String[][] cases = { { "", "", "", "请填写完整您想要反馈的内容" }, { "留下您的宝贵意见", "13912345678", "", "请填写完整您想要反馈的内容" },
				{ "很好", "", "", "请填写您的联系方式" }, { "很好", "12345678901", "", "请填写正确的手机号码" },
				{ "很好", "13912345678", "abc@", "请填写正确的电子邮箱" } };
		for (String[] c : cases) {
			((EditText) feedback.findViewById(R.id.et_feedback)).setText(c[0]);
			((EditText) feedback.findViewById(R.id.et_mobile)).setText(c[1]);
			((EditText) feedback.findViewById(R.id.et_email)).setText(c[2]);
			feedback.findViewById(R.id.iv_submit).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// An unchanged count shows that none of the invalid forms was posted, and the screen stays
		// open for another try.
		assertEquals(sent, MoreCodes.FEEDBACK.size());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void feedbackReachesTheServerAndThanksTheUser() {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id set here must reach the server as esn.
		shadowOf(tm).setDeviceId("860000000000001");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		int sent = MoreCodes.FEEDBACK.size();
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("导览很好 希望多些景点&讲解#1;谢谢");
		((EditText) feedback.findViewById(R.id.et_mobile)).setText("13912345678");
		// The content mixes a space, &, # and ;, and the assertions below require it to arrive
		// exactly as typed.
		feedback.findViewById(R.id.iv_submit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈信息！", ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, MoreCodes.FEEDBACK.size());
		// The new entry sits at the old size, so it is the one just appended.
		Map<String, String> got = MoreCodes.FEEDBACK.get(sent);
		assertEquals("导览很好 希望多些景点&讲解#1;谢谢", got.get("content"));
		assertEquals("13912345678", got.get("linkphone"));
		assertEquals("001", got.get("areaCode"));
		assertEquals("860000000000001", got.get("esn"));
	}

	@Test
	public void offlinePackageThatFailsOrCannotBeReadSaysSo() throws Exception {
		Robolectric.buildActivity(MoreActivity.class).setup();
		// a download that fails before it starts, so before any progress dialog
		app.sendBroadcast(new Intent("downloadOfflinePackageFail").putExtra("msg", "离线数据包下载失败"));
		waitFor(() -> "离线数据包下载失败".equals(ShadowToast.getTextOfLatestToast()));
		Robolectric.buildService(DataDownloadService.class).create();
		File zip = new File(Constant.OFFLINE_PACKAGE_PATH);
		zip.getParentFile().mkdirs();
		// a download cut short: the server's package, its first half
		try (InputStream in = new URL(Constant.DL_NEW_DB_URL).openStream()) {
			byte[] whole = in.readAllBytes();
			Files.write(zip.toPath(), Arrays.copyOf(whole, whole.length / 2));
		}
		// The success broadcast makes the screen open the truncated file. It must show the
		// update-failure toast and close any progress dialog.
		app.sendBroadcast(new Intent("downloadOfflinePackageSuccess").putExtra("msg", "20140915"));
		waitFor(() -> "离线包更新失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Deleted so the truncated package doesn't remain at the shared path for other tests.
		zip.delete();
	}

	@Test
	public void closedMoreMenuIsFreed() {
		TestSupport.freedOnceClosed(MoreActivity.class);
	}

	@Test
	public void oneKeyCallKeepsTheNumberEnteredAndDialsListedOnes() {
		OneKeyCallActivity call = Robolectric.buildActivity(OneKeyCallActivity.class).setup().get();
		assertEquals("一键呼叫", text(call, R.id.more_title_layout_title_tv));
		// With an empty number, the button only shows a toast and dials nothing.
		call.findViewById(R.id.call_submit).performClick();
		assertEquals("请输入呼叫号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(call).getNextStartedActivity());

		((EditText) call.findViewById(R.id.call_phone)).setText("13912345678");
		call.findViewById(R.id.call_submit).performClick();
		// The entered number is dialled through ACTION_DIAL and saved under MOBILE_NO, which is
		// why a new call screen shows it again.
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13912345678"), dial.getData());
		assertEquals("13912345678", new PreferenceUtil(app).getValueByKey(PreferenceUtil.MOBILE_NO, ""));

		OneKeyCallActivity again = Robolectric.buildActivity(OneKeyCallActivity.class).setup().get();
		assertEquals("13912345678", text(again, R.id.call_phone));
		// The listed rows dial fixed numbers; the second one dials 110.
		again.findViewById(R.id.call_phone_item2).performClick();
		assertEquals(Uri.parse("tel:110"), shadowOf(again).getNextStartedActivity().getData());
	}

	@Test
	public void videoDialogPlaysTheServersVideo() throws Exception {
		Activity host = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The dialog says the video is missing and offers online play. Confirming closes it and
		// opens SurfaceActivity with the server's video address.
		ProgressDialogUtil.showVideoDialog(host);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("相关视频不存在,是否在线播放?", text(dialog, R.id.dialog_nwb_msg));
		dialog.findViewById(R.id.dialog_nwb_btn1).performClick();
		assertFalse(dialog.isShowing());
		Intent play = shadowOf(host).getNextStartedActivity();
		assertEquals(SurfaceActivity.class, classOf(play));
		String url = play.getStringExtra("url");
		assertEquals(Constant.PROJECT_NAME + "iytx/audio/kbsdmas.mp4", url);

		// the device's decoder: the stand-in media player is told what the address holds
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		SurfaceActivity surface = Robolectric.buildActivity(SurfaceActivity.class, play).setup().get();
		// mPlayer is read by reflection to check that the screen's own player reaches the started
		// state.
		Field field = SurfaceActivity.class.getDeclaredField("mPlayer");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(surface);
		waitFor(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
	}
}
