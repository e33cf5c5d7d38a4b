package com.zenmelia.wq;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import appservice.StubServer;

import com.zenmelia.wq.activity.LoginActivity;
import com.zenmelia.wq.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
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

	@Before
	public void graphicsOnMainThread() throws IOException {
		photo();
	}

	/** Screens of an earlier test must not receive this test's events. */
	@Before
	public void newEventBus() throws Exception {
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/** Types the job number and password on the login screen and taps login. */
	protected static ActivityController<LoginActivity> startLogin(String ukey, String password) {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.login_ukey)).setText(ukey);
		((EditText) activity.findViewById(R.id.login_pwd)).setText(password);
		activity.findViewById(R.id.login_btn).performClick();
		return controller;
	}

	/** Logs in through the login screen, as a worker does; the login screen then closes. */
	protected static void login(String ukey, String password) {
		ActivityController<LoginActivity> controller = startLogin(ukey, password);
		waitFor(controller.get()::isFinishing);
		shadowOf(controller.get()).getNextStartedActivity();
		controller.pause().stop().destroy();
	}

	/** Opens the main screen once today's list has loaded, as the worker sees it after login. */
	protected static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView today = main.findViewById(R.id.today_work_list);
		waitFor(() -> today.getCount() > 0);
		return main;
	}

	/** Runs the steps with the stub server stopped, as when the network drops, then starts it again. */
	protected static void offline(Runnable steps) {
		int port = server.port();
		server.stop();
		try {
			steps.run();
		} finally {
			try {
				server.start(port);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A small JPEG, as a camera takes it. Made and read back on the main thread before each test:
	 * the native graphics runtime must set itself up there, as it aborts when a background thread
	 * (an image download, a compression task) does so first.
	 */
	protected static File photo() throws IOException {
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		BitmapFactory.decodeFile(photo.getPath());
		return photo;
	}

	/** Types a customer name into the search box that the view opens and searches. */
	protected static void search(FragmentActivity activity, View searchBox, String name) {
		searchBox.performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SearchFragment") != null);
		View box = activity.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView();
		((EditText) box.findViewById(R.id.search_input)).setText(name);
		box.findViewById(R.id.search_btn).performClick();
	}

	/** Fails when a text on the screen shows "null", a value that the server left out. */
	protected static void assertNoNull(Activity activity) {
		assertNoNull(activity.getWindow().getDecorView());
	}

	private static void assertNoNull(View view) {
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString();
			assertFalse(text, text.contains("null"));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			assertNoNull(((ViewGroup) view).getChildAt(i));
		}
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
