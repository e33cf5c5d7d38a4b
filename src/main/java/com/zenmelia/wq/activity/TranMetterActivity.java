/*
 * Lists the user's undone work orders in a pull-to-refresh ListView and lets the user tick some
 * and pass their order numbers to TransForManActivity. Pages of 20, numbered from 0, are requested
 * through RequestInterfaceFactory.workListUndo. They arrive as EventBus HashMap events with
 * request code 10, which refill or extend workList. The itemCheck array runs parallel to workList
 * with one flag per row position; row checkboxes, the select-all box and the confirm button all
 * read or write it. The count labels are redrawn from it through getBigSpanString, and the static
 * needFresh flag makes the next onResume clear the selection and reload page 0.
 */
package com.zenmelia.wq.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.adapter.BaseListAdapter;
import com.zenmelia.wq.adapter.BaseViewHolder;
import com.zenmelia.wq.bean.WorkDetail;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TranMetterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private ImageView iv_left;

    private PullToRefreshView pullRefresh;

    private ListView lv_tran_metter;

    private WorkUndoAdapter adapter;

    private String userNo;

    private List<WorkDetail> workList = new ArrayList<WorkDetail>();

    /**
     * 0-based page index. Page 0 replaces the list in the event handler; higher pages append.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Selection flags indexed like workList. The array holds ten false entries until the first
     * reply resizes it to the list length.
     */
    private boolean[] itemCheck = new boolean[10];
    /**
     * 全选
     **/
    private CheckBox cb_all;

    /**
     * 已共选择多少个
     **/
    private TextView tv_tran_select;
    /**
     * 确定请求
     **/
    private TextView tv_tram_true;

    private TextView tv_all_task;

    @Override
    protected void initViews() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        pullRefresh = (PullToRefreshView) findViewById(R.id.today_pullrefresh);
        pullRefresh.setOnHeaderRefreshListener(this);
        pullRefresh.setOnFooterRefreshListener(this);

        lv_tran_metter = (ListView) findViewById(R.id.lv_tran_metter);
        adapter = new WorkUndoAdapter(this, R.layout.tran_item, workList);
        lv_tran_metter.setAdapter(adapter);
        lv_tran_metter.setOnItemClickListener(this);

        cb_all = (CheckBox) findViewById(R.id.cb_all);
        tv_all_task = (TextView) findViewById(R.id.tv_all_task);
        // With the list still empty, the span covers the single digit 0 at index 2, just past "共
        // ".
        tv_all_task.setText(getBigSpanString(2, workList.size(), "共 0 个任务", 24));
        tv_tran_select = (TextView) findViewById(R.id.tv_tran_select);
        // Index 4 is just past "已选择 ", so the highlight falls on the count digits.
        tv_tran_select.setText(getBigSpanString(4, 0, "已选择 0 个任务", 22));
        tv_tram_true = (TextView) findViewById(R.id.tv_tram_true);
        tv_tram_true.setOnClickListener(this);


        //全选监听事件
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every flag to the box's new state, then rebinds the rows so their
                // checkboxes follow the flags.
                CheckBox ch = (CheckBox) v;
                for (int i = 0; i < itemCheck.length; i++) {
                    itemCheck[i] = ch.isChecked();
                }
                adapter.notifyDataSetChanged();
            }
        });

        //全选监听
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        initItemCheck();

        // The user number is kept for later page requests, and the first page (page 0) is
        // requested here.
        userNo = PreferencesUtil.getStringPreferences(this, "user_no");
        RequestInterfaceFactory.workListUndo(userNo, page, pageSize);
    }

    /**
     * 查找被选中项
     */
    public int getCheckedNum() {
        // Counts true flags across the whole array, so the result is bounded by itemCheck.length,
        // not by the list size.
        int i = 0;
        for (int n = 0; n < itemCheck.length; n++) {
            if (itemCheck[n])
                i++;
        }
        return i;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tran_metter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_tram_true:
                ArrayList<String> workOrder = new ArrayList<>();
                // Walks up to the shorter of the flag array and the list and collects each checked
                // row's order number in row order. With nothing checked, a toast is shown and no
                // screen opens.
                for (int i = 0; i < itemCheck.length && i < workList.size(); i++) {
                    if (itemCheck[i])
                        workOrder.add(workList.get(i).getOrderNo());
                }
                if (workOrder.size() < 1) {
                    Toast.makeText(getApplicationContext(), "您还未选择任务", Toast.LENGTH_SHORT).show();
                } else
                    startActivity(TransForManActivity.class, workOrder);
                break;
            default:
                break;
        }
    }

    private void initItemCheck() {
        if (itemCheck != null) {
            for (int i = 0; i < itemCheck.length; i++) {
                itemCheck[i] = false;
            }
        }
    }

    @Subscribe
    public void onEvent(HashMap<String, Object> map) {
        if (map != null) {
            if (Integer.parseInt(String.valueOf(map.get("requestCode"))) == 10) {//work list undo
                // Both spinners stop for any reply with this code, whether a header or a footer
                // refresh started it.
                pullRefresh.onHeaderRefreshComplete();
                pullRefresh.onFooterRefreshComplete();
                if (workList != null && workList.size() > 0 && page == 0) {
                    workList.clear();
                }
                workList.addAll((List<WorkDetail>) map.get("dataList"));
                // The flags are resized. A later page keeps the existing values: with 20 rows
                // checked and 20 more loaded, the new array has 40 entries, the first 20 copied and
                // the rest false. Page 0 replaced the rows, so none is kept for them. Select-all
                // on checks every row.
                boolean[] c = new boolean[workList.size()];
                for (int i = 0; page > 0 && i < itemCheck.length && i < c.length; i++) {
                    c[i] = itemCheck[i];
                }
                itemCheck = c;

                if (cb_all.isChecked()) {
                    for (int i = 0; i < itemCheck.length; i++) {
                        itemCheck[i] = true;
                    }
                }
                // Rebinds rows so the checkboxes match the resized flags, then recounts for the
                // selected label.
                adapter.notifyDataSetChanged();
                int num = getCheckedNum();
                tv_tran_select.setText(getBigSpanString(4, num, "已选择 " + num + " 个任务", 22));
                // The text shows the server's "undone" total, and the highlight covers its digits.
                int undone = Integer.parseInt(String.valueOf(map.get("undone")));
                tv_all_task.setText(getBigSpanString(2, undone, "共 " + undone + " 个任务", 24));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and removed on each pause, so replies that arrive while
        // another screen is in front are not delivered here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // needFresh is static, so every instance shares it. When set, the select-all box, the
        // flags and the label are reset, and page 0 is reloaded; onHeaderRefresh does not use its
        // view argument, so null is passed.
        if (needFresh) {
            needFresh = false;

            // setChecked does not fire the select-all click listener, so the flags are cleared
            // explicitly next.
            cb_all.setChecked(false);
            for (int i = 0; i < itemCheck.length; i++)
                itemCheck[i] = false;
            int num = getCheckedNum();
            tv_tran_select.setText(getBigSpanString(4, num, "已选择 " + num + " 个任务", 22));
            //重新刷新数据
            onHeaderRefresh(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public static boolean needFresh = false;

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Raised before the request, so the reply is appended after the rows already shown.
        page = page + 1;
        RequestInterfaceFactory.workListUndo(userNo, page, pageSize);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Back to page 0, so the reply replaces the rows.
        page = 0;
        RequestInterfaceFactory.workListUndo(userNo, page, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with the tapped row's WorkDetail.
        startActivity(TransWorkDetailActivity.class, workList.get(position));
    }

    /**
     * Inner class, so each row can read and write the activity's itemCheck, cb_all and selected
     * label.
     */
    public class WorkUndoAdapter extends BaseListAdapter<WorkDetail> {

        public WorkUndoAdapter(Context context, int layoutResId,
                               List<WorkDetail> datas) {
            super(context, layoutResId, datas);
        }

        @Override
        public void initialize(BaseViewHolder holder, final WorkDetail bean, final int position) {
            if (bean != null) {
                holder.setText(R.id.work_no, "工单号：" + bean.getOrderNo());
                // A resource of 0 or 1 picks the source label; any other value sets no source text
                // here.
                if (bean.getResource() == 0) {
                    holder.setText(R.id.work_source, context.getResources().getString(R.string.today_work_source_crm));
                } else if (bean.getResource() == 1) {
                    holder.setText(R.id.work_source, context.getResources().getString(R.string.today_work_source_wq));
                }
                holder.setText(R.id.work_name, bean.getUserName());
                holder.setText(R.id.work_address, "服务地址：" + bean.getServArea() + bean.getServAddress());
                holder.setText(R.id.work_project, "服务项目：" + bean.getServProject());
                holder.setText(R.id.work_time, "服务时间：" + bean.getServStartTimeStr());
                final CheckBox cb = holder.getView(R.id.trans_check);

                final View content = holder.getConvertView();

                //解决Check乱序问题
                if (itemCheck != null) {
                    // Binds the box to itemCheck[position]. If the box is already checked and must
                    // stay so, it is turned off and on so any checked-change listener already on
                    // it runs, since setChecked with an unchanged value does not call it.
                    if (cb.isChecked() && itemCheck[position]) {
                        cb.setChecked(false);
                        cb.setChecked(true);
                    } else {
                        cb.setChecked(itemCheck[position]);
                    }
                }
                //点击监听
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the click in this position's flag. Select-all is ticked only when
                        // every flag is true: with 20 flags, 20 checked ticks it and 19 clears it.
                        // setChecked on cb_all does not fire its click listener, so the flags are
                        // not overwritten.
                        CheckBox ch = (CheckBox) v;
                        boolean isCheck = ch.isChecked();
                        //解决Check乱序问题,当被选中时返回true
                        itemCheck[position] = isCheck;
                        int num = getCheckedNum();
                        if (num == itemCheck.length)
                            cb_all.setChecked(true);
                        else
                            cb_all.setChecked(false);
                        tv_tran_select.setText(getBigSpanString(4, num, "已选择 " + num + " 个任务", 22));
                    }
                });

                //选中后改变背景颜色
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            content.setBackgroundResource(R.drawable.round_lightwhite_rect);
                        } else {
                            content.setBackgroundResource(R.drawable.round_white_rect);
                        }
                        int num = getCheckedNum();
                        tv_tran_select.setText(getBigSpanString(4, num, "已选择 " + num + " 个任务", 22));
                    }
                });

            }
        }
    }

    /**
     * Highlights the decimal digits of ispan in name from index begin, with an AbsoluteSizeSpan of
     * getDimensOfSp(bigspan) pixels and a fixed RGB color. The caller must place those digits at
     * begin: for "已选择 12 个任务" with begin 4, the span covers indexes 4 and 5, the text "12".
     */
    public SpannableString getBigSpanString(int begin, int ispan, String name, int bigspan) {
        String spanText = "" + ispan;
        SpannableString spanString = new SpannableString(name);
        int textSize = (int) getDimensOfSp(bigspan);
        AbsoluteSizeSpan imSpan = new AbsoluteSizeSpan(textSize);
        spanString.setSpan(imSpan, begin, begin + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(0x04, 0x99, 0x44)), begin, begin + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


}
