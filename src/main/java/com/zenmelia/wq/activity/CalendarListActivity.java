/*
 * Day detail screen for a date picked in the month calendar: it reads year, month and day extras,
 * falling back to today, shows a header with the weekday, and hosts three status tabs whose pages
 * WorkPagerAdapter builds. The adapter receives the tab titles and the date as zero-padded
 * yyyy-MM-dd text.
 */
package com.zenmelia.wq.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.WorkPagerAdapter;
import com.zenmelia.wq.view.CalendarUtil;
import com.zenmelia.wq.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private WorkPagerAdapter adapter;
    private TextView dayText;
    private List<String> titleList;

    @Override
    protected int getContentView() {
        return R.layout.calendar_list;
    }

    @Override
    protected void initViews() {
        // Each extra defaults to the matching part of the current date, so missing extras show
        // today.
        int year = getIntent().getIntExtra("year", CalendarUtil.getYear());
        int month = getIntent().getIntExtra("month", CalendarUtil.getMonth());
        int day = getIntent().getIntExtra("day", CalendarUtil.getCurrentMonthDay());
        // Example: month 7 and day 5 append -07-05 after the year.
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        if (month < 10) {
            sb.append("-0" + month);
        } else {
            sb.append("-" + month);
        }
        if (day < 10) {
            sb.append("-0" + day);
        } else {
            sb.append("-" + day);
        }
        // Three status titles; this list order is the tab order given to the adapter.
        titleList = new ArrayList<>();
        titleList.add("未开始");
        titleList.add("进行中");
        titleList.add("已完成");

        backBtn = findView(R.id.calendar_back);
        backBtn.setOnClickListener(this);
        dayText = findView(R.id.calendar_day);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; this calendar is used only to find the
        // weekday.
        calendar.set(year, month - 1, day);

        // The today wording is used only when year, month and day all match the current date.
        if (year == CalendarUtil.getYear() && month == CalendarUtil.getMonth() &&
                day == CalendarUtil.getCurrentMonthDay()) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes weekName from 0.
            dayText.setText(getResources().getString(R.string.today_text, year, month,
                    day, CalendarUtil.weekName[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
        } else {
            dayText.setText(getResources().getString(R.string.day_text, year, month,
                    day, CalendarUtil.weekName[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
        }

        viewPager = findView(R.id.calendar_pager);
        tabs = findView(R.id.calendar_tab_pager);
        adapter = new WorkPagerAdapter(getSupportFragmentManager(), titleList, sb.toString());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(0);
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_back:
                finish();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
