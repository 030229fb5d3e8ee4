/*
 * Walks the app from its launcher screen through up to five screens, saving a picture of each.
 * Every screen is built through setup, and the main looper is then run until that screen starts
 * another activity or 8 s pass. The started intent names the next screen to build, and the walk
 * ends after the first screen that starts nothing.
 */
package com.ralviria.maszhly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): the host's part of starting the app. It starts the server stand-in, sends the
 * manifest's launcher intent, runs the main looper as the device would, and writes a PNG of each screen that
 * comes up to target/screens. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		File dir = new File(System.getProperty("maszhly.screens", "target/screens"));
		dir.mkdirs();
		int screen = 0;
		for (Intent next = launch; next != null && screen < 5; ) {
			// The intent's component names the class to build, and asSubclass throws if that class
			// is not an Activity.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, next).setup().get();
			next = null;
			// Each step runs 50 ms of main-looper work and sleeps 50 ms of real time, then checks
			// whether this screen has started another.
			for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; ) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
				next = shadowOf(activity).getNextStartedActivity();
			}
			// Files are numbered from 1 in visit order, followed by the activity's simple class
			// name.
			write(activity.getWindow().getDecorView(), new File(dir, ++screen + "-" + cls.getSimpleName() + ".png"));
		}
	}

	private static void write(View view, File file) throws Exception {
		// Zero sizes are raised to 1 because createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
