/*
 * Tests the QR scanner by feeding its camera a synthetic frame. scan builds the CaptureActivity
 * from a start intent, reads its private camera field, encodes the text as a QR code the size of
 * the preview, writes it into a YUV 4:2:0 frame and passes it to the preview callback. mode builds
 * the start intent with the data extra the scanner branches on. The tests cover mode 0 listing a
 * customer's orders, mode 1 starting a new order, and a scan started for a result returning a job
 * number. The two constants are the scanned texts of two fixture customers.
 */
package com.zenmelia.wq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenmelia.wq.activity.CaptureActivity;
import com.zenmelia.wq.activity.FindPwdActivity;
import com.zenmelia.wq.activity.MainActivity;
import com.zenmelia.wq.activity.ScanSearchActivity;
import com.zenmelia.wq.activity.ServiceActivity;
import com.zenmelia.wq.activity.StartWorkActivity;
import com.zenmelia.wq.bean.WorkDt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class ScanTest extends AppTest {
	static final String WANG = "320302194501010011";
	static final String LIU = "320302194802020022";

	@Before
	public void camera() {
		// The camera permission is granted before each test, ahead of opening the scanner.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
	}

	/** Starts the scanner as its starters do and shows the camera a frame with the QR code of text. */
	static CaptureActivity scan(Intent start, String text) throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
		// The camera is read by reflection so the test can reach the shadow camera the activity
		// opened and drive its preview callback.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The matrix is made the size of the preview so it fills the frame pixel for pixel.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// The frame holds width times height luma bytes followed by half as many chroma bytes. For
		// a 640 by 480 preview that is 307200 plus 153600, or 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules become luma 0 and light ones 255, giving the decoder full contrast.
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		// Every chroma byte is set to 128, the neutral value, so the frame carries no colour.
		java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
		shadowOf(camera).invokePreviewCallback(frame);
		return capture;
	}

	static Intent mode(int data) {
		return new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("data", data);
	}

	@Test
	public void scanningListsTheCustomersOrders() throws Exception {
		login("1001", "123456");
		CaptureActivity capture = scan(mode(0), WANG);
		Intent next = shadowOf(capture).getNextStartedActivity();
		assertEquals(ScanSearchActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<ScanSearchActivity> controller = Robolectric.buildActivity(ScanSearchActivity.class, next).setup();
		ScanSearchActivity orders = controller.get();
		ListView list = orders.findViewById(R.id.today_work_list);
		// The count must exceed one because position 0 is the list header, so orders are checked
		// from position 1.
		waitFor(() -> list.getAdapter().getCount() > 1);
		int count = list.getAdapter().getCount();
		for (int i = 1; i < count; i++) {
			WorkDt work = (WorkDt) list.getAdapter().getItem(i);
			assertEquals("王秀兰", work.getCustomerName());
			assertEquals("w1", work.getWaiterId());
		}
		// the list's header opens nothing, and a screen on top that pauses this one leaves it working
		list.performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(orders).getNextStartedActivity());
		controller.pause().resume();
		// pulling down reloads the same orders
		orders.onHeaderRefresh(null);
		// Rather than wait for a change, the test lets 1.5 seconds pass after the refresh and
		// expects the same count, so a reload that appended rows instead of replacing them would
		// be caught.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void scanningStartsANewOrderThatShowsInTodaysList() throws Exception {
		login("1001", "123456");
		CaptureActivity capture = scan(mode(1), LIU);
		// The form starts only after the scanned customer has been looked up, hence the peek
		// before taking the intent.
		waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
		StartWorkActivity form = Robolectric.buildActivity(StartWorkActivity.class, shadowOf(capture).getNextStartedActivity()).setup().get();
		assertEquals("刘德福", ((TextView) form.findViewById(R.id.service_tv_customer)).getText().toString());
		assertEquals("徐州市云龙区和平路8号", ((TextView) form.findViewById(R.id.service_et_address)).getText().toString());

		// the service item comes from the item list
		form.findViewById(R.id.service_ll_item).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		ServiceActivity items = Robolectric.buildActivity(ServiceActivity.class, pick.intent).setup().get();
		ListView list = items.findViewById(R.id.service_list);
		waitFor(() -> list.getCount() == 3);
		// Position 2 of the three items is the one whose name the form must then show.
		list.performItemClick(null, 2, 2);
		// The picker's result code and intent are passed to the form through receiveResult, as
		// onActivityResult would get them.
		shadowOf(form).receiveResult(pick.intent, shadowOf(items).getResultCode(), shadowOf(items).getResultIntent());
		assertEquals("送餐", ((TextView) form.findViewById(R.id.service_tv_item)).getText().toString());

		// without an address it is refused
		EditText address = form.findViewById(R.id.service_et_address);
		address.setText("");
		form.findViewById(R.id.service_btn_commit).performClick();
		// An empty address is refused inside the app, so the toast is read at once.
		assertEquals("请填写服务地址", ShadowToast.getTextOfLatestToast());
		address.setText("徐州市云龙区和平路8号2单元");
		form.findViewById(R.id.service_btn_commit).performClick();
		// Success is shown in an alert dialog whose message begins with the success text.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("发起工单成功"));

		MainActivity main = main();
		ListView today = main.findViewById(R.id.today_work_list);
		search(main, main.findViewById(R.id.search), "刘德福");
		waitFor(() -> {
			for (int i = 0; i < today.getCount(); i++) {
				WorkDt work = (WorkDt) today.getAdapter().getItem(i);
				// The new order is matched by its item and its changed address, since the same
				// customer has other orders in the list.
				if ("送餐".equals(work.getServiceItemName()) && "徐州市云龙区和平路8号2单元".equals(work.getServiceAddress())) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void scanningAJobNumberFillsTheFindPasswordForm() throws Exception {
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		find.findViewById(R.id.find_img_scan).performClick();
		ShadowActivity.IntentForResult start = shadowOf(find).getNextStartedActivityForResult();
		// The scanner is started with the intent the form asked a result for, so it hands its text
		// back and finishes instead of opening another screen.
		CaptureActivity capture = scan(start.intent, "1003");
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The scanner's result is passed back to the form, and the scanned job number must then
		// fill the user-name field.
		shadowOf(find).receiveResult(start.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("1003", ((EditText) find.findViewById(R.id.find_username)).getText().toString());
	}
}
