/*
 * Checks the calendar screens against the server data for worker 1002: the month card's per-day
 * counts, moving between months, tapping a day, and the day's order lists. CountCanvas records
 * what the current CalendarCard draws instead of reading pixels. current picks that card out of
 * the pager's reused set, and tab finds a day-list tab's ListView by its position argument. Each
 * test logs in first and waits on the main looper until the screen has loaded.
 */
package com.zenmelia.wq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.wq.activity.CalendarActivity;
import com.zenmelia.wq.activity.CalendarListActivity;
import com.zenmelia.wq.adapter.CalendarViewAdapter;
import com.zenmelia.wq.bean.WorkDt;
import com.zenmelia.wq.view.CalendarCard;
import com.zenmelia.wq.view.CalendarUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.zenmelia.wq.bean.Noticerefresh;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarTest extends AppTest {

	/** Records what a calendar card draws: per day label, the counts drawn on coloured bars. */
	static class CountCanvas extends Canvas {
		/**
		 * The three status bar colours. A text drawn right after a rect of one of these colours is
		 * taken as a count.
		 */
		static final List<Integer> BARS = List.of(color(R.color.calendar_finished), color(R.color.calendar_processing),
				color(R.color.calendar_unfinished));
		/**
		 * Maps each day label to its counts in drawing order, each written as the hex colour, a
		 * colon and the text, such as the processing colour followed by :1.
		 */
		final Map<String, List<String>> counts = new LinkedHashMap<>();
		private String day;
		private int barColor;

		CountCanvas() {
			super(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawRect(RectF r, Paint paint) {
			// Only the colour of the latest rect is kept, and it tags the next text only.
			barColor = paint.getColor();
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// A count must follow a day label, or counts.get(day) finds no list. A label drawn
			// twice, such as the same day number from another month, shares one list through
			// putIfAbsent.
			if (BARS.contains(barColor)) {
				counts.get(day).add(Integer.toHexString(barColor) + ":" + text);
			} else {
				day = text;
				counts.putIfAbsent(day, new ArrayList<>());
			}
			// Reset so that a later text without its own rect is read as a day label.
			barColor = 0;
		}
	}

	private static CountCanvas draw(CalendarActivity activity) {
		CountCanvas canvas = new CountCanvas();
		current(activity.findViewById(R.id.calendar_pager)).draw(canvas);
		return canvas;
	}

	@SuppressWarnings("unchecked")
	private static CalendarCard current(ViewPager pager) {
		CalendarCard[] cards = ((CalendarViewAdapter<CalendarCard>) pager.getAdapter()).getAllItems();
		// The pager reuses a fixed set of cards over many items, so the item index is taken modulo
		// the card count: with 3 cards, item 500 is card 2.
		return cards[pager.getCurrentItem() % cards.length];
	}

	private static int color(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getColor(id);
	}

	@Test
	public void monthShowsTheDaysCountsAndTheNextMonthItsOwn() {
		login("1002", "654321");
		CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().visible().get();
		String today = String.valueOf(CalendarUtil.getCurrentMonthDay());
		// Waits because the counts arrive from the server after the card first draws.
		waitFor(() -> !draw(activity).counts.get(today).isEmpty());
		// Today has one order in progress and one unfinished, drawn in that bar order.
		assertEquals(List.of(Integer.toHexString(color(R.color.calendar_processing)) + ":1",
				Integer.toHexString(color(R.color.calendar_unfinished)) + ":1"), draw(activity).counts.get(today));
		TextView header = activity.findViewById(R.id.calendar_today);
		assertTrue(header.getText().toString().startsWith("今天"));

		activity.findViewById(R.id.month_next).performClick();
		// December wraps to January: month 12 gives 12 % 12 + 1 = 1 and the year moves on, while
		// month 5 gives 6.
		int month = CalendarUtil.getMonth() % 12 + 1;
		int year = CalendarUtil.getYear() + (month == 1 ? 1 : 0);
		assertEquals(year + "/" + month, header.getText().toString());
		// The next month has no orders, so every day's list ends up empty, which shows the card
		// dropped the previous month's counts.
		waitFor(() -> draw(activity).counts.values().stream().allMatch(List::isEmpty));

		// the same month a year later is not today's month
		for (int i = 1; i < 12; i++) {
			activity.findViewById(R.id.month_next).performClick();
		}
		// One click before the loop plus eleven in it moves 12 months, so the header shows next
		// year with today's month number.
		assertEquals((CalendarUtil.getYear() + 1) + "/" + CalendarUtil.getMonth(), header.getText().toString());
	}

	@Test
	public void tappingADayListsItsOrdersByState() {
		login("1002", "654321");
		CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().visible().get();
		ViewPager pager = activity.findViewById(R.id.calendar_pager);
		CalendarCard card = current(pager);
		int first = CalendarUtil.getWeekDayFromDate(CalendarUtil.getYear(), CalendarUtil.getMonth());
		// Cell index on a 7-column grid: with the 1st in column 3 and today the 10th, cell = 3 +
		// 10 - 1 = 12.
		int cell = first + CalendarUtil.getCurrentMonthDay() - 1;
		// The centre of that cell, with 7 columns and 6 rows: cell 12 is column 5, row 1, at 5.5 /
		// 7 of the width and 1.5 / 6 of the height.
		float x = (cell % 7 + 0.5f) * card.getWidth() / 7, y = (cell / 7 + 0.5f) * card.getHeight() / 6;
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point and time make a tap.
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// The tap opens the day list and passes the day number as an int extra.
		Intent day = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalendarListActivity.class.getName(), day.getComponent().getClassName());
		assertEquals(CalendarUtil.getCurrentMonthDay(), day.getIntExtra("day", 0));

		// three months on the same card shows that month, and its day is tapped, not the old one
		for (int i = 0; i < 3; i++) {
			activity.findViewById(R.id.month_next).performClick();
		}
		assertSame(card, current(pager));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// The month extra of the newly started intent must differ from today's month.
		assertNotEquals(CalendarUtil.getMonth(), shadowOf(activity).getNextStartedActivity().getIntExtra("month", 0));

		// Uses the first intent, the one for today, not the one from the later tap.
		CalendarListActivity list = Robolectric.buildActivity(CalendarListActivity.class, day).setup().visible().get();
		ViewPager tabs = list.findViewById(R.id.calendar_pager);
		// Tab 1 is the in-progress list; the wait below covers its load from the server.
		tabs.setCurrentItem(1);
		ListView doing = tab(list, 1);
		waitFor(() -> doing.getCount() == 1);
		// Its single order has status 4.
		assertEquals(4, ((WorkDt) doing.getAdapter().getItem(0)).getWorkStatus());

		// a refresh reloads the day's lists
		EventBus.getDefault().post(new HashMap<String, Object>(Map.of("requestCode", 1, "dataList", new ArrayList<WorkDt>())));
		assertEquals(0, doing.getCount());
		// Noticerefresh makes the lists reload from the server, which brings the order back.
		EventBus.getDefault().post(new Noticerefresh());
		waitFor(() -> doing.getCount() == 1);
	}

	private static ListView tab(CalendarListActivity activity, int position) {
		for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// Every fragment must carry a position argument; the one whose position matches gives
			// its history_work_list.
			if (f.getArguments().getInt("position") == position) {
				return f.getView().findViewById(R.id.history_work_list);
			}
		}
		// No fragment with that position means the tab was never created.
		throw new AssertionError("no tab " + position);
	}
}
