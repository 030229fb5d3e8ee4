/*
 * Shared helpers for the Robolectric tests. Most waiting goes through waitFor, which advances the
 * main looper in small steps alongside real time, so background threads and posted callbacks both
 * make progress; row and freedOnceClosed poll their conditions through it. troubled swaps the
 * JVM-wide ProxySelector for the length of one step, and the view helpers search the live view
 * tree depth first.
 */
package com.ralviria.maszhly;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.maszhly.server.MasServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the tests share: the server stand-in, started once a JVM, and waiting as the device would. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void startServer() {
		try {
			// The port comes from the maszhly.port system property; any failure becomes an
			// AssertionError so callers need no throws clause.
			MasServer.start(Integer.getInteger("maszhly.port"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the step while every request whose path ends so gets this status and body instead, as from a server in trouble. */
	public static void troubled(String path, int status, byte[] body, Runnable step) {
		ProxySelector normal = ProxySelector.getDefault();
		HttpServer trouble;
		try {
			// Port 0 lets the system pick a free port, which the proxy below reads back through
			// getAddress.
			trouble = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		trouble.createContext("/", ex -> {
			// Every request that reaches this server, whatever its path, gets the same status and
			// body.
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		trouble.start();
		// HttpURLConnection asks the default ProxySelector about each URI, so requests whose path
		// ends with path go as proxy requests to the trouble server and all others go direct.
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(uri.getPath().endsWith(path) ? new Proxy(Proxy.Type.HTTP, trouble.getAddress()) : Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			step.run();
		} finally {
			// Restored in finally so a failing step does not leave later tests routed to a stopped
			// server.
			ProxySelector.setDefault(normal);
			trouble.stop(0);
		}
	}

	/** Opens the screen, closes it and waits until nothing holds it any more: the application keeps no finished screen. */
	public static void freedOnceClosed(Class<? extends Activity> screen) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		// A weak reference does not keep the activity alive, so it clears only once nothing else
		// holds it.
		WeakReference<Activity> closed = new WeakReference<Activity>(controller.get());
		controller.get().finish();
		controller.pause().stop().destroy();
		// Drops the local strong reference, which would otherwise keep the activity reachable.
		controller = null;
		waitFor(() -> {
			// Garbage collection is requested on every poll; an activity still held after 10 s
			// fails the test.
			System.gc();
			return closed.get() == null;
		});
	}

	/** Runs the main looper as the device would, its clock going with real time, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idleFor runs main-looper work due within 20 ms, and the sleep lets the same time
			// pass for other threads, so both clocks advance together.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			// The condition is checked before the deadline, so one that turns true on the last
			// step still passes; fail throws and so ends the loop.
			if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static String text(Activity activity, int id) {
		// Throws ClassCastException if the view with that id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Pulls the list's header down past its height and lets go, as a finger would. */
	public static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves from y 30 to 390 in 20 px steps, then up at y 400, all at x 100 and
		// with the same down time.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 400; y += 20) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** The row of the list (laid out) that shows this text. */
	public static View row(ListView list, String text) {
		View[] row = new View[1];
		waitFor(() -> {
			// Only children currently laid out are searched, so the row must be on screen; if
			// several match, the last one wins.
			for (int i = 0; i < list.getChildCount(); i++)
				if (find(list.getChildAt(i), TextView.class, text) != null) row[0] = list.getChildAt(i);
			return row[0] != null;
		});
		return row[0];
	}

	public static int width(Drawable drawable) {
		// -1 marks any drawable that is not a BitmapDrawable.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
	}

	/** The root view of the window shown last, e.g. a popup. */
	public static View latestWindow() {
		ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// Throws if no window is open.
		return windows.get(windows.size() - 1);
	}

	public static <T extends View> T find(View root, Class<T> type) {
		return find(root, type, null);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View root, Class<T> type, String text) {
		// Pre-order depth-first search: the root is tested before its children and the first match
		// is returned. A non-null text casts the match to TextView, so type must then be a
		// TextView class.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return (T) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) return found;
			}
		return null;
	}
}
