/*
 * Builds and shows an alert dialog around the common date-time layout: the pickers start at
 * initDateTime, and the title shows that text. OK formats the pickers' values and hands them to
 * the controller on a new thread; Cancel just closes the dialog.
 */
package com.garletro.camera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.garletro.camera.R;
import com.garletro.camera.controller.TimeController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A date and time picker dialog starting from initDateTime ("yyyy年MM月dd日 HH:mm"). OK hands the
 * picked time as "dd/MM/yyyy HH:mm" to TimeController.setTime.
 */
@SuppressLint("SimpleDateFormat")
public class DateTimePickDialogUtil {

	private Activity activity;
	private String initDateTime;
	private DatePicker datePicker;
	/**
	 * Kept on the object so the OK listener reads the pickers of the latest dialog.
	 */
	private TimePicker timePicker;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TimeController controller) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		Calendar calendar = Calendar.getInstance();
		try {
			// If initDateTime does not match the pattern, the calendar stays at the current time,
			// and the pickers open there.
			calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Calendar months are 0-based, as DatePicker expects, so the month passes through
		// unchanged; no change listener is set.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		return new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// getMonth is 0-based, hence the + 1; the fields are zero-padded, so hour
						// 9 and minute 5 end in "09:05".
						final String time = String.format("%02d/%02d/%04d %02d:%02d", datePicker.getDayOfMonth(),
								datePicker.getMonth() + 1, datePicker.getYear(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						// setTime waits a second for the clock thread, so it runs off the UI thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								controller.setTime(time);
							}
						}).start();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
