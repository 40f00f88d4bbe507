/*
 * Steps the picker's value with wraparound and updates its label. For example, with range 0..9,
 * add at 9 gives 0 and subtract at 0 gives 9.
 */
package com.nordalix.mybus.utils;

import android.content.Intent;
import android.view.View;

import com.nordalix.mybusfj.R;

class NumPickerClickListener implements View.OnClickListener {
	final NumPicker picker;
	
	NumPickerClickListener(NumPicker picker) {
		this.picker = picker;
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			if (picker.value < picker.maxValue) {
				picker.value++;
			} else {
				picker.value = picker.minValue;
			}
			picker.valueText.setText(String.valueOf(picker.value));
			break;
		case R.id.btn_sub:
			if (picker.value > picker.minValue) {
				picker.value--;
			} else {
				picker.value = picker.maxValue;
			}
			picker.valueText.setText(String.valueOf(picker.value));
			break;
		default:
			break;
		}
		// Every click broadcasts ACTION_EDIT_CHANGE so that an open SettingAlertPopup rereads all
		// of its pickers.
		Intent intent = new Intent(SettingAlertPopup.ACTION_EDIT_CHANGE);
		picker.context.sendBroadcast(intent);
	}	
}
