/*
 * Shows each notice's title, and its publish time cut down to the part before the first space.
 */
package com.zenmelia.wq.adapter;

import android.content.Context;

import com.zenmelia.wq.R;
import com.zenmelia.wq.bean.Notice;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<Notice> {

    public NoticeAdapter(Context context, int layoutResId, List<Notice> list) {
        super(context, layoutResId, list);

    }

    @Override
    public void initialize(BaseViewHolder helper, Notice item, int position) {
        helper.setText(R.id.notice_title, item.getTitle());
        // A value like "<day> <time>" keeps only "<day>"; a value with no space is shown whole.
        helper.setText(R.id.notice_date, item.getPublishTimeStr().split(" ")[0]);
    }

}
