/*
 * Fills the assign screen's photo grid. The last cell is always an add button, and every other
 * cell shows a Photo. Local files are decoded from their own path. Remote ones are decoded from
 * BaseApplication.DIR_IMG plus the path, falling back to default_error if decoding throws. Tapping
 * delete on a local photo removes it from the list, tells the FileDataChange listener, clears
 * WorkAssignActivity's network image list and redraws. So the context must be a
 * WorkAssignActivity.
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
import com.zenmelia.wq.activity.WorkAssignActivity;
import com.zenmelia.wq.bean.Photo;
import com.zenmelia.wq.event.FileDataChange;
import com.zenmelia.wq.utils.BitmapUtil;

import java.util.List;

public class AssignGridAdapter extends BaseListAdapter<Photo> {


    private int originalLength;

    // 图片的选项
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true).showImageForEmptyUri(R.mipmap.icon_img).showImageOnLoading(R.mipmap.icon_img)
            .showImageOnFail(R.mipmap.icon_img).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    public AssignGridAdapter(Context pContext, int layoutResId, List<Photo> list, int length) {
        super(pContext, layoutResId, list);
        originalLength = length;
    }

    @Override
    public void initialize(BaseViewHolder helper, final Photo item, final int position) {
        // The last index is the add cell, so the list must end with a placeholder Photo. Example:
        // three photos plus the placeholder give size 4, and position 3 shows but_add with delete
        // hidden.
        if (position == list.size() - 1) {
            helper.getView(R.id.assign_item_del).setVisibility(View.GONE);
            helper.setImageResource(R.id.assign_item_img, R.mipmap.but_add);
        } else {
            Log.i("style", "itemurl=" + item.getPath());

            // Only local photos get a visible delete button; remote ones keep theirs hidden.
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
                helper.getView(R.id.assign_item_del).setVisibility(View.GONE);
            }
        }

        // The item is removed before the listener is called, so the listener sees a list that no
        // longer contains it. position is the value captured when the cell was bound.
        helper.getView(R.id.assign_item_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isLocaleFile()) {
                    Log.i("style1", list.get(position) + "remove=" + position);
                    list.remove(position);
                    listener.onChange(item, position);
                    ((WorkAssignActivity) context).getNetworkImageList().clear();
                    AssignGridAdapter.this.notifyDataSetChanged();
                }

            }
        });

    }


    /**
     * Must be set through setOnDataChangeListener before any local photo's delete is tapped.
     */
    FileDataChange listener;

    public void setOnDataChangeListener(FileDataChange listener) {
        this.listener = listener;
    }
}
