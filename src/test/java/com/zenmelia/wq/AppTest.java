package com.zenmelia.wq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appservice.StubServer;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: one stub server for the whole run, which the app reaches through the
 * "wq.server" setting, and a wait that runs the main looper until the server's reply is handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;

	static {
		try {
			server = new StubServer("stubs/appservice-data.json");
			server.start(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("wq.server", server.address());
	}

	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
