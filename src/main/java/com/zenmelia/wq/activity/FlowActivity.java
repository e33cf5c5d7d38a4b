/*
 * Pull-to-refresh list of flow records for one work order, whose id comes from an intent extra
 * keyed by ParsePushUtil.getWORK_ID(). Both header and footer pulls call getData, which sends
 * getFlow for that id and tenantsId; the first load starts 200 ms after initViews with the header
 * shown as refreshing. A HashMap reply with API_GET_FLOW refills workList in place and notifies
 * the adapter, while Integer codes -1 to -3 and the String "2" only end the refresh indicators.
 */
package com.zenmelia.wq.activity;

import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.FlowAdapter;
import com.zenmelia.wq.bean.Flow;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.push.ParsePushUtil;
import com.zenmelia.wq.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Both pull directions run the same full reload, so a footer pull refreshes the whole list rather
 * than adding rows.
 */
public class FlowActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private TextView top;
    private ListView listView;
    private FlowAdapter adapter;
    /**
     * Shared with FlowAdapter; it is cleared and refilled in place so the adapter keeps the same
     * list instance.
     */
    private List<Flow> workList = new ArrayList<Flow>();
    private PullToRefreshView pullRefresh;

    @Override
    protected int getContentView() {
        return R.layout.activity_flow;
    }

    @Override
    protected void initViews() {

        initTitle();
        top = findView(R.id.tv_title);
        top.setText("工单流程信息");
        listView = findView(R.id.flow_list);
        pullRefresh = findView(R.id.flow_pullrefresh);
        pullRefresh.setOnHeaderRefreshListener(this);
        pullRefresh.setOnFooterRefreshListener(this);
        adapter = new FlowAdapter(this, R.layout.item_flow_activity, workList);
        listView.setAdapter(adapter);
        // The Handler is created on the UI thread, so the first load runs there 200 ms after
        // initViews returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefresh.headerRefreshing();
                getData();
            }
        }, 200);
    }

    private void getData() {
        // Read from the intent on each call, so every refresh asks for the same work order.
        String workOrderId = getIntent().getStringExtra(ParsePushUtil.getWORK_ID());
        RequestInterfaceFactory.getFlow(workOrderId, tenantsId, InterfaceConstants.API_GET_FLOW);

    }

    @Subscribe
    public void onEvent(HashMap<String, Object> event) {
        if (event == null)
            return;
        int requestCode = Integer.parseInt(String.valueOf(event.get("requestCode")));
        switch (requestCode) {
            case InterfaceConstants.API_GET_FLOW:
                // Both indicators are ended whichever pull started the request, since one call
                // serves both.
                pullRefresh.onHeaderRefreshComplete();
                pullRefresh.onFooterRefreshComplete();
                List<Flow> dataList = (List<Flow>) event.get("dataList");
                // A null list leaves the current rows shown.
                if (dataList != null) {
                    workList.clear();
                    workList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(Integer event) {
        // Only -1, -2 and -3 end the refresh; other codes are ignored here.
        switch (event) {
            case -1:
            case -2:
            case -3:
                pullRefresh.onHeaderRefreshComplete();
                pullRefresh.onFooterRefreshComplete();
                break;
        }
    }

    @Subscribe
    public void onEvent(String event) {
        // Only the exact text "2" ends the refresh; other strings are ignored.
        if (event.equals("2")) {
            pullRefresh.onHeaderRefreshComplete();
            pullRefresh.onFooterRefreshComplete();
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, replies are not delivered here, so a refresh indicator started before
        // pausing can stay shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
