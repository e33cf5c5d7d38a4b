/*
 * Fills the send screen's photo grid, with every cell a Photo and no add cell. Local files are
 * decoded from their own path. Remote ones are decoded from BaseApplication.DIR_IMG plus the path,
 * falling back to default_error on an exception. Deleting a local photo removes it, tells the
 * FileDataChange listener, clears WorkSendActivity's network image list and redraws. So the
 * context must be a WorkSendActivity.
 */
package com.zenmelia.wq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmelia.wq.BaseApplication;
import com.zenmelia.wq.R;
import com.zenmelia.wq.activity.WorkSendActivity;
import com.zenmelia.wq.bean.Photo;
import com.zenmelia.wq.event.FileDataChange;
import com.zenmelia.wq.utils.BitmapUtil;

import java.util.List;

public class SendGridAdapter extends BaseListAdapter<Photo> {


    private int originalLength;

    // 图片的选项
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true).showImageForEmptyUri(R.mipmap.icon_img).showImageOnLoading(R.mipmap.icon_img)
            .showImageOnFail(R.mipmap.icon_img).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    public SendGridAdapter(Context pContext, int layoutResId, List<Photo> list, int length) {
        super(pContext, layoutResId, list);
        originalLength = length;
    }

    @Override
    public void initialize(BaseViewHolder helper, final Photo item, final int position) {

            Log.i("style", "itemurl=" + item.getPath());

            // Local photos make the delete button visible; the remote branch leaves its visibility
            // unchanged.
            if (item.isLocaleFile()) {
                Bitmap image = BitmapUtil.getimage(item.getPath());
                helper.setImageBitmap(R.id.assign_item_img, image);
                helper.getView(R.id.assign_item_del).setVisibility(View.VISIBLE);
            } else {
                Bitmap image;
                try {
                    image = BitmapUtil.getimage(BaseApplication.DIR_IMG + item.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_error);
                }
                helper.setImageBitmap(R.id.assign_item_img, image);

            }


        // Only local photos are removed. The list shrinks before the listener runs, and position
        // is the one captured at bind time.
        helper.getView(R.id.assign_item_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isLocaleFile()) {
                    Log.i("style1", list.get(position) + "remove=" + position);
                    list.remove(position);
                    listener.onChange(item, position);
                    ((WorkSendActivity) context).getNetworkImageList().clear();
                    SendGridAdapter.this.notifyDataSetChanged();
                }

            }
        });

    }


    /**
     * Must be set through setOnDataChangeListener before a local photo's delete is tapped.
     */
    FileDataChange listener;

    public void setOnDataChangeListener(FileDataChange listener) {
        this.listener = listener;
    }
}
