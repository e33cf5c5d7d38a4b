/*
 * Shows a full-screen, frameless guide dialog that moves through four top images, one step per
 * press of its button, and can be skipped from an underlined link. The step count is a static
 * field that each call to init resets to zero, so dialogs opened by separate calls share one
 * counter. The button's listener reads that count, swaps which image is visible, relabels the
 * button at the last image and dismisses the dialog on the fourth press.
 */
package com.zenmelia.wq.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenmelia.wq.R;

public class LeadDialog {
	private Context context;
	/**
	 * Counts presses of the forward button from 0; values 1 to 4 each map to one step, and larger
	 * values do nothing.
	 */
	private static int index;

	public static void init(Context context){
		
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		index = 0;// 记录步数
		// The window is resized and its content replaced only after show(), so the calls below act
		// on the dialog already on screen.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		View parent = window.getDecorView();
		parent.setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);// 设置显示效果
		// An empty ColorDrawable is transparent, so with the decor padding cleared the layout
		// covers the whole screen with no frame.
		window.setBackgroundDrawable(new ColorDrawable());
		WindowManager.LayoutParams params = window
				.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);

		// 加载布局
		window.setContentView(R.layout.dialog_lead);
		// The decor view is fetched again after setContentView so the lookups below search the
		// newly loaded layout.
		parent = window.getDecorView();
		TextView lead_tv_go = (TextView) parent
				.findViewById(R.id.lead_tv_go);

		lead_tv_go.setText(Html.fromHtml("<u>跳过教程</u>"));
		lead_tv_go.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		final Button lead_btn_go = (Button) parent
				.findViewById(R.id.lead_btn_go);
		final View view = parent;
		// The root view rides on the button's tag so the click handler can reach the step images
		// from the clicked view alone.
		lead_btn_go.setTag(view);
		lead_btn_go.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				View view = (View) v.getTag();
				// Pre-incremented: the first press makes index 1 and swaps image one for two, the
				// third shows image four and relabels the button, the fourth closes the dialog,
				// and later presses fall to default.
				index++;
				switch (index) {
				case 1:
					view.findViewById(R.id.lead_img_top_one).setVisibility(
							View.GONE);
					view.findViewById(R.id.lead_img_top_two).setVisibility(
							View.VISIBLE);
					break;
				case 2:
					view.findViewById(R.id.lead_img_top_two).setVisibility(
							View.GONE);
					view.findViewById(R.id.lead_img_top_three).setVisibility(
							View.VISIBLE);
					break;
				case 3:
					view.findViewById(R.id.lead_img_top_three).setVisibility(
							View.GONE);
					view.findViewById(R.id.lead_img_top_four).setVisibility(
							View.VISIBLE);
					lead_btn_go.setText("开始使用");
					break;
				case 4:
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}
}
