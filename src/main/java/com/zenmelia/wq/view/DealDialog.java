/*
 * Builds a centered dialog with a transparent background from the dialog_deal layout, showing a
 * money amount; neither the back key nor an outside touch can cancel it. show() starts the
 * deal_anim animation on its image.
 */
package com.zenmelia.wq.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.wq.R;

public class DealDialog extends Dialog {

    /**
     * Kept for loading the animation in show.
     */
    private Context context = null;
    /**
     * Holds the most recently created dialog.
     */
    private static DealDialog dialog;

    public DealDialog(Context context) {
        super(context);
        this.context = context;
    }

    public DealDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public static DealDialog createDialog(Context context, String money) {
        // Each call replaces the static dialog field with a new instance.
        dialog = new DealDialog(context, R.style.CustomProgressDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_deal, null);
        TextView tv = (TextView) v.findViewById(R.id.dialog_deal_tv);
        // Null or empty money shows blank text; 12.50 shows as ¥：+ 12.50.
        if (!TextUtils.isEmpty(money)) {
            tv.setText("¥：+ " + money);
        } else {
            tv.setText("");
        }
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setContentView(v);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();// 获取对话框当前的参数值
        lp.gravity = Gravity.CENTER;
        // With both cancel options off, the caller must dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, so the animation restarts each time.
        ImageView img = (ImageView) findViewById(R.id.dialog_deal_img);
        // A dialog made by a constructor alone has no image to animate.
        if (img != null) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.deal_anim);
            img.startAnimation(animation);
        }
    }


}
