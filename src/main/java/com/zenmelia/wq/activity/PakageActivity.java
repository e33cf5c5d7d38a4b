/*
 * Lists the signed-in worker's service earnings and opens a per-month breakdown when a row is
 * tapped. initViews sets up pull-to-refresh and a MoneyAdapter over workList, shows a formatted
 * total from the cached user record, and calls getData. The reply comes back as an EventBus map
 * that replaces workList. Both pull directions repeat the same request. EventBus is registered
 * only between onResume and onPause, so results and errors reach this screen only while it is in
 * front.
 */
package com.zenmelia.wq.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.MoneyAdapter;
import com.zenmelia.wq.bean.Employee;
import com.zenmelia.wq.bean.Money;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.view.PullToRefreshView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PakageActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private List<Money> workList = new ArrayList<>(); //适配器数据
    private TextView top, allTV; //标题栏, 总金额
    private MoneyAdapter adapter; //适配器
    private ListView listView; //列表
    private PullToRefreshView pullRefresh; //下拉刷新

    @Override
    protected int getContentView() {
        return R.layout.activity_pakage;
    }

    @Override
    protected void initViews() {
        initTitle();
        top = findView(R.id.tv_title);
        top.setText("我的服务");
        allTV = findView(R.id.pakage_tv);
        listView = findView(R.id.pakage_list);
        pullRefresh = findView(R.id.pakage_pullrefresh);
        pullRefresh.setOnHeaderRefreshListener(this);
        pullRefresh.setOnFooterRefreshListener(this);
        adapter = new MoneyAdapter(this, R.layout.item_money, workList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // If no user is cached or getMaxOrders is empty, the total keeps the layout's text.
        // Otherwise "#,###" groups thousands and drops decimals, e.g. "1234567.4" shows as
        // "1,234,567". A value that is not a number is caught and shown as "0".
        Employee data = (Employee) PreferencesUtil.getPreferences(this, "user_data");
        if (data != null && !TextUtils.isEmpty(data.getMaxOrders())) {
            try {
                DecimalFormat df = new DecimalFormat("#,###");
                allTV.setText(df.format(Double.parseDouble(data.getMaxOrders())));
            } catch (Exception e) {
                e.printStackTrace();
                allTV.setText("0");
            }
        }
        getData();
    }

    private void getData() {
        // API_STATISTICS_WORK_MONEY is echoed back in the response map, and onEvent ignores any
        // other request code.
        RequestInterfaceFactory.statisticsWorkMoney(userNo, tenantsId, InterfaceConstants.API_STATISTICS_WORK_MONEY);
    }

    //统计数据
    @Subscribe
    public void onEvent(HashMap<String, Object> hashData) {
        if (hashData != null) {
            // Every posted map must hold a numeric "requestCode" or parseInt throws; maps for
            // other requests are ignored here.
            int requestCode = Integer
                    .parseInt(String.valueOf(hashData.get("requestCode")));
            if (requestCode == InterfaceConstants.API_STATISTICS_WORK_MONEY) {
                // Both refresh animations are ended before the null check, so the spinner stops
                // even when no dataList arrives, in which case the old rows stay.
                pullRefresh.onHeaderRefreshComplete();
                pullRefresh.onFooterRefreshComplete();
                List<Money> dataList = (List<Money>) hashData.get("dataList");
                if (dataList != null) {
                    workList.clear();
                    workList.addAll(dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    //接口通用错误
    @Subscribe
    public void onEvent(Integer code) {
        // Codes -1, -2 and -3 end the refresh state; any other integer is ignored.
        if (code == -1 || code == -2 || code == -3) {
            pullRefresh.onHeaderRefreshComplete();
            pullRefresh.onFooterRefreshComplete();
        }
    }

    //接口通用错误
    @Subscribe
    public void onEvent(String from) {
        // Only the string "2" ends the refresh; other strings posted on the bus are ignored by
        // this screen.
        if (from.equals("2")) {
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
        // The isRegistered check keeps a repeated onResume from registering twice, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the row's service begin value as "date" and its service money as "money";
        // PakageDayActivity splits "date" on hyphens into year and month and formats "money" as
        // its total.
        Intent intent = new Intent(this, PakageDayActivity.class);
        intent.putExtra("date", workList.get(position).getServiceBegin());
        intent.putExtra("money", workList.get(position).getServiceMoney());
        startActivity(intent);
    }
}
