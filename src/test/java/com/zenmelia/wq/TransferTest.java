/*
 * Drives the order hand-over flow end to end under Robolectric: worker 1001 picks orders on the
 * transfer list, hands two to a colleague found by name, and then both workers' lists are checked.
 * A second transfer list, left paused with a row checked, shows that a refresh drops checks once
 * the rows below the removed orders shift. The two static helpers read order numbers from a list's
 * adapter and tick a row's checkbox through a freshly built row view. The steps must run in the
 * written order, since each relies on the data the previous one left behind.
 */
package com.zenmelia.wq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.wq.activity.MainActivity;
import com.zenmelia.wq.activity.TranMetterActivity;
import com.zenmelia.wq.activity.TransForManActivity;
import com.zenmelia.wq.activity.TransWorkDetailActivity;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.bean.WorkDetail;
import com.zenmelia.wq.bean.WorkDt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class TransferTest extends AppTest {

	/**
	 * Reads each adapter row as a WorkDetail and returns the order numbers in row order, so the
	 * list can be compared before and after the hand-over.
	 */
	private static List<String> orderNos(ListView list) {
		List<String> numbers = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			numbers.add(((WorkDetail) list.getAdapter().getItem(i)).getOrderNo());
		}
		return numbers;
	}

	/**
	 * Builds a new row view with nothing to recycle and clicks its checkbox; the selection count
	 * checked later depends on that click reaching the screen even though the view is never
	 * attached to the list.
	 */
	private static void check(ListView list, int row) {
		list.getAdapter().getView(row, null, list).findViewById(R.id.trans_check).performClick();
	}

	@Test
	public void twoOrdersAreHandedToAColleagueFoundByName() {
		login("1001", "123456");
		ActivityController<TranMetterActivity> controller = Robolectric.buildActivity(TranMetterActivity.class).setup();
		TranMetterActivity pick = controller.get();
		ListView list = pick.findViewById(R.id.lv_tran_metter);
		// More than two rows are needed because the second screen below checks the row at index 2.
		waitFor(() -> list.getCount() > 2);
		int total = list.getCount();
		// The header total must match the rows loaded, e.g. 5 rows give 共 5 个任务.
		assertEquals("共 " + total + " 个任务", ((TextView) pick.findViewById(R.id.tv_all_task)).getText().toString());

		// With nothing checked, confirming must only show a toast.
		pick.findViewById(R.id.tv_tram_true).performClick();
		assertEquals("您还未选择任务", ShadowToast.getTextOfLatestToast());

		// a second screen with the third row checked is left open behind
		ActivityController<TranMetterActivity> behind = Robolectric.buildActivity(TranMetterActivity.class).setup();
		ListView behindList = behind.get().findViewById(R.id.lv_tran_metter);
		waitFor(() -> behindList.getCount() == total);
		check(behindList, 2);
		// Paused so it waits in the background while the hand-over runs; it is resumed near the
		// end to test a refresh of rows that have shifted.
		behind.pause();

		// Tapping row 0 itself rather than its checkbox opens that order's detail in hand-over
		// mode, whose action button reads 转交.
		list.performItemClick(null, 0, 0);
		TransWorkDetailActivity detail = Robolectric.buildActivity(TransWorkDetailActivity.class,
				shadowOf(pick).getNextStartedActivity()).setup().get();
		assertEquals("转交", ((TextView) detail.findViewById(R.id.work_finish_btn)).getText().toString());
		assertNoNull(detail);

		// Taken before any row is checked, so the expected numbers are those of rows 0 and 1.
		List<String> chosen = orderNos(list).subList(0, 2);
		check(list, 0);
		check(list, 1);
		assertEquals("已选择 2 个任务", ((TextView) pick.findViewById(R.id.tv_tran_select)).getText().toString());
		pick.findViewById(R.id.tv_tram_true).performClick();
		Intent handOver = shadowOf(pick).getNextStartedActivity();
		// The colleague screen receives the checked order numbers under the data extra, in row
		// order.
		assertEquals(chosen, handOver.getSerializableExtra("data"));
		// Pausing here lets the later resume be checked for reloading the list.
		controller.pause();

		ActivityController<TransForManActivity> colleaguesController = Robolectric.buildActivity(TransForManActivity.class, handOver).setup();
		TransForManActivity colleagues = colleaguesController.get();
		ListView found = colleagues.findViewById(R.id.search_result);
		// At least two colleagues must load; row 0 is expected to be the signed-in worker, whom
		// the screen refuses as a target.
		waitFor(() -> found.getCount() > 1);
		found.performItemClick(null, 0, 0);
		assertEquals("您不能把任务转交给自己", ShadowToast.getTextOfLatestToast());
		EditText name = colleagues.findViewById(R.id.et_search);
		name.setText("王");
		// The search is started by the keyboard's search action, not by a button.
		name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> found.getCount() == 1);
		assertEquals("王五", ((Employee) found.getAdapter().getItem(0)).getWaiterName());
		found.getAdapter().getView(0, null, found);
		found.performItemClick(null, 0, 0);
		// The positive button of the confirmation dialog sends the hand-over, and the colleague
		// screen is expected to finish once it is accepted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(colleagues::isFinishing);
		colleaguesController.pause().stop().destroy();

		controller.resume();
		// Resuming must reload the list without the two handed-over orders, e.g. 5 rows become 3.
		waitFor(() -> list.getCount() == total - 2);
		for (String number : chosen) {
			assertFalse(orderNos(list).contains(number));
		}
		// pulled down there, the shifted rows keep no check that another order would take over
		behind.resume();
		// onHeaderRefresh is called directly with a null view to act as a pull-down.
		behind.get().onHeaderRefresh(null);
		waitFor(() -> behindList.getCount() == total - 2);
		assertEquals("已选择 0 个任务", text(behind.get(), R.id.tv_tran_select));
		behind.get().findViewById(R.id.tv_tram_true).performClick();
		assertEquals("您还未选择任务", ShadowToast.getTextOfLatestToast());

		// pick serves only as the Context for the preference store.
		com.zenmelia.wq.utils.PreferencesUtil.setPreferences(pick, "user_id", ""); // logged out
		// Worker 1003 must be the colleague chosen above, since the handed-over orders are
		// expected in that worker's list for today.
		login("1003", "111111");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView today = main.findViewById(R.id.today_work_list);
		// At least two rows: the two handed-over orders, plus any of the worker's own.
		waitFor(() -> today.getCount() >= 2);
		List<String> theirs = new ArrayList<>();
		for (int i = 0; i < today.getCount(); i++) {
			// Main-screen rows are WorkDt items, and their work number must equal the WorkDetail
			// order number shown on the transfer list.
			theirs.add(((WorkDt) today.getAdapter().getItem(i)).getWorkNo());
		}
		assertTrue(theirs.containsAll(chosen));
	}
}
