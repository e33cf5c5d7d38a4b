/*
 * Supplies the main pager's pages. The page count is the length of the id array, but only position
 * 0 (TodayFragment) and position 1 (HistoryFragment) create a fragment; any other position gets
 * null.
 */
package com.zenmelia.wq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenmelia.wq.R;
import com.zenmelia.wq.activity.BaseFragment;
import com.zenmelia.wq.activity.HistoryFragment;
import com.zenmelia.wq.activity.TodayFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Only the array's length is read, to set the page count.
     */
    private int[] mId;

    public MainPagerAdapter(FragmentManager fm, int[] id) {
        super(fm);
        this.mId = id;
    }

    @Override
    public Fragment getItem(int position) {
        return newInstance(position);
    }

    @Override
    public int getCount() {
        return mId.length;
    }

    /**
     * A new fragment is built on each call. FragmentPagerAdapter asks for one only when the
     * fragment for that position is not already held by the FragmentManager.
     */
    public BaseFragment newInstance(int newPosition) {
        BaseFragment baseFragment = null;

        switch (newPosition) {
            case 0:
                baseFragment = new TodayFragment(R.layout.today_fragment);
                break;
            case 1:
                baseFragment = new HistoryFragment(R.layout.history_fragment);
                break;

        }
        return baseFragment;
    }
}
