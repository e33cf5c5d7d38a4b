/*
 * Drives push handling, the update check and the address map. push builds a JPush receive intent,
 * broadcasts it to the app and idles the main looper, so the receiver has run before push returns.
 * nextStarted then reads what the app started. The tests cover an opened push leading to its
 * order, the alias set after login, an arrived push flagging a reload, grabbing a free order, a
 * refused update download and the map marker.
 */
package com.zenmelia.wq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.service.JPushMessageReceiver;

import com.baidu.mapapi.map.MapView;
import com.zenmelia.wq.activity.LocationActivity;
import com.zenmelia.wq.activity.MainActivity;
import com.zenmelia.wq.activity.WorkAssignActivity;
import com.zenmelia.wq.activity.WorkDetailActivity;
import com.zenmelia.wq.bean.WorkDt;
import com.zenmelia.wq.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends AppTest {

	/** A push as the push service delivers it to the app's receiver. */
	static void push(String type, String extras) {
		// Setting the package limits the broadcast to this app's receivers.
		Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE).setPackage("com.zenmelia.wq");
		intent.putExtra(JPushMessageReceiver.EXTRA_TYPE, type);
		intent.putExtra(JPushMessageReceiver.EXTRA_TITLE, "新工单");
		intent.putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling the main looper runs the queued delivery now. Without it, the checks after push
		// would run before the receiver.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		// Intents started outside an activity, as from the receiver, are read from the
		// application's shadow.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void loginSetsTheAliasAndAnOpenedPushShowsItsOrder() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		login("1001", "123456");
		// opened before today's list ever loaded, the order can still be signed in to
		push(JPushMessageReceiver.TYPE_OPENED, "{\"work_id\":\"o6\",\"type\":1}");
		// Type 1 in the extras must open the detail screen for that work id.
		Intent opened = nextStarted();
		assertEquals(WorkDetailActivity.class.getName(), opened.getComponent().getClassName());
		WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, opened).setup().get();
		waitFor(() -> ((TextView) detail.findViewById(R.id.work_order_no)).getText().toString().equals("工单编号:WQ0006"));
		// The detail screen's bottom button must then open the assignment screen.
		detail.findViewById(R.id.work_finish_btn).performClick();
		assertEquals(WorkAssignActivity.class.getName(), nextStarted().getComponent().getClassName());

		// After the main screen opens, some broadcast sent by the app must carry the worker's user
		// id in the alias extra.
		main();
		boolean alias = false;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			alias |= "w1".equals(sent.getStringExtra(JPushMessageReceiver.EXTRA_ALIAS));
		}
		assertTrue(alias);
		// An arrived push sets isfresh, the flag the main screen reads on resume to reload its
		// lists.
		push(JPushMessageReceiver.TYPE_ARRIVED, "{\"work_id\":\"o6\",\"type\":1}");
		assertTrue(PreferencesUtil.getBooleanPreferences(RuntimeEnvironment.getApplication(), "isfresh", false));
	}

	@Test
	public void aFreeOrderIsGrabbedOnceAndThenShowsInTodaysList() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		login("1001", "123456");
		// Type 2 is a free order, whose detail screen offers grab on the same bottom button.
		push(JPushMessageReceiver.TYPE_OPENED, "{\"work_id\":\"o19\",\"type\":2}");
		WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, nextStarted()).setup().get();
		Button grab = detail.findViewById(R.id.work_finish_btn);
		waitFor(() -> ((TextView) detail.findViewById(R.id.work_order_no)).getText().toString().contains("WQ0019"));
		assertEquals("抢单", grab.getText().toString());
		assertNoNull(detail);
		grab.performClick();
		// A successful grab toasts and returns to the main screen, where the order must appear in
		// today's list after searching by its customer.
		waitFor(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		MainActivity main = main();
		ListView today = main.findViewById(R.id.today_work_list);
		search(main, main.findViewById(R.id.search), "刘德福");
		waitFor(() -> {
			for (int i = 0; i < today.getCount(); i++) {
				if ("o19".equals(((WorkDt) today.getAdapter().getItem(i)).getId())) {
					return true;
				}
			}
			return false;
		});

		// a second grab of it is refused with the server's message
		grab.performClick();
		// showedToast looks at every toast shown, not only the latest.
		waitFor(() -> ShadowToast.showedToast("该工单已被抢"));
	}

	@Test
	public void aNewerVersionIsOfferedAndAnUnsignedDownloadRefused() {
		login("1001", "123456");
		MainActivity main = main();
		// The update dialog is told apart from other dialogs by its OK button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
		assertEquals("发现新版本 1.1", title.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress);
		// The download runs to 100 and is then refused. The progress text stays at 100 while the
		// failure toast shows, and the app keeps running.
		waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100", progress.getText().toString());
		assertTrue(!main.isFinishing());
	}

	@Test
	public void addressMapShowsTheMarkerOrSaysNothingWasFound() {
		Intent known = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("address", "徐州市云龙区和平路8号");
		// visible() attaches the window so the map view is laid out with a size, which the centre
		// check below needs.
		LocationActivity map = Robolectric.buildActivity(LocationActivity.class, known).setup().visible().get();
		MapView view = map.findViewById(R.id.map_view);
		// A found address shows as a single button inside the map view, carrying the address text.
		waitFor(() -> view.getChildCount() == 1);
		Button window = (Button) view.getChildAt(0);
		assertEquals("徐州市云龙区和平路8号", window.getText().toString());
		Point marker = view.getMap().getProjection().toScreenLocation(new com.baidu.mapapi.model.LatLng(34.25, 117.22));
		// The marker's coordinate must project to the exact centre of the map view, so the map is
		// centred on it.
		assertEquals(new Point(view.getWidth() / 2, view.getHeight() / 2), marker);

		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class).putExtra("address", "火星基地1号");
		Robolectric.buildActivity(LocationActivity.class, unknown).setup().visible();
		// An address that cannot be resolved produces the not-found toast instead.
		waitFor(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
	}
}
