/*
 * Shows a dialog that edits a date, or a date and time, seeded from initTime and written back into
 * a TextView in the same Chinese format. The one Calendar made per dialog first takes the parsed
 * initTime, then on confirm takes the picker values and is formatted with the pattern that type
 * selects. The optional listener is called afterwards and receives that TextView.
 */
package com.zenmelia.wq.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择框：type 1 只选日期（yyyy年MM月dd日），type 2 选日期和时间（yyyy年MM月dd日 HH:mm）。
 * 确定后把结果写入传入的 TextView，并通知监听者。
 */
public class DateTimePickDialogUtil {
	private final Context context;
	private final String initTime;
	private final int type;
	/**
	 * May be null: the three-argument constructor passes null, and the confirm handler checks for
	 * it.
	 */
	private final obTimePickerBackListener listener;

	public DateTimePickDialogUtil(Context context, String initTime, int type) {
		this(context, initTime, type, null);
	}

	public DateTimePickDialogUtil(Context context, String initTime, int type, obTimePickerBackListener listener) {
		this.context = context;
		this.initTime = initTime;
		this.type = type;
		this.listener = listener;
	}

	/**
	 * Built on each call because the pattern depends on type: type 1 gets the date-only pattern,
	 * and every other value gets the pattern with hours and minutes.
	 */
	private SimpleDateFormat format() {
		return new SimpleDateFormat(type == 1 ? "yyyy年MM月dd日" : "yyyy年MM月dd日 HH:mm");
	}

	public AlertDialog dateTimePicKDialog(final TextView inputText) {
		final Calendar calendar = Calendar.getInstance();
		try {
			// Text that lacks fields of this type's pattern, such as date-only text with type 2,
			// fails to parse and leaves the calendar at the current moment.
			calendar.setTime(format().parse(initTime));
		} catch (ParseException e) {
			// 无初始值时从现在开始选
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		// DatePicker months are 0-based like Calendar's, so the values pass through unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		layout.addView(datePicker);
		// Created and seeded for every type but added to the layout only for type 2. For type 1
		// its values still reach the calendar, but the date-only pattern drops them.
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		if (type == 2) {
			layout.addView(timePicker);
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// All five fields are written back into the same calendar. Seconds stay as
						// the parse or the current moment left them, and the format ignores them.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						// The listener runs after the text is set, so it can read the new value
						// from the view it receives.
						inputText.setText(format().format(calendar.getTime()));
						if (listener != null) {
							listener.timePickerBackListener(inputText);
						}
					}
				}).setNegativeButton("取消", null).create();
		// The caller gets a dialog that is already showing.
		dialog.show();
		return dialog;
	}

	public interface obTimePickerBackListener {
		void timePickerBackListener(View sendID);
	}
}
