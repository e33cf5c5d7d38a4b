/*
 * Shows a read-only image grid from string paths relative to BaseApplication.DIR_IMG. A null or
 * empty path shows default_img. A path whose decoding throws shows default_error.
 */
package com.zenmelia.wq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenmelia.wq.BaseApplication;
import com.zenmelia.wq.R;
import com.zenmelia.wq.utils.BitmapUtil;

import java.util.List;

public class AssignShowGridAdapter extends BaseListAdapter<String> {

    /**
     * 初始化list集合
     *
     * @param layoutResId
     * @param list        需要操作的集合对象
     */
    public AssignShowGridAdapter(Context pContext, int layoutResId, List<String> list) {
        super(pContext, layoutResId, list);
    }

    @Override
    public void initialize(BaseViewHolder helper, final String item, final int position) {
        ImageView img = helper.getView(R.id.assign_img);
        // The placeholder is decoded first, so a null or empty item keeps it without any load
        // attempt.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_img);
        if (!TextUtils.isEmpty(item)) {
            try {
                // Any exception from decoding is caught and replaced with the error image, so one
                // bad file does not stop the grid.
                image = BitmapUtil.getimage(BaseApplication.DIR_IMG + item);
            } catch (Exception e) {
                image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_error);
                e.printStackTrace();
            }
        }
        img.setImageBitmap(image);
    }
}
