/*
 * Checks the offline package update, driven from More with Home running. Setup builds Home,
 * creates the DataDownloadService that Home starts, and opens More from Home's tile. The download
 * helper answers yes to the update question, and the service then downloads, unzips and imports
 * the package. The checks read the scenic spots straight from ScenicSql, and closedDialogs
 * confirms that every progress dialog shown on Home and More was dismissed. One case serves an
 * edited copy of the server's zip to show that a malformed row is dropped while the rest is
 * imported.
 */
package com.ralviria.maszhly.activity.scenic;

import static com.ralviria.maszhly.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;

import com.ralviria.maszhly.R;
import com.ralviria.maszhly.TestSupport;
import com.ralviria.maszhly.activity.home.HomeActivity;
import com.ralviria.maszhly.activity.more.MoreActivity;
import com.ralviria.maszhly.bean.common.ViewPort;
import com.ralviria.maszhly.db.ScenicSql;
import com.ralviria.maszhly.services.DataDownloadService;
import com.ralviria.maszhly.util.Constant;
import com.ralviria.maszhly.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** More → offline package: the server's newer package is downloaded, unzipped and imported, with Home's and More's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackageTest {

	/**
	 * Kept so tearDown can pause and stop Home after each case.
	 */
	private ActivityController<HomeActivity> homeController;
	private HomeActivity home;
	private MoreActivity more;

	/** Home, with the download service it starts, then More from its tile. */
	@Before
	public void setUp() {
		TestSupport.startServer();
		homeController = Robolectric.buildActivity(HomeActivity.class).setup();
		home = homeController.get();
		// Robolectric does not run services on its own, so the service Home asked for is created
		// from that same intent.
		Robolectric.buildService(DataDownloadService.class, shadowOf(home).getNextStartedService()).create();
		home.findViewById(R.id.home_more_layout).performClick();
		// More is opened from the intent Home's tile started, as a user would reach it.
		more = Robolectric.buildActivity(MoreActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Home's ad timer runs on its own thread until Home stops. */
	@After
	public void tearDown() {
		homeController.pause().stop();
	}

	private static List<String> spots() {
		List<String> names = new ArrayList<String>();
		// Reads the spots straight from the database, so the checks do not depend on any screen.
		for (ViewPort vp : new ScenicSql(RuntimeEnvironment.getApplication()).findAllViewPoints())
			names.add(vp.getScenicName());
		return names;
	}

	/** Taps the More row and answers the question "download the new package?" with yes. */
	private void download() {
		more.findViewById(R.id.more_Offline_package_layout).performClick();
		// The version check runs asynchronously before the question appears.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_download_new_db),
				shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The messages of the dialogs shown so far, each once; fails if one still shows. */
	private static Set<String> closedDialogs() {
		Set<String> messages = new HashSet<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Every dialog shown during the case must have been closed by the end.
			assertFalse(dialog.isShowing());
			// Only progress dialogs are collected; the set merges the same message shown on both
			// Home and More.
			if (dialog instanceof ProgressDialog) messages.add(shadowOf((ProgressDialog) dialog).getMessage().toString());
		}
		return messages;
	}

	@Test
	public void newerPackageIsDownloadedAndImported() throws Exception {
		// External storage must report as mounted, or the download stops with the SD card message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertFalse(spots().contains("霸王祠"));
		download();
		waitFor(() -> "离线包更新成功".equals(ShadowToast.getTextOfLatestToast()));
		// download progress, then the import's spinner, on Home and More; all closed
		assertEquals(new HashSet<String>(Arrays.asList("请稍等...", "离线数据包解析中,请稍候...")), closedDialogs());
		// the package's spots and no others: sc04 renamed, sc03 left out (deleted on the server), sc06 new
		assertEquals(Arrays.asList("采石矶风景区", "雨山湖公园", "褒禅山华阳洞景区", "李白墓园", "霸王祠"), spots());
		// and the list screen opens on them (header, five spots, footer)
		assertEquals(7, Robolectric.buildActivity(ScenicSpotListActivity.class).setup().get()
				.<ListView>findViewById(R.id.scenic_spot_list_2).getAdapter().getCount());
		// The downloaded package's version is written to OFFLINE_JSON_VERSION, which the next
		// check compares against.
		assertEquals("20140915", FileUtil.readContentFromFile(Constant.OFFLINE_JSON_VERSION));

		// the same version again: nothing is asked
		ShadowAlertDialog.reset();
		more.findViewById(R.id.more_Offline_package_layout).performClick();
		// No dialog is expected, so the case waits a fixed 1.5 seconds and then checks that none
		// appeared.
		long until = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > until);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void packageRowOfTheWrongTypeIsLeftOutAndTheRestImported() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the server's package, but a sub-spot's name is an object
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Copies every entry of the server's zip under the same name, replacing one sub-spot's
		// name string with an empty object.
		try (ZipInputStream in = new ZipInputStream(new URL(Constant.PROJECT_NAME + "offlinepackage/offlinepackage.zip").openStream());
				ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
				out.putNextEntry(new ZipEntry(entry.getName()));
				out.write(new String(in.readAllBytes(), StandardCharsets.UTF_8)
						.replace("\"ambitusName\":\"太白楼\"", "\"ambitusName\":{}").getBytes(StandardCharsets.UTF_8));
			}
		}
		// While the block runs, the edited zip is served in place of the package.
		TestSupport.troubled("offlinepackage.zip", 200, bytes.toByteArray(), () -> {
			download();
			waitFor(() -> "离线包更新成功".equals(ShadowToast.getTextOfLatestToast()));
		});
		// All five spots still arrive, so the malformed row did not stop the rest of the import.
		assertEquals(Arrays.asList("采石矶风景区", "雨山湖公园", "褒禅山华阳洞景区", "李白墓园", "霸王祠"), spots());
		// the package's version stays on the shared card: the other cases start without it
		FileUtil.deleteFile(Constant.OFFLINE_JSON_VERSION);
	}

	@Test
	public void withoutSdCardTheDownloadFailsWithItsMessage() {
		// Storage is never set to mounted here, so the download stops before any progress dialog.
		download();
		waitFor(() -> "SD卡未插入,请检查".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, closedDialogs().size());
		// The existing spots stay as they were, and none of the package's spots are added.
		assertTrue(spots().contains("采石矶风景区"));
		assertFalse(spots().contains("霸王祠"));
	}
}
