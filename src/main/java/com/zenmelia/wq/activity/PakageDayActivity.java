/*
 * Shows one month's earnings by day, reusing the list layout of PakageActivity. The "date" and
 * "money" extras from that screen set the title, the formatted total and the query range. getData
 * builds the first and last day of that month and asks for per-day figures; the EventBus map reply
 * replaces workList. Pulling either way repeats the request, and events arrive only between
 * onResume and onPause.
 */
package com.zenmelia.wq.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.MoneyAdapter;
import com.zenmelia.wq.bean.Money;
import com.zenmelia.wq.net.InterfaceConstants;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.view.PullToRefreshView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PakageDayActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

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
        top.setText(getIntent().getStringExtra("date"));
        allTV = findView(R.id.pakage_tv);
        listView = findView(R.id.pakage_list);
        pullRefresh = findView(R.id.pakage_pullrefresh);
        pullRefresh.setOnHeaderRefreshListener(this);
        pullRefresh.setOnFooterRefreshListener(this);
        adapter = new MoneyAdapter(this, R.layout.item_money, workList);
        listView.setAdapter(adapter);
        try {
            DecimalFormat df = new DecimalFormat("#,###");
            // A missing or non-numeric "money" extra is caught and shows "0"; otherwise "#,###"
            // groups thousands with no decimals, e.g. "2500" becomes "2,500".
            allTV.setText(df.format(Double.parseDouble(getIntent().getStringExtra("money"))));
        } catch (Exception e) {
            e.printStackTrace();
            allTV.setText("0");
        }
        getData();
    }

    private void getData() {
        // Requires the "date" extra to be year, hyphen, month: a null extra throws here, and one
        // without a hyphen throws at dates[1]. For a value with month 4, the range sent runs from
        // that value plus "-01" to that value plus "-30".
        StringBuffer sBegin = new StringBuffer(getIntent().getStringExtra("date"));
        StringBuffer sEnd = new StringBuffer(getIntent().getStringExtra("date"));
        String[] dates = getIntent().getStringExtra("date").split("-");
        RequestInterfaceFactory.statisticsWorkMoneyByDay(userNo, tenantsId
                , sBegin.append("-01").toString(), sEnd.append("-" + computingMonth(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]))).toString(), InterfaceConstants.API_STATISTICS_WORK_MONEY_BY_DAY);
    }

    // 返回该月的天数
    private static String computingMonth(int year, int month) {
        // Clearing drops today's day of month; otherwise a day such as 31 set against a 30-day
        // month would roll over into the next month and return that month's length.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are zero-based, so month 2 is set as 1 (February) and the result is "28"
        // or "29", depending on the year.
        calendar.set(Calendar.MONTH, month - 1);
        return "" + calendar.getActualMaximum(Calendar.DATE);
    }

    //统计数据
    @Subscribe
    public void onEvent(HashMap<String, Object> hashData) {
        if (hashData != null) {
            int requestCode = Integer
                    .parseInt(String.valueOf(hashData.get("requestCode")));
            // API_STATISTICS_WORK_MONEY_BY_DAY matches the code sent in getData.
            if (requestCode == InterfaceConstants.API_STATISTICS_WORK_MONEY_BY_DAY) {
                // Refresh is ended before the null check, so the spinner stops even when no
                // dataList arrives; the old rows then stay.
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
        // Codes -1, -2 and -3 end the refresh; other integers are ignored.
        if (code == -1 || code == -2 || code == -3) {
            pullRefresh.onHeaderRefreshComplete();
            pullRefresh.onFooterRefreshComplete();
        }
    }

    //接口通用错误
    @Subscribe
    public void onEvent(String from) {
        // Only "2" ends the refresh; other strings are ignored.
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
}
