/*
 * A compound view for a small integer, showing a value label between add and subtract buttons; the
 * range starts at 1..5 with value 1. Clicks on both buttons go to one NumPickerClickListener. That
 * listener reads and writes value, minValue, maxValue and valueText directly and wraps at the
 * bounds. The setters do no clamping, so setValue can store a number outside the range.
 */
package com.nordalix.mybus.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

public class NumPicker extends LinearLayout {
	int value = 1;
	int maxValue = 5;
	int minValue = 1;
	/**
	 * Kept so that the click listener can send its change broadcast.
	 */
	Context context;
	TextView valueText;
	private ImageButton addButton;
	private ImageButton subButton;

	public NumPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.number_picker, this);

		addButton = (ImageButton) this.findViewById(R.id.btn_add);
		subButton = (ImageButton) this.findViewById(R.id.btn_sub);
		valueText = (TextView) this.findViewById(R.id.tv_text);

		// clickListener is a field initializer, which runs before this constructor body, so it is
		// already set here.
		addButton.setOnClickListener(clickListener);
		subButton.setOnClickListener(clickListener);

		// Shows minValue while value keeps its own field, so the label and getValue can differ
		// until setValue is called.
		valueText.setText(String.valueOf(minValue));
	}

	public void setMaxValue(int b) {
		maxValue = b;
	}

	/**
	 * Updates only the label; value is left as it was, so a caller should follow with setValue.
	 */
	public void setMinValue(int c) {
		minValue = c;
		valueText.setText(String.valueOf(minValue));
	}

	public void setValue(int value) {
		this.value = value;
		valueText.setText(String.valueOf(value));
	}

	public int getValue() {
		return this.value;
	}

	public void onButtonClick(View v) {

	}

	/**
	 * Toggles the two buttons and the label's look only; the view's own enabled state is not
	 * passed to super.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			addButton.setEnabled(true);
			subButton.setEnabled(true);
			valueText.setBackgroundResource(R.drawable.number_background);
			valueText.setTextColor(getResources()
					.getColor(R.color.dialobo_title));
		} else {
			addButton.setEnabled(false);
			subButton.setEnabled(false);
			valueText.setBackgroundResource(R.drawable.number_background_unuse);
			valueText.setTextColor(getResources().getColor(
					R.color.dialobo_normal));
		}
	}

	private OnClickListener clickListener = new NumPickerClickListener(this);
}
