/*
 * Drives the delivery confirmation screen end to end as worker 1001: opening an order from today's
 * list, the position line, taking and deleting photos through the camera intent, and confirming.
 * Before each test, device() makes a new JPEG, grants the permissions the screen asks for, fixes
 * the reported position through the wq.location setting and registers MediaProvider for the media
 * authority. takePhoto acts as the camera app by copying that JPEG to the output path in the
 * camera intent, and confirm waits for the success toast.
 */
package com.zenmelia.wq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.zenmelia.wq.activity.MainActivity;
import com.zenmelia.wq.activity.PhotoViewActivity;
import com.zenmelia.wq.activity.WorkSendActivity;
import com.zenmelia.wq.bean.WorkDt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Native graphics, so the JPEG is really written and decoded.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeliveryTest extends AppTest {

	private File photo;

	@Before
	public void device() throws Exception {
		photo = photo();
		// Granted up front, so the screen starts without permission prompts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		// Longitude, latitude and address, separated by commas; the location line shows the
		// address part.
		System.setProperty("wq.location", "117.1801,34.2401,徐州市泉山区解放南路20号");
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** Stands in for the device's media provider, which the camera intent's file output passes through. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// the scanned file keeps its file Uri
			Bundle out = new Bundle();
			// arg is a file path, so the result points back at that same file.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The other operations report nothing: no rows, no type, and nothing inserted, deleted or
		 * updated.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Opens the order from today's list, as the worker does, once its position is checked. */
	private static WorkSendActivity open(String workId, int shown, String text) {
		login("1001", "123456");
		MainActivity main = main();
		ListView today = main.findViewById(R.id.today_work_list);
		// Clicks every row whose id matches. The order must be in today's list, or no intent is
		// recorded for the next step.
		for (int i = 0; i < today.getCount(); i++) {
			if (((WorkDt) today.getAdapter().getItem(i)).getId().equals(workId)) {
				today.performItemClick(null, i, i);
			}
		}
		// Built from the intent that the main screen started. The wait below needs text beyond the
		// label, such as a number after the distance label, and an order number that contains WQ.
		WorkSendActivity send = Robolectric.buildActivity(WorkSendActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// the shown line has its value once the position is checked
		waitFor(() -> text(send, shown).startsWith(text) && text(send, shown).length() > text.length()
				&& text(send, R.id.work_order_no).contains("WQ"));
		return send;
	}

	/** Takes a photo with the camera app that the pick dialog starts. */
	private void takePhoto(WorkSendActivity send) throws Exception {
		send.findViewById(R.id.photo_add).performClick();
		// Item 0 of the pick dialog starts the camera, as the next assertion checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the JPEG to the path that the screen named in EXTRA_OUTPUT, as a camera app
		// would.
		Files.copy(photo.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// RESULT_OK with no data, so the screen must read the picture from its own output file.
		shadowOf(send).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	private static void confirm(WorkSendActivity send) {
		send.findViewById(R.id.work_finish_btn).performClick();
		// Waits for the success toast, which appears once the server has answered.
		waitFor(() -> "成功送达".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void deliveryIsConfirmedWithPositionAndPhoto() throws Exception {
		// before the order and its position are known, the flow opens by the order's id and confirm waits
		login("1001", "123456");
		// With no position for the first part, confirming cannot go ahead yet.
		System.clearProperty("wq.location");
		Intent byId = new Intent(RuntimeEnvironment.getApplication(), WorkSendActivity.class).putExtra("work_id", "o3");
		// With the server stopped, the order fails to load, yet the right title button still
		// passes work_id o3 to the screen it starts.
		offline(() -> {
			WorkSendActivity unloaded = Robolectric.buildActivity(WorkSendActivity.class, byId).setup().get();
			waitFor(() -> "网络请求失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			unloaded.findViewById(R.id.tv_right).performClick();
			assertEquals("o3", shadowOf(unloaded).getNextStartedActivity().getStringExtra("work_id"));
		});
		WorkSendActivity unplaced = Robolectric.buildActivity(WorkSendActivity.class, byId).setup().get();
		waitFor(() -> text(unplaced, R.id.work_order_no).contains("WQ"));
		// The order has loaded but no position is known, so confirm only shows the still-loading
		// toast.
		unplaced.findViewById(R.id.work_finish_btn).performClick();
		waitFor(() -> "数据仍在加载，请稍候！".equals(ShadowToast.getTextOfLatestToast()));
		// Restores the position for the rest of the test.
		System.setProperty("wq.location", "117.1801,34.2401,徐州市泉山区解放南路20号");

		WorkSendActivity send = open("o3", R.id.real_sign_out_distence, "送达距离:");
		assertEquals("确认送达", ((Button) send.findViewById(R.id.work_finish_btn)).getText().toString());
		// The location line shows the address part of the wq.location setting.
		assertEquals("送达地点:徐州市泉山区解放南路20号", text(send, R.id.real_finish_location));
		assertNoNull(send);
		GridView photos = send.findViewById(R.id.assign_gridview);
		takePhoto(send);
		assertEquals(1, photos.getAdapter().getCount());
		// Each grid item has its own delete control. Removing the only photo leaves none, and a
		// second photo is then taken for the confirmation.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.assign_item_del).performClick();
		assertEquals(0, photos.getAdapter().getCount());
		takePhoto(send);
		confirm(send);

		Intent reopen = new Intent(RuntimeEnvironment.getApplication(), WorkSendActivity.class).putExtra("work_id", "o3");
		WorkSendActivity done = Robolectric.buildActivity(WorkSendActivity.class, reopen).setup().get();
		// A confirmed order shows its delivery time, whose year starts with 20, and no confirm
		// button.
		waitFor(() -> text(done, R.id.real_finish_time).startsWith("送达时间:20"));
		assertEquals(View.GONE, done.findViewById(R.id.work_finish_btn).getVisibility());
		assertNoNull(done);
		while (shadowOf(done).getNextStartedActivity() != null) {
			// the main screen that the confirmation opened
		}
		// The uploaded photo opens the viewer with one image URL, from the photo sent on confirm.
		done.findViewById(R.id.work_detail_sign_out_upload_img).performClick();
		waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
		Intent viewer = shadowOf(done).getNextStartedActivity();
		assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getStringArrayListExtra("imageUrls").size());
	}

	@Test
	public void mealIsConfirmedUnderItsOwnTitle() throws Exception {
		// Order o4 is a meal order, whose location line uses the sign-in label.
		WorkSendActivity send = open("o4", R.id.real_finish_location, "签到地点:");
		assertEquals("工单详情", text(send, R.id.tv_title));
		// A meal order's button says confirm meal instead of confirm delivery.
		assertEquals("确认就餐", ((Button) send.findViewById(R.id.work_finish_btn)).getText().toString());
		takePhoto(send);
		confirm(send);
	}
}
