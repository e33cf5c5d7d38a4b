/*
 * Follows a worker's visit to a customer under Robolectric: the worker opens an order's detail,
 * signs in on the assign screen with a photo and a note, signs out with a recorded voice note, and
 * then the detail, photo viewer and flow screens are checked. The static helpers chain in that
 * order: start logs in, detail opens an order and waits for it to load, assign taps the detail's
 * button and grants location, addPhoto and commit fill in and send the form, and reload hands the
 * result back to the detail. The @Before method grants permissions and sets system properties
 * naming a photo, a voice file and a location. Other tests cover an order in progress, a finished
 * order, a refusal for distance, a second sign-in, and an address update from the map icon.
 */
package com.zenmelia.wq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.wq.activity.FlowActivity;
import com.zenmelia.wq.activity.PhotoViewActivity;
import com.zenmelia.wq.activity.WorkAssignActivity;
import com.zenmelia.wq.activity.WorkDetailActivity;
import com.zenmelia.wq.bean.Flow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's native graphics mode, so views and images are drawn with real Android graphics
 * code rather than the default shadows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitTest extends AppTest {
	/**
	 * Coordinates followed by a street address, separated by commas; the sign-in test expects the
	 * address part to appear as the position and as the sign-in place.
	 */
	static final String NEAR_C1 = "117.1902,34.2801,徐州市鼓楼区中山北路1号";

	@Before
	public void device() throws Exception {
		// Granting these up front means no system dialog is awaited; assign still answers the
		// screen's own permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		// A four-byte temporary file used as the voice recording; its path goes into wq.voice.
		File voice = File.createTempFile("voice", ".mp3");
		try (FileOutputStream out = new FileOutputStream(voice)) {
			out.write(new byte[]{(byte) 0xFF, (byte) 0xFB, 0x10, 0x00});
		}
		// Because this runs before each test, every test starts at NEAR_C1 unless it sets
		// wq.location itself before opening an order.
		System.setProperty("wq.photo", photo().getPath());
		System.setProperty("wq.voice", voice.getPath());
		System.setProperty("wq.location", NEAR_C1);
	}

	/** Logs in and opens the main screen, as the worker does before opening an order. */
	static void start(String ukey, String password) {
		login(ukey, password);
		main();
	}

	static WorkDetailActivity detail(String workId, int type) {
		// The tests pass type 1 for every order except the finished o18, which they open with 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class);
		intent.putExtra("work_id", workId);
		intent.putExtra("type", type);
		WorkDetailActivity activity = Robolectric.buildActivity(WorkDetailActivity.class, intent).setup().get();
		// The detail fills in after setup returns, so this waits until the order number shows WQ.
		waitFor(() -> ((TextView) activity.findViewById(R.id.work_order_no)).getText().toString().contains("WQ"));
		return activity;
	}

	/** Opens the sign-in or sign-out screen that the detail's button starts, and allows location. */
	static WorkAssignActivity assign(WorkDetailActivity detail) {
		detail.findViewById(R.id.work_finish_btn).performClick();
		// The detail starts the assign screen for a result, so reload can later hand a result code
		// back to it.
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(WorkAssignActivity.class.getName(), started.intent.getComponent().getClassName());
		WorkAssignActivity assign = Robolectric.buildActivity(WorkAssignActivity.class, started.intent).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(assign).getLastRequestedPermission();
		// Answers the screen's location request with two codes of 0,
		// PackageManager.PERMISSION_GRANTED, one per requested permission.
		assign.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
		// The position line shows a distance in 米 only once a location fix has arrived, so this
		// waits for it.
		waitFor(() -> text(assign, R.id.work_assign_tv_position).contains("米"));
		return assign;
	}

	static void addPhoto(WorkAssignActivity assign) {
		GridView grid = assign.findViewById(R.id.assign_gridview);
		// The last grid cell is the add button: with no photos the count is 1 and add is 0, and
		// one tap must add exactly one cell, giving 2.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(null, add, add);
		assertEquals(add + 2, grid.getAdapter().getCount());
	}

	static void commit(WorkAssignActivity assign, String success) {
		assign.findViewById(R.id.commit).performClick();
		// After the success toast, the screen must have set result code 2, the code that reload
		// feeds back to the detail.
		waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, shadowOf(assign).getResultCode());
		// the location fixes that follow post nothing more
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(success, ShadowToast.getTextOfLatestToast());
	}

	static void reload(WorkDetailActivity detail, String button) {
		// Hands code 2 back as if the assign screen had returned, which is what makes the detail
		// reload.
		shadowOf(detail).receiveResult(new Intent(detail, WorkAssignActivity.class), 2, null);
		// && binds tighter than ||, so an empty expected label means waiting for the button to be
		// hidden, as after sign-out.
		waitFor(() -> button.equals(((Button) detail.findViewById(R.id.work_finish_btn)).getText().toString())
				|| detail.findViewById(R.id.work_finish_btn).getVisibility() == View.GONE && button.isEmpty());
	}

	@Test
	public void workerSignsInAndOutWithPhotoNoteAndVoice() {
		start("1001", "123456");
		// Order o1 has not been started, so it offers 任务签到.
		WorkDetailActivity detail = detail("o1", 1);
		assertEquals("任务签到", ((Button) detail.findViewById(R.id.work_finish_btn)).getText().toString());
		assertEquals("备注:老人行动不便，上门前请先电话联系", text(detail, R.id.no_remark));
		assertNoNull(detail);

		WorkAssignActivity signIn = assign(detail);
		assertTrue(text(signIn, R.id.work_assign_tv_position).contains("中山北路1号"));
		addPhoto(signIn);
		((EditText) signIn.findViewById(R.id.note_text)).setText("已到达老人家中");
		commit(signIn, "签到成功");
		// After sign-in the same button becomes 任务完成, which leads to sign-out.
		reload(detail, "任务完成");
		assertEquals("服务结果:已到达老人家中", text(detail, R.id.finish_comment));
		assertTrue(detail.findViewById(R.id.finish_comment).isShown());
		assertNoNull(detail);
		assertEquals("签到地点:徐州市鼓楼区中山北路1号", text(detail, R.id.real_start_location));
		// The distance depends on the position relative to the customer, so only its form is
		// checked: digits, then 米.
		assertTrue(text(detail, R.id.real_sign_in_distence).matches("签到距离:\\d+米"));

		WorkAssignActivity signOut = assign(detail);
		addPhoto(signOut);
		((EditText) signOut.findViewById(R.id.note_text)).setText("已完成助浴");
		View record = signOut.findViewById(R.id.record);
		long now = SystemClock.uptimeMillis();
		// A down and an up two seconds apart in event time act as holding the record button; the
		// label then turns to 重新录音.
		record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		record.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals("重新录音", ((Button) record).getText().toString());
		commit(signOut, "签出成功");
		// After sign-out the action button is hidden, so reload waits for View.GONE instead of a
		// label.
		reload(detail, "");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.service_sign_out_ll).getVisibility());
		assertEquals("服务结果:已完成助浴", text(detail, R.id.finish_comment));
		assertTrue(text(detail, R.id.real_time).matches("服务时长:\\d+分钟"));
		assertNoNull(detail);

		// the photos of both steps open in the viewer
		while (shadowOf(detail).getNextStartedActivity() != null) {
			// the main screens that sign-in and sign-out opened
		}
		// The queue was drained above so that each next started activity is the viewer; one photo
		// was added per step, so each viewer gets one URL.
		for (int icon : new int[]{R.id.work_detail_sign_in_upload_img, R.id.work_detail_sign_out_upload_img}) {
			detail.findViewById(icon).performClick();
			// The viewer may start after the click returns, so it is peeked for before it is
			// taken.
			waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
			Intent viewer = shadowOf(detail).getNextStartedActivity();
			assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
			assertEquals(1, viewer.getStringArrayListExtra("imageUrls").size());
			Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup();
		}

		// the flow lists both steps
		detail.findViewById(R.id.tv_right).performClick();
		FlowActivity flow = Robolectric.buildActivity(FlowActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView steps = flow.findViewById(R.id.flow_list);
		// Three entries: the dispatch step plus this visit's sign-in and completion.
		waitFor(() -> steps.getCount() == 3);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < steps.getCount(); i++) {
			names.add(((Flow) steps.getAdapter().getItem(i)).getWorkStatusName());
		}
		assertEquals(List.of("已派单", "已签到", "已完成"), names);
	}

	@Test
	public void detailShowsAnOrderInProgressAndAFinishedOne() {
		// Logs in without opening the main screen, since these orders are only viewed.
		login("1002", "654321");
		WorkDetailActivity doing = detail("o17", 1);
		assertEquals("任务完成", ((Button) doing.findViewById(R.id.work_finish_btn)).getText().toString());
		assertEquals("签到状态:正常", text(doing, R.id.real_start_status));
		assertEquals(View.GONE, doing.findViewById(R.id.service_sign_out_ll).getVisibility());
		assertNoNull(doing);

		// o18 is opened with type 0 and shows no action button, only the full sign-out section.
		WorkDetailActivity done = detail("o18", 0);
		assertEquals(View.GONE, done.findViewById(R.id.work_finish_btn).getVisibility());
		assertEquals(View.VISIBLE, done.findViewById(R.id.service_sign_out_ll).getVisibility());
		// Only the prefix is checked, since the sign-out time comes from the order data.
		assertTrue(text(done, R.id.real_finish_time).startsWith("签退时间:20"));
		assertEquals("服务时长:60分钟", text(done, R.id.real_time));
		assertNoNull(done);
	}

	@Test
	public void workerFarFromTheCustomerIsRefused() {
		start("1001", "123456");
		// The worker is placed elsewhere before the order opens, so the position read on the
		// assign screen is far from the customer.
		System.setProperty("wq.location", "117.3000,34.4000,徐州市贾汪区");
		WorkDetailActivity detail = detail("o2", 1);
		WorkAssignActivity signIn = assign(detail);
		signIn.findViewById(R.id.commit).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "您的位置过远，无法提交，请重试。".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// Result code 0 is Activity.RESULT_CANCELED, meaning no result was set; reopening o2 shows
		// that sign-in is still due.
		assertEquals(0, shadowOf(signIn).getResultCode());
		assertEquals("任务签到", ((Button) detail("o2", 1).findViewById(R.id.work_finish_btn)).getText().toString());
	}

	@Test
	public void workerWithAnOrderInProgressCannotSignInToAnother() {
		start("1002", "654321");
		WorkDetailActivity detail = detail("o21", 1);
		detail.findViewById(R.id.work_finish_btn).performClick();
		// The refusal toast is read straight after the click without waiting, so it must come from
		// the click itself.
		assertEquals("您已经有一个正在进行中的工单，不能再次签入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapIconUpdatesTheCustomersAddress() {
		start("1001", "123456");
		// A place a little away from the customer, whose address the map icon offers to save.
		System.setProperty("wq.location", "117.1905,34.2805,徐州市鼓楼区中山北路3号");
		WorkDetailActivity detail = detail("o5", 1);
		View map = detail.findViewById(R.id.address_map);
		assertEquals(View.VISIBLE, map.getVisibility());
		map.performClick();
		// The dialog proposes the current location's address before saving it.
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("中山北路3号"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "更新地址成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second order, o8, must then show the new address too, so the update is not limited to
		// o5.
		assertEquals("服务地址:徐州市鼓楼区中山北路3号", text(detail("o8", 1), R.id.service_address));
	}
}
