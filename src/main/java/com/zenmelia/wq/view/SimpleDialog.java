/*
 * Builds and shows a centred, dimmed alert dialog from the simple_dialog layout, fills in a title,
 * a message and two button labels, and returns the dialog already showing. Both overloads follow
 * one order: create, set the window's dim, gravity and size, show, then look up and fill the
 * views, because findViewById on an AlertDialog finds nothing until show() has created its
 * content. The latest dialog is also kept in a static field that every call overwrites. One
 * listener serves both buttons, so it has to tell them apart by the clicked view.
 */
package com.zenmelia.wq.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenmelia.wq.R;

/**
 * Dialog
 *
 */
public class SimpleDialog {

    private Context context;
    /**
     * Holds the dialog built by the most recent call to either overload.
     */
    private static AlertDialog dialog;

    /**
     * 自定义样式
     *
     * @param context
     * @param title
     * @param message
     * @param cancel
     * @param ok
     * @param listener
     * @return
     */
    public static AlertDialog createDialog(@NonNull Context context, @NonNull String title, @NonNull String message, String
            cancel, String ok, OnClickListener listener) {
        dialog = new AlertDialog.Builder(context).setView(R.layout.simple_dialog).create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dimAmount of 0.3 darkens the screen behind the dialog by 30 percent.
        params.dimAmount = 0.3f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Width is the dim700 dimension converted to pixels and truncated to int; height wraps the
        // content.
        window.setLayout((int) context.getResources().getDimension(R.dimen.dim700), WindowManager.LayoutParams.WRAP_CONTENT);
        // This overload never closes on a touch outside; the other one takes that choice as
        // outSide.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        // A null or empty label keeps the layout's own button text, and the button stays visible.
        if (!TextUtils.isEmpty(cancel)) {
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancel);
        }
        if (!TextUtils.isEmpty(ok)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(ok);
        }
        // With a null listener, this method sets no click handler on either button.
        if (listener != null) {
            dialog.findViewById(R.id.dialog_cancel).setOnClickListener(listener);
            dialog.findViewById(R.id.dialog_ok).setOnClickListener(listener);
        }

        return dialog;
    }

    /**
     * Same steps as the first overload, except that outSide decides whether a touch outside
     * cancels the dialog and a button with a null or empty label is hidden with GONE instead of
     * keeping its layout text.
     */
    public static AlertDialog createDialog(@NonNull Context context, @NonNull String title, @NonNull String message, String
            cancel,
                                           String ok, boolean outSide, OnClickListener listener) {
        dialog = new AlertDialog.Builder(context).setView(R.layout.simple_dialog).create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setLayout((int) context.getResources().getDimension(R.dimen.dim700), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(outSide);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        // For example, cancel = null and ok = "OK" yields a dialog with only an OK button.
        if (!TextUtils.isEmpty(cancel)) {
            ((TextView) dialog.findViewById(R.id.dialog_cancel)).setText(cancel);
        } else {
            dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ok)) {
            ((TextView) dialog.findViewById(R.id.dialog_ok)).setText(ok);
        } else {
            dialog.findViewById(R.id.dialog_ok).setVisibility(View.GONE);
        }
        // The listener is attached even to hidden buttons; a GONE button simply cannot receive
        // clicks.
        if (listener != null) {
            dialog.findViewById(R.id.dialog_cancel).setOnClickListener(listener);
            dialog.findViewById(R.id.dialog_ok).setOnClickListener(listener);
        }

        return dialog;
    }
}
