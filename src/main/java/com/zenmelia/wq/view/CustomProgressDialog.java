/*
 * Builds a loading dialog in code: a vertical layout with an animated image above a message line,
 * shown in the CustomProgressDialog theme. Callers get it from createDialog, then show and dismiss
 * it themselves.
 */
package com.zenmelia.wq.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.wq.R;

/**
 * 加载中对话框：转动的图标和提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context, String message) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.dialog_progress);
		((AnimationDrawable) image.getDrawable()).start();
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(image);
		layout.addView(text);
		dialog.setContentView(layout);
		return dialog;
	}
}
