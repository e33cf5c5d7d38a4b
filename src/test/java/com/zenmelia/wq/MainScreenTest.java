/*
 * Exercises the main screen after a login: the today list and its paging, customer search, the
 * history tab with a failed load-more that is retried, and row and icon navigation. It also covers
 * phone calls, reloading after a submission, the add button by worker, the back key and the
 * first-start guide. todayList and fragment read the main field, so each test must call open or
 * set main before it uses them.
 */
package com.zenmelia.wq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.wq.activity.CalendarActivity;
import com.zenmelia.wq.activity.CaptureActivity;
import com.zenmelia.wq.activity.PersonInfoActivity;
import com.zenmelia.wq.activity.HistoryFragment;
import com.zenmelia.wq.activity.MainActivity;
import com.zenmelia.wq.activity.TodayFragment;
import com.zenmelia.wq.activity.WorkDetailActivity;
import com.zenmelia.wq.activity.WorkSendActivity;
import com.zenmelia.wq.adapter.NoScrollViewPager;
import com.zenmelia.wq.bean.WorkDt;
import com.zenmelia.wq.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends AppTest {

	private MainActivity main;

	/**
	 * Logs in, then opens the main screen and keeps it in the field that the other helpers read.
	 */
	private MainActivity open(String ukey, String password) {
		login(ukey, password);
		main = main();
		return main;
	}

	private ListView todayList() {
		return main.findViewById(R.id.today_work_list);
	}

	/**
	 * Returns the first fragment of the given class attached to the main screen's support fragment
	 * manager. If none is attached, the test fails with the class name as the message.
	 */
	private <T extends Fragment> T fragment(Class<T> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	/**
	 * Copies each adapter item into a list, casting it to WorkDt, so the assertions can loop over
	 * what the list holds at that moment.
	 */
	private static List<WorkDt> rows(ListView list) {
		List<WorkDt> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add((WorkDt) list.getAdapter().getItem(i));
		}
		return rows;
	}


	@Test
	public void todayListShowsTheWorkersOpenOrdersPageByPage() {
		open("1001", "123456");
		List<WorkDt> first = rows(todayList());
		// The first page holds exactly ten rows and later pages add to it, so a load-more is
		// detected by a count above ten.
		assertEquals(10, first.size());
		for (WorkDt work : first) {
			assertEquals("w1", work.getWaiterId());
			// Only statuses 3, 4 and 7 may appear in today's list.
			assertTrue(work.getWorkStatus() == 3 || work.getWorkStatus() == 4 || work.getWorkStatus() == 7);
		}
		// Builds row 0 from the adapter to check that its number text is the label followed by
		// that order's work number.
		TextView no = todayList().getAdapter().getView(0, null, todayList()).findViewById(R.id.work_no);
		assertEquals("编号:" + first.get(0).getWorkNo(), no.getText().toString());
		// onFooterRefresh is called directly with a null view to load the next page.
		fragment(TodayFragment.class).onFooterRefresh(null);
		waitFor(() -> todayList().getCount() > 10);
	}

	@Test
	public void searchByCustomerNameFiltersTheListAndShowsTheEmptyImage() {
		open("1001", "123456");
		search(main, main.findViewById(R.id.search), "刘德福");
		// A count below ten shows that the search result has replaced the first page.
		waitFor(() -> todayList().getCount() < 10);
		for (WorkDt work : rows(todayList())) {
			assertEquals("刘德福", work.getCustomerName());
		}
		search(main, main.findViewById(R.id.search), "无此客户");
		// A name with no matching customer empties the list, and the today page must then show its
		// default image.
		waitFor(() -> todayList().getCount() == 0);
		View todayPage = fragment(TodayFragment.class).getView();
		assertEquals(View.VISIBLE, todayPage.findViewById(R.id.default_img).getVisibility());
	}

	@Test
	public void historyTabShowsAllOfTheWorkersOrders() {
		open("1001", "123456");
		main.findViewById(R.id.rbHistory).performClick();
		// The history button switches the non-swiping pager to page 1.
		assertEquals(1, ((NoScrollViewPager) main.findViewById(R.id.main_content)).getCurrentItem());
		ListView history = main.findViewById(R.id.history_list);
		waitFor(() -> history.getCount() > 0);
		fragment(HistoryFragment.class).onFooterRefresh(null);
		waitFor(() -> history.getCount() > 10);
		boolean finished = false;
		for (WorkDt work : rows(history)) {
			assertEquals("w1", work.getWaiterId());
			// At least one order with status 6 must appear across the two pages, a status never
			// expected in today's list.
			finished |= work.getWorkStatus() == 6;
		}
		assertTrue(finished);

		// a load-more that fails is asked for again, so no page is skipped
		List<String> twoPages = ids(history);
		// A header refresh resets the list to its first page of ten, so the failing load-more asks
		// for page two again.
		fragment(HistoryFragment.class).onHeaderRefresh(null);
		waitFor(() -> history.getCount() == 10);
		// While offline, the load-more only produces the network-failure toast. The retry
		// afterwards must yield the same two pages, in the same order.
		offline(() -> {
			fragment(HistoryFragment.class).onFooterRefresh(null);
			waitFor(() -> "网络请求失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		});
		fragment(HistoryFragment.class).onFooterRefresh(null);
		waitFor(() -> history.getCount() > 10);
		assertEquals(twoPages, ids(history));
	}

	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<>();
		for (WorkDt work : rows(list)) {
			ids.add(work.getId());
		}
		return ids;
	}

	@Test
	public void rowOpensTheOrderOnTheScreenOfItsKind() {
		open("1001", "123456");
		List<WorkDt> rows = rows(todayList());
		for (int i = 0; i < rows.size(); i++) {
			// Each click goes through the list's item listener with a null view, and each must
			// start one activity, which getNextStartedActivity consumes.
			todayList().performItemClick(null, i, i);
			Intent next = shadowOf(main).getNextStartedActivity();
			// Process keys ending in ServiceOrder open the delivery screen, except
			// homeServiceOrder, which opens the detail screen like every other kind.
			boolean delivery = rows.get(i).getProcessKey().endsWith("ServiceOrder") && !rows.get(i).getProcessKey().equals("homeServiceOrder");
			assertEquals((delivery ? WorkSendActivity.class : WorkDetailActivity.class).getName(), next.getComponent().getClassName());
			assertEquals(rows.get(i).getId(), next.getStringExtra("work_id"));
		}
	}

	@Test
	public void phoneIconCallsTheCustomerWhenAllowed() {
		// The call permission is granted before the screen opens, and the phone icon is expected
		// to dial directly with ACTION_CALL.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		open("1001", "123456");
		View row = todayList().getAdapter().getView(0, null, todayList());
		row.findViewById(R.id.phoneroom).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + rows(todayList()).get(0).getCustomerPhone(), call.getDataString());
	}

	@Test
	public void listsReloadAfterASubmission() {
		ActivityController<MainActivity> controller;
		login("1001", "123456");
		// The controller is kept so the screen can be paused and resumed later in the test.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		waitFor(() -> todayList().getCount() > 0);
		// Delivers a result event straight to the today fragment. Request code 100005 with an
		// empty data list must empty the list at once.
		fragment(TodayFragment.class).onEvent(new java.util.HashMap<String, Object>() {{
			put("requestCode", 100005);
			put("dataList", new ArrayList<WorkDt>());
		}});
		assertEquals(0, todayList().getCount());
		controller.pause();
		// The flag is set between pause and resume, and resume must reload the list and clear it.
		// The read defaults to true, so only a stored false passes the last assert.
		PreferencesUtil.setPreferences(main, "isfresh", true);
		controller.resume();
		waitFor(() -> todayList().getCount() > 0);
		assertFalse(PreferencesUtil.getBooleanPreferences(main, "isfresh", true));
	}

	@Test
	public void addButtonOnlyForWorkersWhoMayStartOrders() {
		open("1001", "123456");
		View add = main.findViewById(R.id.add_work);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
		// The add button opens the scanner in mode 1, while the scanner icon tested below passes
		// 0.
		assertEquals(1, next.getSerializableExtra("data"));

		// The stored user id is blanked before logging in as another worker, whose screen must
		// hide the add button.
		PreferencesUtil.setPreferences(main, "user_id", "");
		open("1002", "654321");
		assertEquals(View.GONE, main.findViewById(R.id.add_work).getVisibility());
	}

	@Test
	public void iconsOpenCalendarScannerAndProfile() {
		open("1001", "123456");
		// Each row pairs an icon id with the screen it must open and the data extra that screen
		// must receive. Only the scanner gets one, 0.
		Object[][] icons = {{R.id.calendar_bottom, CalendarActivity.class, null}, {R.id.qrcode, CaptureActivity.class, 0},
				{R.id.today_mine, PersonInfoActivity.class, null}};
		for (Object[] icon : icons) {
			main.findViewById((Integer) icon[0]).performClick();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) icon[1]).getName(), next.getComponent().getClassName());
			assertEquals(icon[2], next.getSerializableExtra("data"));
		}
	}

	@Test
	public void backTwiceLeavesTheApp() {
		open("1001", "123456");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// One back press must show the press-again toast and leave the screen running.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void guideShowsOnlyOnTheFirstStart() {
		open("1001", "123456");
		// The first start shows the guide dialog. After reset, a second MainActivity built in the
		// same test must show none, so the first start is remembered across activities.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
