/*
 * Shows one pager tab's list of work orders for one date and one status type. getData reads the
 * "position", "date" and "type" arguments and calls RequestInterfaceFactory.getWorkByDay. The
 * onEvent handlers on the default EventBus take the results, either a map whose requestCode equals
 * this tab's position or a bare list. They clear the list when page is 0, append the new items and
 * redraw the adapter. The handlers run only between onResume and onPause, because registration is
 * tied to those calls. Pulling down, pulling up and a Noticerefresh event all reset page to 0 and
 * request the data again.
 */
package com.zenmelia.wq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.WorkAdapter;
import com.zenmelia.wq.bean.Noticerefresh;
import com.zenmelia.wq.bean.WorkDt;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.push.ParsePushUtil;
import com.zenmelia.wq.utils.DialogUtil;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkPagerFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView listView;
    private List<WorkDt> workList = new ArrayList<>();
    private WorkAdapter adapter;
    private String date = "";
    private int position;
    private int page = 0;
    private PullToRefreshView pullToRefreshView;
    private String missionTrans;
    private String type;
    /**
     * Passed to WorkAdapter and compared in the map handler: a map carrying this code shows its
     * responseStr in an alert dialog instead of filling the list.
     */
    private int requestCode = 11004;

    /**
     * Always hands the history pager layout to the base class.
     */
    public WorkPagerFragment(int layoutId) {
        super(R.layout.history_pager_fragment);
    }
    public WorkPagerFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across calls, so the views are built and getData runs only on the first
        // onCreateView; later calls return the cached view. The display width and height go into
        // the inherited w and h fields.
        if (rootView == null) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.history_pager_fragment, null);
            WindowManager wm = getActivity().getWindowManager();
            Display display = wm.getDefaultDisplay();
            w = display.getWidth();
            h = display.getHeight();
            initTitle();
            initViews(rootView);
            getData();
            refreshView();
        }
        return rootView;
    }

    @Override
    protected void getData() {
        Log.i("style", "getdata");
        // The arguments must already be set, as WorkPagerAdapter.createFragment does, or
        // getArguments returns null here. position also serves as the request id that onEvent
        // matches.
        position = this.getArguments().getInt("position");
        date = this.getArguments().getString("date");
        type = this.getArguments().getString("type");
        RequestInterfaceFactory.getWorkByDay(userNo, tenantsId, date, type, position);
        missionTrans = PreferencesUtil.getStringPreferences(getContext(), "missionTrans");
    }

    @Override
    protected void initViews(View rootView) {
        // The inflated layout's root is itself the PullToRefreshView, so the cast relies on that
        // layout.
        pullToRefreshView = (PullToRefreshView) rootView;
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView = findView(R.id.history_work_list);
        adapter = new WorkAdapter(getContext(), R.layout.today_work_item_new, workList, requestCode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        // The process key picks the screen: deliveryServiceOrder opens WorkSendActivity;
        // repastServiceOrder opens WorkSendActivity with extra repast=1; any other key opens
        // WorkDetailActivity. Every branch then gets the work id under the key from
        // ParsePushUtil.getWORK_ID().
        if (workList.get(position).getProcessKey().equals("deliveryServiceOrder")) {
            intent.setClass(getActivity(), WorkSendActivity.class);

        } else if (workList.get(position).getProcessKey().equals("repastServiceOrder")) {
            intent.setClass(getActivity(), WorkSendActivity.class);
            intent.putExtra("repast",1);
        }else {
            intent.setClass(getActivity(), WorkDetailActivity.class);
        }
        intent.putExtra(ParsePushUtil.getWORK_ID(), workList.get(position).getId());
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(HashMap<String, Object> map) {
        // requestCode goes through String.valueOf before parseInt, so an Integer or a numeric
        // string both match. It must be present and numeric. Example: for the tab at position 1, a
        // map with requestCode 1 fills the list, and 11004 shows the dialog.
        if (map != null && Integer.parseInt(String.valueOf(map.get("requestCode"))) == position) {
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
            // With page at 0 the old items are dropped, so the response replaces the list instead
            // of adding to it.
            if (workList != null && workList.size() > 0 && page == 0) {
                workList.clear();
            }
            List<WorkDt> newworkList = (List<WorkDt>) map.get("dataList");
            workList.addAll(newworkList);
            adapter.notifyDataSetChanged();
        } else if (map != null && Integer.parseInt(String.valueOf(map.get("requestCode"))) == requestCode) {
            String responseStr = (String) map.get("responseStr");
            DialogUtil.ShowAlertDialog(getContext(), responseStr, "    关闭    ");
        }
    }

    @Subscribe
    public void onEvent(List<WorkDt> newworkList) {
        pullToRefreshView.onHeaderRefreshComplete();
        pullToRefreshView.onFooterRefreshComplete();
        if (workList != null && workList.size() > 0 && page == 0) {
            workList.clear();
        }
        workList.addAll(newworkList);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEvent(Integer code) {
        // Only codes -1, -2 and -3 stop the refresh indicators; other integers are ignored.
        if (code == -1 || code == -2 || code == -3) {
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
    }

    @Subscribe
    public void onEvent(String json) {
        // The string "2" only stops the footer spinner; any other string is shown in an alert
        // dialog titled 用户余额.
        if (json.equals("2")) {
            pullToRefreshView.onFooterRefreshComplete();
        } else {
            DialogUtil.getAlertDialog(getContext(), "用户余额", json).show();
        }
    }
    @Subscribe
    public void onEvent(Noticerefresh message){
        // Treated as a full reload: the list will be replaced when the response arrives.
        page=0;
        RequestInterfaceFactory.getWorkByDay(userNo, tenantsId, date, type, position);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The guard avoids a double register when onResume repeats; onPause unregisters, so events
        // posted while paused are not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Log.i("style", "onResume------" + PreferencesUtil.getBooleanPreferences(getActivity(), "isfresh", false));
        // A true "isfresh" flag forces the next response to replace the list; onPause writes it
        // back to false.
        if(PreferencesUtil.getBooleanPreferences(getActivity(), "isfresh", false)){
            page = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PreferencesUtil.setPreferences(getActivity(),"isfresh",false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pulling up does the same full reload as pulling down, not a next-page load.
        page = 0;
        RequestInterfaceFactory.getWorkByDay(userNo, tenantsId, date, type, position);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 0;
        RequestInterfaceFactory.getWorkByDay(userNo, tenantsId, date, type, position);

    }
}
