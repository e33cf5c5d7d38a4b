/*
 * Static helpers that show or hide the soft keyboard for an EditText through the system
 * InputMethodManager.
 */
package com.zenmelia.wq.view.searchbox.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
	/**
	 * 打开键盘
	 * 
	 * @param context
	 * @param mEditText
	 */
	public static void openKeyboard(Context context, EditText mEditText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput acts only when the EditText has focus; the forced toggle that follows
		// requests the keyboard regardless.
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param context
	 * @param mEditText
	 */
	public static void closeKeyboard(Context context, EditText mEditText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding works through the EditText's window token, and flags 0 sets no conditions on the
		// hide.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
}
