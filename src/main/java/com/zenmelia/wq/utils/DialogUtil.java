/*
 * Builds platform AlertDialogs in several shapes: one-button notices, a confirm/cancel pair, and
 * variants that also set cancelability or listeners for both buttons. Each builder returns the
 * dialog unshown, except ShowAlertDialog, which builds the one-button notice and shows it at once.
 * A button given a null listener just dismisses the dialog when tapped.
 */
package com.zenmelia.wq.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框
 */
public class DialogUtil {
	/**
	 * 只有一个按钮（BUTTON_NEGATIVE）的提示框，返回时尚未显示
	 */
	public static AlertDialog getAlertDialog(Context context, String message, String buttonText) {
		return new AlertDialog.Builder(context).setMessage(message).setNegativeButton(buttonText, null).create();
	}

	/**
	 * 只有一个确认按钮（BUTTON_POSITIVE，点击回调 listener）的提示框
	 */
	public static AlertDialog getAlertDialog(Context context, String message, String positiveText,
			DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setMessage(message).setPositiveButton(positiveText, listener).create();
	}

	/**
	 * Shows the dialog immediately, so the context must be one that can host a window, such as a
	 * running Activity.
	 */
	public static void ShowAlertDialog(Context context, String message, String buttonText) {
		getAlertDialog(context, message, buttonText).show();
	}

	/**
	 * 确认（BUTTON_POSITIVE，点击回调 listener）与取消（BUTTON_NEGATIVE）两个按钮的对话框
	 */
	public static AlertDialog getAlertDialog(Context context, String title, String message, String positiveText,
			String negativeText, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, listener).setNegativeButton(negativeText, null).create();
	}

	/**
	 * Uses the same two buttons as the six-argument version. With cancelable false, Back and
	 * outside touches no longer dismiss the dialog, which leaves only the buttons.
	 */
	public static AlertDialog getAlertDialog(Context context, String title, String message, String positiveText,
			String negativeText, DialogInterface.OnClickListener listener, boolean cancelable) {
		AlertDialog dialog = getAlertDialog(context, title, message, positiveText, negativeText, listener);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/**
	 * The argument order differs from the overloads above. The negative text comes before the
	 * positive text, and the listeners follow cancelable, negative first. Swapping the two text
	 * arguments still compiles, since both are Strings.
	 */
	public static AlertDialog getAlertDialog(Context context, String title, String message, String negativeText,
			String positiveText, boolean cancelable, DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnClickListener positiveListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNegativeButton(negativeText, negativeListener).setPositiveButton(positiveText, positiveListener).create();
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
