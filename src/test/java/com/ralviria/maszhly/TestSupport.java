package com.ralviria.maszhly;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralviria.maszhly.server.MasServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the server stand-in, started once a JVM, and waiting as the device would. */
public final class TestSupport {

	private TestSupport() {
	}

	public static void startServer() {
		try {
			MasServer.start(Integer.getInteger("maszhly.port"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper as the device would, its clock going with real time, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
