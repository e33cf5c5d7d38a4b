/*
 * Month calendar screen built on a ViewPager whose three CalendarCard views are reused in turn by
 * page index modulo three. Every move to a page, by swipe or by the previous and next arrows, goes
 * through showDateByPosition: it works out the slide direction against the last index, tells the
 * matching card to slide, requests work data for the shown month, and updates the header label.
 * The reply arrives as an EventBus HashMap while the activity is resumed and is drawn on the card
 * of the current page. Tapping a day opens CalendarListActivity with that day's year, month and
 * day.
 */
package com.zenmelia.wq.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.CalendarViewAdapter;
import com.zenmelia.wq.bean.WorkCount;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.view.CalendarCard;
import com.zenmelia.wq.view.CalendarUtil;
import com.zenmelia.wq.view.CustomDate;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the cell click listener of every card and as the click listener of both month arrows.
 */
public class CalendarActivity extends BaseActivity implements CalendarCard.OnCellClickListener, View.OnClickListener {
    private ImageView monthPrev, monthNext;
    private ViewPager mViewPager;
    /**
     * Last page index seen by measureDirection; it starts at the pager's first page, so selecting
     * that page finds no direction.
     */
    private int mCurrentIndex = INIT_INDEX;
    /**
     * Filled from the adapter in updateCalendarView; onEvent reads it, so a reply can only be
     * drawn after showDateByPosition has run once.
     */
    private CalendarCard[] mShowViews;
    private CalendarViewAdapter<CalendarCard> adapter;
    /**
     * Set by measureDirection and reset to NO_SILDE after each update, so a card slides at most
     * once per page change.
     */
    private SildeDirection mDirection = SildeDirection.NO_SILDE;
    private TextView todayText;
    private static final int INIT_REQUEST = 0;
    /**
     * 498 % 3 is 0, so the first page uses card 0 and the next page, 499, uses card 1.
     */
    private static final int INIT_INDEX = 498;
    private static final int TOTAL_LENGTH = 3;

    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE;
    }

    private static String today = "2016-03-24";

    @Override
    protected int getContentView() {
        return R.layout.calendar_layout;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.calendar_title);
        todayText = findView(R.id.calendar_today);
        String today = getResources().getString(R.string.today_text, CalendarUtil.getYear(),
                CalendarUtil.getMonth(), CalendarUtil.getCurrentMonthDay(), CalendarUtil.weekName[CalendarUtil
                        .getWeekDay() - 1]);
        todayText.setText(today);

        mViewPager = findView(R.id.calendar_pager);

        // Only three cards exist; updateCalendarView and onEvent pick one with position % 3.
        CalendarCard[] views = new CalendarCard[TOTAL_LENGTH];
        for (int i = 0; i < TOTAL_LENGTH; i++) {
            CalendarCard card = new CalendarCard(this, this);
            views[i] = card;
        }

        adapter = new CalendarViewAdapter<CalendarCard>(views);
        setViewPager();
        monthPrev = findView(R.id.month_prev);
        monthPrev.setOnClickListener(this);
        monthNext = findView(R.id.month_next);
        monthNext.setOnClickListener(this);
    }

    private void setViewPager() {
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.i("onPageSelected", "position" + position + "");
                showDateByPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 设置当前页面
        mViewPager.setCurrentItem(mCurrentIndex);
    }

    @Override
    public void clickDate(CustomDate date) {
        // The tapped day's parts go as separate int extras, which CalendarListActivity reads back
        // with today's parts as the fallback.
        Intent intent = new Intent(this, CalendarListActivity.class);

        intent.putExtra("year", date.year);
        intent.putExtra("month",date.month);
        intent.putExtra("day", date.day);
        startActivity(intent);

    }

    /**
     * Handles the getWorkByMonth reply (request code API_GET_WORK_BY_MONTH) by marking its dates on
     * the card of the current page.
     */
    @Subscribe
    public void onEvent(HashMap<String, Object> event) {
        // EventBus delivers every posted HashMap here whatever its generic types, so the
        // requestCode switch does the filtering.
        if (event == null)
            return;
        // Read through String.valueOf, so the code may be posted as a number or as its text.
        int requestCode = Integer.parseInt(String.valueOf(event.get("requestCode")));
        switch (requestCode) {
            case InterfaceConstants.API_GET_WORK_BY_MONTH:
                // Unchecked cast; this reply is expected to carry a list of WorkCount under
                // dataList.
                List<WorkCount> dataList = (List<WorkCount>) event.get("dataList");
                // The data is drawn on the card of whichever page is current when the reply
                // arrives.
                CalendarCard v = mShowViews[mViewPager.getCurrentItem() % mShowViews.length];
                v.setStatusDates(dataList);
                v.update();
                break;
            default:
                break;
        }
    }

    /**
     * A higher index means RIGHT and a lower one LEFT; an equal index leaves mDirection as it was,
     * which after updateCalendarView is NO_SILDE. Example: going from 498 to 499 gives RIGHT.
     */
    private void measureDirection(int position) {

        if (position > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;

        } else if (position < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
        }
        mCurrentIndex = position;
    }

    // 更新日历视图
    private void updateCalendarView(int position) {
        // Refreshed from the adapter on every call so the slide below and onEvent use the
        // adapter's cards.
        mShowViews = adapter.getAllItems();

        if (mDirection == SildeDirection.RIGHT) {
            // Example: moving right to page 500 slides card 500 % 3 = 2.
            mShowViews[position % mShowViews.length].rightSlide();
        } else if (mDirection == SildeDirection.LEFT) {
            mShowViews[position % mShowViews.length].leftSlide();
        }
        mDirection = SildeDirection.NO_SILDE;
    }

    @Override
    public void onClick(View v) {
        // If the page listener has already handled the new page, the second showDateByPosition
        // finds no direction change, so the card does not slide again, though the month request is
        // sent again.
        int position = mViewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.month_prev:
                mViewPager.setCurrentItem(position - 1, true);
                showDateByPosition(mViewPager.getCurrentItem());
                break;
            case R.id.month_next:
                mViewPager.setCurrentItem(position + 1, true);
                showDateByPosition(mViewPager.getCurrentItem());
                break;
            default:
                break;
        }
    }

    public void showDateByPosition(int position) {
        // Direction must be measured before mCurrentIndex is overwritten, and the shown year and
        // month below are read from CalendarCard after the slide.
        measureDirection(position);
        updateCalendarView(position);
        // Builds "yyyy-MM" for the shown month, e.g. year 2016 and month 3 give "2016-03".
        // sbCurrect holds the current year and month; it is compared with getShowDate to choose
        // the today label or the month label.
        StringBuffer sb = new StringBuffer();
        StringBuffer sbCurrect = new StringBuffer();
        sb.append(CalendarCard.getShowDateYear());
        sbCurrect.append(CalendarUtil.getYear());
        if (CalendarCard.getShowDateMonth() < 10) {
            sb.append("-0" + CalendarCard.getShowDateMonth());
            sbCurrect.append("-0" + CalendarUtil.getMonth());
        } else {
            sb.append("-" + CalendarCard.getShowDateMonth());
            sbCurrect.append("-" + CalendarUtil.getMonth());
        }
        // Requests the whole shown month, from day 01 to the last day from computingMonth; for
        // month 2 of a leap year the range ends in -02-29, and the reply comes back through
        // onEvent.
        if (userNo != null) {
            StringBuffer strDate = new StringBuffer(sb).append("-01");
            StringBuffer strEndDate = new StringBuffer(sb).append(
                    "-" + computingMonth(CalendarCard.getShowDateYear(), CalendarCard.getShowDateMonth()));
            RequestInterfaceFactory.getWorkByMonth(userNo, tenantsId, strDate.toString(), strEndDate.toString(), InterfaceConstants.API_GET_WORK_BY_MONTH);
        }
        // The full today label with day and weekday appears only when the shown month is the
        // current month; any other month shows only its year and month.
        if (TextUtils.equals(sbCurrect.toString(), CalendarCard.getShowDate())) {
            String today = getResources().getString(R.string.today_text, CalendarUtil.getYear(),
                    CalendarUtil.getMonth(), CalendarUtil.getCurrentMonthDay(), CalendarUtil.weekName[CalendarUtil
                            .getWeekDay() - 1]);
            todayText.setText(today);
        } else {
            String day = getResources().getString(R.string.other_day_text, CalendarCard.getShowDateYear(),
                    CalendarCard.getShowDateMonth());
            todayText.setText(day);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard avoids registering twice, which EventBus rejects with an exception; replies
        // arrive only while resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause means replies that arrive while paused are not delivered here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * clear() drops the current time's fields so only year and month count; MONTH is zero-based,
     * hence the minus one. Example: month 2 of a leap year sets MONTH to 1 and yields 29.
     */
    private static String computingMonth(int selectedYear, int selectedMonth){
        Calendar calendar= Calendar.getInstance() ;
        calendar.clear() ;
        calendar.set(Calendar.YEAR, selectedYear) ;
        calendar.set(Calendar.MONTH,selectedMonth - 1) ;
        int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        return "" + maxDate;}

}
