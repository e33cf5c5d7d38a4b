/*
 * Binds one work order row. The row gets the work number, customer, address, service item, date, a
 * start–end time range, the phone number and a status icon. Tapping the phone area starts a call
 * at once through ACTION_CALL, but only when CALL_PHONE is already granted.
 */
package com.zenmelia.wq.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.WorkDt;

import java.util.List;

public class WorkAdapter extends BaseListAdapter<WorkDt> {
    private Context context;
    private int code;


    /**
     * 初始化list集合
     *
     * @param context
     * @param layoutResId
     * @param list        需要操作的集合对象
     */
    public WorkAdapter(Context context, int layoutResId, List<WorkDt> list, int code) {
        super(context, layoutResId, list);
        this.context = context;
        this.code = code;
    }

    @Override
    public void initialize(BaseViewHolder helper, final WorkDt item, int position) {
        if (item != null) {
            helper.setText(R.id.work_no, context.getResources().getString(R.string.today_work_no, item.getWorkNo()));
            helper.setText(R.id.work_name, item.getCustomerName());
            helper.getView(R.id.work_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            helper.setText(R.id.work_address,
                    context.getResources().getString(R.string.today_work_service_addr, item.getServiceAddress()));
            helper.setText(R.id.work_project,
                    context.getResources().getString(R.string.today_work_service_pro, item.getServiceItemName()));
            // Each time keeps the text from the last space on, space included. Example: "<day>
            // 09:00" and "<day> 11:00" give " 09:00— 11:00". A value with no space makes
            // substring(-1) throw, and a null value also throws; either way the exception is
            // caught and the time stays empty.
            String time = "";
            try {
                time = item.getServiceBegin()
                        .substring(item.getServiceBegin().lastIndexOf(" ")) + "—"
                        + item.getServiceEnd().substring(item.getServiceEnd().lastIndexOf(" "));
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.work_date,
                    context.getResources().getString(R.string.today_work_service_data, item.getServiceDate()));
            helper.setText(R.id.work_time, context.getResources().getString(R.string.today_work_service_time, time));
            helper.setText(R.id.work_call, item.getCustomerPhone());

            // Statuses 3 and 7 show not started, 4 shows in progress, and 6, 8 and 10 show
            // finished; any other status sets no icon.
            switch (item.getWorkStatus()) {
                case 3:
                case 7:
                    helper.setImageResource(R.id.work_status_img, R.mipmap.icon_unstart);
                    break;
                case 4:
                    helper.setImageResource(R.id.work_status_img, R.mipmap.icon_underway);
                    break;
                case 6:
                case 8:
                case 10:
                    helper.setImageResource(R.id.work_status_img, R.mipmap.icon_over);
                    break;
            }

            helper.getView(R.id.phoneroom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the permission the tap does nothing; no permission request is made
                    // here.
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED)
                        return;
                    Intent dialIntent = new Intent(Intent.ACTION_CALL);
                    dialIntent.setData(Uri.parse("tel:" + item.getCustomerPhone()));
                    context.startActivity(dialIntent);
                }
            });
        }


    }

}
