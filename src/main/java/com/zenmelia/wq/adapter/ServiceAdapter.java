/*
 * Shows each service item's name in its row; null items leave the row untouched.
 */
package com.zenmelia.wq.adapter;

import android.content.Context;

import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.ServiceItem;

import java.util.List;

public class ServiceAdapter extends BaseListAdapter<ServiceItem> {

    private Context context;

    public ServiceAdapter(Context context, int layoutResId, List<ServiceItem> list) {
        super(context, layoutResId, list);
        this.context = context;

    }

    @Override
    public void initialize(BaseViewHolder helper, ServiceItem item, int position) {


        if (item != null) {
            helper.setText(R.id.service_tv_item, item.getName());

        }
    }

}
