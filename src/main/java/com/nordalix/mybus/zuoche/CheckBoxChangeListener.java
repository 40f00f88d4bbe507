/*
 * When the checkbox is toggled, its checked state is copied into the shared
 * JiangLiController.noMoreThisMonth flag and saved with ParamStore. While that flag is set,
 * recordRide does not show the join dialog.
 */
package com.nordalix.mybus.zuoche;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nordalix.mybus.defines.ParamStore;

class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener
{
	private final Context context;
	private final CheckBox checkBox;

	CheckBoxChangeListener(CheckBox checkBox, Context context)
	{
		this.checkBox = checkBox;
		this.context = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Reads the stored checkBox, not isChecked; showJiangLiDialog attaches this listener to
		// that same checkbox, so the two agree.
		JiangLiController.noMoreThisMonth = checkBox.isChecked();
		ParamStore.save(context);
	}
}
