/*
 * Work-order entry screen that starts from a Customer passed in the intent under "data", lets the
 * user pick a service item, a date and a start and end time, then sends a ServiceSend through
 * RequestInterfaceFactory.startOrder. Dates are displayed in the Chinese year-month-day pattern
 * and converted back to "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" before sending. The item comes back
 * from ServiceActivity through onActivityResult, with request and result code both 1000. The
 * outcome arrives on EventBus as a String or an Integer, and only while the screen is resumed. The
 * isSend flag links save, the result handlers and showMyDialog: while it is true the dialog cannot
 * be cancelled and leaving the screen is blocked.
 */
package com.zenmelia.wq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.wq.BaseActivity;
import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Customer;
import com.zenmelia.wq.bean.ServiceItem;
import com.zenmelia.wq.bean.ServiceSend;
import com.zenmelia.wq.net.RequestInterfaceFactory;
import com.zenmelia.wq.utils.DialogUtil;
import com.zenmelia.wq.utils.PreferencesUtil;
import com.zenmelia.wq.utils.TimeUtil;
import com.zenmelia.wq.utils.ToastUtils;
import com.zenmelia.wq.view.DateTimePickDialogUtil;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered as the picker callback so that choosing a date or a start time recalculates the
 * dependent start and end times.
 */
public class StartWorkActivity extends BaseActivity implements View.OnClickListener, DateTimePickDialogUtil.obTimePickerBackListener {
    private TextView customerTV, teleTV, areaTV, itemTV;
    private TextView timeTV, timeStartTV, timeEndTV;
    private EditText addressET, moneyET, contentET;
    private Button commitBTN;
    private Customer customer;
    private AlertDialog alertDialog;
    private boolean isSend = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_start_work;
    }

    @Override
    protected void initViews() {
        // The customer may be null; the fields are then left as the layout provides, and actions
        // that read the customer, such as picking an item or saving, require it.
        customer = (Customer) getIntent().getSerializableExtra("data");
        setTitle("添加工单");
        initTitle();
        customerTV = findView(R.id.service_tv_customer);
        teleTV = (TextView) findViewById(R.id.service_tv_tele);
        areaTV = (TextView) findViewById(R.id.service_tv_area);
        itemTV = findView(R.id.service_tv_item);
        timeTV = findView(R.id.service_tv_time);
        timeStartTV = findView(R.id.service_tv_time_start);
        timeEndTV = findView(R.id.service_tv_time_end);
        itemTV.setOnClickListener(this);
        findViewById(R.id.service_ll_item).setOnClickListener(this);
        findViewById(R.id.service_ll_time).setOnClickListener(this);
        findViewById(R.id.service_ll_time_start).setOnClickListener(this);
        findViewById(R.id.service_ll_time_end).setOnClickListener(this);
        addressET = (EditText) findViewById(R.id.service_et_address);
        moneyET = (EditText) findViewById(R.id.service_et_money);
        contentET = (EditText) findViewById(R.id.service_et_content);
        itemTV.setOnClickListener(this);
        commitBTN = (Button) findViewById(R.id.service_btn_commit);
        commitBTN.setOnClickListener(this);
        if (customer != null) {
            // The server gives dates as "yyyy-MM-dd" and times as "yyyy-MM-dd HH:mm:ss"; they are
            // shown as the Chinese year, month, day pattern with minutes, so seconds are dropped.
            String result = TimeUtil.changeFormat(customer.getServiceDate(), new SimpleDateFormat("yyyy-MM-dd"), new SimpleDateFormat("yyyy年MM月dd日"));
            timeTV.setText(result);
            result = TimeUtil.changeFormat(customer.getServiceBegin(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
            timeStartTV.setText(result);
            result = TimeUtil.changeFormat(customer.getServiceEnd(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
            timeEndTV.setText(result);
            setData();
        }
    }

    /**
     * 得到数据添加到控件
     */
    private void setData() {
        setMyText(customerTV, customer.getCustomerName());
        setMyText(teleTV, customer.getCustomerPhone());
        setMyText(areaTV, customer.getServiceAreaName());
        setMyText(addressET, customer.getServiceAddress());
    }

    /**
     * Null views are skipped, and an empty value leaves the view's existing text unchanged rather
     * than blanking it.
     */
    private void setMyText(TextView textView, String value) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_tv_item:
            case R.id.service_ll_item:
                // Request code 1000 must match the check in onActivityResult.
                Intent intent = new Intent(this, ServiceActivity.class);
                intent.putExtra("customerUkey", customer.getCustomerUkey());
                startActivityForResult(intent, 1000);
                break;
            case R.id.service_ll_time_start:
                String time = timeStartTV.getText().toString();
                // Only the start picker and the date picker pass this activity as callback; the
                // end picker does not, so editing the end time never changes the other fields.
                DateTimePickDialogUtil startPicker = new DateTimePickDialogUtil(this, time, 2, this);
                startPicker.dateTimePicKDialog(timeStartTV);
                break;
            case R.id.service_ll_time_end:
                time = timeEndTV.getText().toString();
                DateTimePickDialogUtil endPicker = new DateTimePickDialogUtil(this, time, 2);
                endPicker.dateTimePicKDialog(timeEndTV);
                break;
            case R.id.service_ll_time:
                time = timeTV.getText().toString();
                DateTimePickDialogUtil datePicker = new DateTimePickDialogUtil(this, time, 1, this);
                datePicker.dateTimePicKDialog(timeTV);
                break;
            case R.id.service_btn_commit:
                // isSend blocks repeated submissions until a result event or a refused check resets it.
                if (!isSend) {
                    isSend = true;
                    save();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The item id is kept in itemTV's tag and the item's price in moneyET's tag; save reads
        // both tags back.
        if (requestCode == 1000 && resultCode == 1000) {
            ServiceItem item = (ServiceItem) data.getSerializableExtra("serviceitem");
            itemTV.setText(item.getName());
            itemTV.setTag(item.getId());
            moneyET.setText(item.getServiceMoney());
            moneyET.setTag(item.getServiceMoney());
            // If the item has no begin or end time of its own, both times fall back to the
            // customer's times.
            if (TextUtils.isEmpty(item.getServiceBegin()) || TextUtils.isEmpty(item.getServiceEnd())) {
                timeStartTV.setText(getFormatData(customer.getServiceBegin()));
                timeEndTV.setText(getFormatData(customer.getServiceEnd()));
            } else {
                timeStartTV.setText(getFormatData(item.getServiceBegin()));
                timeEndTV.setText(getFormatData(item.getServiceEnd()));
            }
        }
    }

    /**
     * 得到格式化时间
     */
    private String getFormatData(String data) {
        return TimeUtil.changeFormat(data, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
                new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
    }

    /**
     * 发送数据
     */
    private void save() {
        String address = addressET.getText().toString();
        // The item name text serves as the "item selected" check; the id that is sent comes from
        // the tag.
        String serviceid = itemTV.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show("请填写服务地址");
            isSend = false;
            return;
        }
        if (TextUtils.isEmpty(serviceid)) {
            ToastUtils.show("请选择服务项目");
            isSend = false;
            return;
        }
        showMyDialog("工单正在提交，请稍后。");
        ServiceSend send = new ServiceSend();
        send.setCustomerUkey(customer.getCustomerUkey());
        send.setWaiterId(userNo);
        send.setTenantsId(tenantsId);
        // Both tags are set only by onActivityResult; the item check above requires a name, which
        // normally means an item was picked.
        send.setServiceItemId((String) itemTV.getTag());
        send.setServiceItemName(itemTV.getText().toString());
        send.setServiceAddress(address);
        // Each displayed field is converted back to the server pattern; end time gets seconds of
        // ":00" from the display format.
        send.setServiceDate(TimeUtil.changeFormat(timeTV.getText().toString(), new SimpleDateFormat("yyyy年MM月dd日"), new SimpleDateFormat
                ("yyyy-MM-dd")));
        send.setServiceBegin(TimeUtil.changeFormat(timeStartTV.getText().toString(), new SimpleDateFormat("yyyy年MM月dd日 HH:mm"), new
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        send.setServiceEnd(TimeUtil.changeFormat(timeEndTV.getText().toString(), new SimpleDateFormat("yyyy年MM月dd日 HH:mm"), new
                SimpleDateFormat
                        ("yyyy-MM-dd HH:mm:ss")));
        send.setServiceContent(contentET.getText().toString());
        String money = moneyET.getText().toString();
        // A blank or whitespace-only amount falls back to the selected item's price kept in the
        // tag.
        if (!money.trim().isEmpty()) {
            send.setServiceMoney(money);
        } else {
            send.setServiceMoney((String) moneyET.getTag());
        }
        // No result is returned here; the outcome arrives later through the onEvent handlers.
        RequestInterfaceFactory.startOrder(send);
    }

    @Subscribe
    public void onEvent(Integer errorCode) {
        isSend = false;
        showMyDialog("发起工单失败，请检查刷新后检查是否已提交");
    }

    @Subscribe
    public void onEvent(String result) {
        // Only the exact text "2" is treated as a time-slot conflict; every other String,
        // including an empty one, counts as success.
        if (result.equals("2")) {
            isSend = false;
            showMyDialog("发起工单失败，请检查该服务人员在当前时间段是否已经有其他工单");
        } else {
            isSend = false;
            showMyDialog("发起工单成功，请注意在今日工单中查看");
        }
    }

    private void showMyDialog(String content) {
        // Sets "isfresh" to true on every call, including the submit-in-progress message.
        PreferencesUtil.setPreferences(this, "isfresh", true);
        // One dialog is reused; later calls only replace its message.
        if (alertDialog == null)
            alertDialog = DialogUtil.getAlertDialog(this, content, "确认");
        else
            alertDialog.setMessage(content);
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
        // getButton is used after show because the dialog's buttons exist only once it has been
        // shown.
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.work_btn_green));
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (!isSend) {
                    finish();
                }
            }
        });
        // Dismissing by any path while isSend is false finishes the activity, so the screen closes
        // after both success and failure messages.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (alertDialog != null && !isFinishing()) {
                    if (!isSend) {
                        finish();
                    }
                }
            }
        });
        // While a submission is pending, Back cannot cancel the dialog and its only button is
        // hidden, so the user waits for a result event.
        alertDialog.setCancelable(!isSend);
        if (isSend) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
        }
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

    @Override
    public void timePickerBackListener(View sendID) {
        // Runs after a picker with this callback sets its view; the date picker resets both times,
        // the start picker shifts only the end time.
        switch (sendID.getId()) {
            case R.id.service_tv_time:
                String s = timeTV.getText().toString();
                // time is the chosen date at 00:00 as epoch milliseconds, as parsed by TimeUtil.
                Long time = TimeUtil.getDataToLong(s, new SimpleDateFormat("yyyy年MM月dd日"));
                // Adds 8 hours (28,800,000 ms) to the current epoch time and keeps the remainder
                // of one day (86,400,000 ms), the time of day on a UTC+8 clock; at 06:30 UTC the
                // remainder is 23,400,000 and the sum is 52,200,000 ms, which is 14:30.
                Long timeOfDay = (System.currentTimeMillis() + 28800000) % 86400000;
                s = TimeUtil.getStringToData(time + timeOfDay, new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
                timeStartTV.setText(s);
                // End time is start plus 300,000 ms, five minutes later.
                s = TimeUtil.getStringToData(time + timeOfDay + 300000, new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
                timeEndTV.setText(s);
                break;
            case R.id.service_tv_time_start:
                s = timeStartTV.getText().toString();
                time = TimeUtil.getDataToLong(s, new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
                // Changing the start time always sets the end to five minutes after it, discarding
                // any end chosen earlier.
                s = TimeUtil.getStringToData(time + 300000, new SimpleDateFormat("yyyy年MM月dd日 HH:mm"));
                timeEndTV.setText(s);
                break;
        }
    }
}
