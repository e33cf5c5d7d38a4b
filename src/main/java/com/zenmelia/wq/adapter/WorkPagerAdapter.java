/*
 * Builds one WorkPagerFragment per title. Each one's arguments hold its position, the shared date
 * and a type picked by position: 0 is "undo", 1 is "doing" and 2 is "done". A position past 2 puts
 * no type in the bundle. Page titles come straight from the titles list.
 */
package com.zenmelia.wq.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenmelia.wq.R;
import com.zenmelia.wq.activity.WorkPagerFragment;

import java.util.List;

public class WorkPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private String date;

    public WorkPagerAdapter(FragmentManager fm, List<String> titles, String date) {
        super(fm);
        this.titles = titles;
        this.date = date;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public Fragment createFragment(int position) {
        WorkPagerFragment fragment = new WorkPagerFragment(R.layout.history_pager_fragment);
        Bundle bundle = new Bundle();
        // The position doubles as the request id that the fragment's onEvent compares against each
        // response's requestCode.
        bundle.putInt("position", position);
        bundle.putString("date", date);
        switch (position) {
            case 0:
                bundle.putString("type", "undo");
                break;
            case 1:
                bundle.putString("type", "doing");
                break;
            case 2:
                bundle.putString("type", "done");
                break;
        }


        fragment.setArguments(bundle);
        return fragment;
    }

}
