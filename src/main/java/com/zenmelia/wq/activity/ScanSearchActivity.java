/*
 * Lists the work orders found for the customer key in the "data" extra and opens an order's detail
 * on tap. findView adds a blank header row and sets up pull-to-refresh and a WorkAdapter over
 * workList. getData and both pull directions send the same findorderbyukey request, and its
 * EventBus map reply fills the list. The bus is registered in onResume and unregistered in onStop.
 */
package com.zenmelia.wq.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.BMapManager;
import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.WorkAdapter;
import com.zenmelia.wq.bean.WorkDt;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.push.ParsePushUtil;
import com.zenmelia.wq.utils.DialogUtil;
import com.zenmelia.wq.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScanSearchActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private PullToRefreshView pullToRefreshView;
    private WorkAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place before
     * notifyDataSetChanged.
     */
    private List<WorkDt> workList = new ArrayList<>(0);
    /**
     * Only ever set to 0 in this class, so every reply replaces the list rather than appending to
     * it.
     */
    private int page = 0;
    private String customerUkey;
    /**
     * Passed to WorkAdapter and matched in onEvent; a map carrying this code shows its
     * "responseStr" in a dialog.
     */
    private int requestCode = 11003;

    @Override
    protected int getContentView() {
        return R.layout.activity_scansearch;
    }

    @Override
    protected void initViews() {
        setTitle("任务列表");
        findView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(ScanSearchActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This screen stays registered while paused and unregisters only in onStop.
        EventBus.getDefault().unregister(ScanSearchActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findView() {
        // Inflated without a parent and added as a header, so list positions are one higher than
        // workList indexes; onItemClick subtracts that one.
        View nullView = LayoutInflater.from(this).inflate(R.layout.middleview,
                null);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.today_pullrefresh);
        listView = (ListView) findViewById(R.id.today_work_list);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView.addHeaderView(nullView);
        adapter = new WorkAdapter(this, R.layout.today_work_item_new, workList,
                requestCode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void getData() {
        // Kept in a field so the refresh handlers can repeat the request with the same key.
        customerUkey = getIntent().getStringExtra(
                "data");
        Log.i("style1", "uk=" + customerUkey);
        RequestInterfaceFactory.findorderbyukey(userNo, tenantsId, customerUkey,
                InterfaceConstants.API_SCAN_WORK_ORDER);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Both pull directions start again from page 0 and fetch the full list.
        page = 0;
        RequestInterfaceFactory.findorderbyukey(userNo, tenantsId, customerUkey,
                InterfaceConstants.API_SCAN_WORK_ORDER);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page = 0;
        RequestInterfaceFactory.findorderbyukey(userNo, tenantsId, customerUkey,
                InterfaceConstants.API_SCAN_WORK_ORDER);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表有一个头部视图，位置需减一; the header itself opens nothing
        if (position == 0) return;
        Intent intent = new Intent(this, WorkDetailActivity.class);
        // Opens the detail with type 1, under the work-id key that ParsePushUtil supplies.
        intent.putExtra(ParsePushUtil.getWORK_ID(), workList.get(position - 1).getId());
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(HashMap<String, Object> hashData) {
        if (hashData != null) {
            int requestCode = Integer
                    .parseInt(String.valueOf(hashData.get("requestCode")));
            // API_SCAN_WORK_ORDER matches every findorderbyukey call on this screen.
            if (requestCode == InterfaceConstants.API_SCAN_WORK_ORDER) {
                pullToRefreshView.onHeaderRefreshComplete();
                pullToRefreshView.onFooterRefreshComplete();
                // With page at 0, old rows are dropped; a reply without "dataList" makes addAll
                // throw.
                if (workList != null && workList.size() > 0 && page == 0)
                    workList.clear();
                List<WorkDt> dataList = (List<WorkDt>) hashData.get("dataList");
                workList.addAll(dataList);
                adapter.notifyDataSetChanged();
            } else if (requestCode == this.requestCode) {
                // This branch runs when the map's code equals the field value 11003. The local
                // requestCode hides the field, so this.requestCode is used for the comparison.
                String msgStr = (String) hashData.get("responseStr");
                DialogUtil.ShowAlertDialog(ScanSearchActivity.this, msgStr, "    关闭    ");
            }
        }
    }

    @Subscribe
    public void onEvent(Integer code) {
        // Only -1 and -2 end the refresh here; other integers are ignored.
        if (code == -1 || code == -2) {
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
    }

    @Subscribe
    public void onEvent(String from) {
        // "2" ends the refresh. Any other string is shown in an alert titled 用户余额, built on
        // BMapManager.getContext() rather than on this activity.
        if (from.equals("2")) {
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        } else
            DialogUtil.getAlertDialog(BMapManager.getContext(), "用户余额", from)
                    .show();
    }

}
