/*
 * Shows a full-screen, translucent dialog with two date pickers for choosing a start and end date,
 * both initialised to the day the chooser was created. show() first sets startDate and endDate to
 * that day as "year-month-day" text. It then wires cancel to DialogDismissListener2 and confirm to
 * DateRangeClickListener together with the three target TextViews. Each picker gets its own change
 * listener. Every listener is handed this chooser, so they work through its shared fields and
 * dialog.
 */
package com.nordalix.mybus.custombus;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

import java.util.Calendar;

public class DateChooser {
	private int startYear;
	private int startMonth;
	private int startDay;
	private int endYear;
	private int endMonth;
	private int endDay;
	boolean startValid = true;
	boolean endValid = true;
	Dialog dialog;
	String startDate;
	String endDate;
	/**
	 * The calendar is read once, when the object is constructed, so the "current" values reflect
	 * that moment rather than the time show() runs.
	 */
	Calendar calendar = Calendar.getInstance();
	final int currentYear = calendar.get(Calendar.YEAR);
	final int currentMonth = calendar.get(Calendar.MONTH);
	final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
	/**
	 * Calendar.MONTH is zero-based, so adding 1 gives the calendar month; for example, March is 2
	 * and is shown as 3.
	 */
	private int displayMonth = currentMonth + 1;

	public void show(Context context, final TextView start,
			final TextView end, final TextView Valid_Date) {
		// Only the month is zero-padded: month 3, day 5 gives "Y-03-5", while month 11 takes the
		// else branch and gives "Y-11-5".
		if (displayMonth < 10) {
			endDate = new StringBuilder().append(currentYear)
					.append("-0").append(displayMonth).append("-")
					.append(currentDay).toString();
			startDate = new StringBuilder().append(currentYear)
					.append("-0").append(displayMonth).append("-")
					.append(currentDay).toString();

		} else {
			endDate = new StringBuilder().append(currentYear)
					.append("-").append(displayMonth).append("-")
					.append(currentDay).toString();
			startDate = new StringBuilder().append(currentYear)
					.append("-").append(displayMonth).append("-")
					.append(currentDay).toString();

		}

		dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(
				R.layout.custombus_diallog_choose_calendar, null);
		TextView cancle_clock = (TextView) view
				.findViewById(R.id.tv_chhoose_quit);
		cancle_clock.setOnClickListener(new DialogDismissListener2(this));
		TextView confrim_clock = (TextView) view.findViewById(R.id.tv_choose_sure);
		confrim_clock.setOnClickListener(new DateRangeClickListener(this, start, end,
						Valid_Date,context));
		DatePicker datePicker = (DatePicker) view
				.findViewById(R.id.dp_choose_start);
		DatePicker datePickers = (DatePicker) view
				.findViewById(R.id.dp_choose_end);
		// DatePicker also counts months from zero, so currentMonth is passed without the +1.
		datePicker.init(currentYear, currentMonth, currentDay,
				new StartDateChangedListener(this));
		datePickers.init(currentYear, currentMonth, currentDay,
				new EndDateChangedListener(this));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		dialog.addContentView(view, layoutParams);
		dialog.show();
	}

}
