/*
 * Drives the login screen through three cases: a successful login, a password the server refuses,
 * and an empty password the app refuses by itself. Each case checks which screen starts next and
 * what ends up in preferences.
 */
package com.zenmelia.wq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenmelia.wq.activity.LoginActivity;
import com.zenmelia.wq.activity.MainActivity;
import com.zenmelia.wq.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void workerLogsInAndReachesMainScreen() {
		LoginActivity activity = startLogin("1001", "123456").get();
		// The started intent is read only after the activity is finishing, which happens once the
		// server's reply has been handled.
		waitFor(() -> activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("w1", PreferencesUtil.getStringPreferences(activity, "user_id"));
		assertEquals("t1", PreferencesUtil.getStringPreferences(activity, "tenantsId"));
	}

	@Test
	public void wrongPasswordShowsServerRefusal() {
		LoginActivity activity = startLogin("1001", "000000").get();
		waitFor(() -> "工号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(PreferencesUtil.getStringPreferences(activity, "user_id"));
	}

	@Test
	public void emptyFieldIsRefusedInTheApp() {
		LoginActivity activity = startLogin("1001", "").get();
		// There is no wait here. The empty-password refusal is expected at once, with no server
		// reply to wait for.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
