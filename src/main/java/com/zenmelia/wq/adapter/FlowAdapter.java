/*
 * Binds one row per flow step: a status icon, the step name, the operator's name, the creation
 * date and the operation date.
 */
package com.zenmelia.wq.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Flow;

import java.util.List;

public class FlowAdapter extends BaseListAdapter<Flow> {


    /**
     * 初始化list集合
     *
     * @param layoutResId
     * @param list        需要操作的集合对象
     */
    public FlowAdapter(Context pContext, int layoutResId, List<Flow> list) {
        super(pContext, layoutResId, list);
    }

    @Override
    public void initialize(BaseViewHolder helper, Flow item, int position) {
        if (!TextUtils.isEmpty(item.getWorkStatusName())) {
            // A status name containing 已 gets flow_top, any other non-empty name gets flow_normal,
            // and an empty or null name sets no icon at all; the text fields are set in every
            // case.
            if (item.getWorkStatusName().contains("已")) {
                helper.setImageResource(R.id.flow_iv_left, R.drawable.flow_top);
            } else {
                helper.setImageResource(R.id.flow_iv_left, R.drawable.flow_normal);
            }
        }
        helper.setText(R.id.flow_tv_nodename, item.getWorkStatusName());
        helper.setText(R.id.flow_tv_dousername, item.getOptUserName());
        helper.setText(R.id.flow_tv_signtime, item.getCreateDate());
        helper.setText(R.id.flow_tv_dotime, item.getOptDate());
    }
}
