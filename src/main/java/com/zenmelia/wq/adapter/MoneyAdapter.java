/*
 * Binds one row per earnings record: the service start time, a "完成N个" count text and the money
 * amount. Null items leave the row as it is.
 */
package com.zenmelia.wq.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Money;

import java.text.DecimalFormat;
import java.util.List;

public class MoneyAdapter extends BaseListAdapter<Money> {

    private Context context;

    public MoneyAdapter(Context context, int layoutResId, List<Money> list) {
        super(context, layoutResId, list);
        this.context = context;

    }

    @Override
    public void initialize(BaseViewHolder helper, Money item, int position) {


        if (item != null) {
            helper.setText(R.id.money_tv_time, item.getServiceBegin());
            helper.setText(R.id.money_tv_num, "完成" + item.getWorkNo() + "个");
            // "#,###" groups thousands and drops decimals with half-even rounding, so "1234.5"
            // shows as "+1,234". An empty amount shows "0" with no plus sign. A non-numeric amount
            // makes parseDouble throw.
            DecimalFormat df = new DecimalFormat("#,###");
            if (TextUtils.isEmpty(item.getServiceMoney())) {
                helper.setText(R.id.money_tv_money, "0");
            } else {
                helper.setText(R.id.money_tv_money, "+" + df.format(Double.parseDouble(item.getServiceMoney())));
            }
        }
    }

}
