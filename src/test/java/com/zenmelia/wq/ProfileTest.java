/*
 * Checks the worker-facing pages after logging in as fixture workers: the profile page and its
 * rows, logout, and changing or recovering a password. It also covers the monthly and daily income
 * lists, a notice with its image and web body, and uploading a portrait. Each screen is built with
 * Robolectric. A screen that another screen starts is built from the intent that screen recorded,
 * read through next.
 */
package com.zenmelia.wq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.wq.activity.FindPwdActivity;
import com.zenmelia.wq.activity.LoginActivity;
import com.zenmelia.wq.activity.MineActivity;
import com.zenmelia.wq.activity.ModifyPwdActivity;
import com.zenmelia.wq.activity.NoticeDetailActivity;
import com.zenmelia.wq.activity.NoticeItemActivity;
import com.zenmelia.wq.activity.PakageActivity;
import com.zenmelia.wq.activity.PakageDayActivity;
import com.zenmelia.wq.activity.PersonInfoActivity;
import com.zenmelia.wq.activity.SettingActivity;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.view.CircleDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ProfileTest extends AppTest {

	/**
	 * Returns the activity's next started intent and removes it from the shadow's queue, so each
	 * call sees the following one.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void profileShowsTheWorkerAndOpensItsRows() throws Exception {
		login("1001", "123456");
		PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
		assertEquals("张三", text(profile, R.id.persion_tv_name));
		assertEquals("13800000001", text(profile, R.id.persion_tv_phone));
		assertEquals("LV3", text(profile, R.id.persion_tv_level));
		// Each pair maps a row's view id to the activity that clicking the row must start.
		Object[][] rows = {{R.id.persion_ll_pakage, PakageActivity.class}, {R.id.persion_ll_pwd_change, ModifyPwdActivity.class},
				{R.id.persion_ll_setting, SettingActivity.class}, {R.id.persion_ll_notice, NoticeItemActivity.class}};
		for (Object[] row : rows) {
			Thread.sleep(510); // the profile drops a tap within 500 ms of the last
			profile.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), next(profile).getComponent().getClassName());
		}
	}

	@Test
	public void logoutReturnsToTheLoginScreen() {
		login("1001", "123456");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// On the settings layout the version label reuses the phone text view id.
		assertEquals("V 1.0", text(setting, R.id.persion_tv_phone));
		setting.findViewById(R.id.setting_btn_quit).performClick();
		Intent login = next(setting);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Logout must clear the task, and a login screen built from that intent must stay open
		// rather than finish at once.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertFalse(Robolectric.buildActivity(LoginActivity.class, login).setup().get().isFinishing());
	}

	/**
	 * Fills in the old password and the new one twice, then submits. It returns the screen so the
	 * caller can wait for it to finish.
	 */
	private static ModifyPwdActivity changePassword(String old, String password) {
		ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		((EditText) modify.findViewById(R.id.modify_init_pwd)).setText(old);
		((EditText) modify.findViewById(R.id.modify_new_pwd)).setText(password);
		((EditText) modify.findViewById(R.id.modify_new_pwd_again)).setText(password);
		modify.findViewById(R.id.modify_btn).performClick();
		return modify;
	}

	@Test
	public void passwordChangeIsCheckedAndTheNewPasswordLogsIn() {
		login("1005", "555555");
		// A three-character password fails the 6 to 12 length check inside the app, so the toast
		// is read without waiting.
		changePassword("555555", "123");
		assertEquals("密码长度应为6到12位", ShadowToast.getTextOfLatestToast());
		changePassword("000000", "777777");
		// A wrong old password passes the local checks and is refused by the server, hence the
		// wait.
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		ModifyPwdActivity modify = changePassword("555555", "777777");
		// A successful change finishes the screen.
		waitFor(modify::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// With the stored id blanked, the old password must now be refused and the new one
		// accepted, which shows the change reached the server.
		PreferencesUtil.setPreferences(modify, "user_id", "");
		LoginActivity old = startLogin("1005", "555555").get();
		waitFor(() -> "工号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(old.isFinishing());
		login("1005", "777777");
	}

	@Test
	public void findPasswordChecksThePhoneAndThePair() {
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		((EditText) find.findViewById(R.id.find_username)).setText("1002");
		((EditText) find.findViewById(R.id.find_verify_code)).setText("1380000");
		find.findViewById(R.id.find_btn).performClick();
		// A seven-digit number fails the phone format check at once, with no wait.
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) find.findViewById(R.id.find_verify_code)).setText("13800000002");
		find.findViewById(R.id.find_btn).performClick();
		// An eleven-digit number that matches job number 1002 is accepted, and the password is
		// sent by SMS.
		waitFor(() -> "密码以短信形式发到您手机上，请稍后。".equals(ShadowToast.getTextOfLatestToast()));

		FindPwdActivity wrong = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		((EditText) wrong.findViewById(R.id.find_username)).setText("1002");
		((EditText) wrong.findViewById(R.id.find_verify_code)).setText("13800000009");
		wrong.findViewById(R.id.find_btn).performClick();
		// A well-formed number that does not belong to that job number is refused by the server.
		waitFor(() -> "工号与手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void incomeIsSummedByMonthAndByDay() {
		login("1002", "654321");
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The expected month and day both come from yesterday, so the checks hold on the first of
		// a month too.
		String month = new SimpleDateFormat("yyyy-MM").format(yesterday.getTime());
		PakageActivity months = Robolectric.buildActivity(PakageActivity.class).setup().get();
		ListView list = months.findViewById(R.id.pakage_list);
		// One month row is expected: one finished order worth 40, shown as the count, the signed
		// amount and the page total.
		waitFor(() -> list.getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(month, ((TextView) row.findViewById(R.id.money_tv_time)).getText().toString());
		assertEquals("完成1个", ((TextView) row.findViewById(R.id.money_tv_num)).getText().toString());
		assertEquals("+40", ((TextView) row.findViewById(R.id.money_tv_money)).getText().toString());
		assertEquals("40", text(months, R.id.pakage_tv));

		list.performItemClick(row, 0, 0);
		// The day list is built from the intent that the month row started.
		PakageDayActivity days = Robolectric.buildActivity(PakageDayActivity.class, next(months)).setup().get();
		ListView dayList = days.findViewById(R.id.pakage_list);
		waitFor(() -> dayList.getCount() == 1);
		View day = dayList.getAdapter().getView(0, null, dayList);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()),
				((TextView) day.findViewById(R.id.money_tv_time)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void noticeListAndANoticesTextAndImage() {
		login("1001", "123456");
		NoticeItemActivity notices = Robolectric.buildActivity(NoticeItemActivity.class).setup().get();
		ListView list = notices.findViewById(R.id.notice_listview);
		// Two notices are expected for this worker.
		waitFor(() -> list.getCount() == 2);
		list.performItemClick(null, 0, 0);
		NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class, next(notices)).setup().get();
		waitFor(() -> text(notice, R.id.notice_detail_title).length() > 0);
		assertEquals("关于冬季服务安全的通知", text(notice, R.id.notice_detail_title));
		assertEquals("2026-12-01 09:00", text(notice, R.id.notice_detail_date));
		ImageView image = notice.findViewById(R.id.notice_detail_img);
		waitFor(() -> image.getDrawable() != null);
		// The notice body is expected to end with the web view, placed after the image in the same
		// parent.
		ViewGroup body = (ViewGroup) image.getParent();
		View web = body.getChildAt(body.getChildCount() - 1);
		assertTrue(web instanceof com.zenmelia.wq.utils.FramentWebView);
		assertNotNull(((com.zenmelia.wq.utils.FramentWebView) web).getWebView());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void minePageShowsTheWorkerAndUploadsAPortrait() throws Exception {
		login("1002", "654321");
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		// startsWith is used because the name view may hold more after the name.
		waitFor(() -> text(mine, R.id.mine_name).startsWith("李四"));
		mine.findViewById(R.id.mine_image).performClick();
		// Item 1 of the photo-source dialog picks from the gallery. The gallery result, a file
		// uri, must lead to a crop request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(mine).getNextStartedActivityForResult();
		shadowOf(mine).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo())));
		ShadowActivity.IntentForResult crop = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A 30 by 30 bitmap is handed back as the crop result in the data extra.
		Bitmap cropped = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		ImageView portrait = mine.findViewById(R.id.mine_image);
		// an upload that fails puts the portrait shown before back
		Drawable before = portrait.getDrawable();
		offline(() -> {
			shadowOf(mine).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
			// While the upload runs the portrait shows an animation. After the failure it must be
			// the very same drawable object as before.
			assertTrue(portrait.getDrawable() instanceof AnimationDrawable);
			waitFor(() -> portrait.getDrawable() == before);
		});
		shadowOf(mine).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// Online, the same result ends with a circular drawable, and the server must then serve
		// this worker's uploaded file.
		waitFor(() -> portrait.getDrawable() instanceof CircleDrawable);
		try (InputStream served = new URL(server.address() + "/files/icon_w2.jpg").openStream()) {
			assertTrue(served.readAllBytes().length > 0);
		}
	}
}
