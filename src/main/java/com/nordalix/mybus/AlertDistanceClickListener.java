/*
 * Opens a single-choice popup of alert distances for the activity's appointment, with the entry
 * matching the appointment's current mode preselected.
 */
package com.nordalix.mybus;

import android.view.Gravity;
import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AlertDistanceClickListener implements View.OnClickListener
{

	AlertDistanceClickListener(AppointmentDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// Recorded on the activity before the popup is built, so the value is already in place
		// whenever the activity acts on the popup's choice.
		this.activity.editType = 1;
		String[] arrayOfAlertStop = this.activity.getResources().getStringArray(R.array.stationsalert);
		// Modes start at 1 while array indexes start at 0, so mode 2 preselects the second
		// distance in the list.
		int index = this.activity.appointment.getMode() - 1;
		List<Integer> str = new ArrayList<Integer>();
		str.add(index);
		List<Map<String,Object>> popupData = AppConfig.buildCheckItems(arrayOfAlertStop,str,false);

		ActionPopupWindow popupMenu = new ActionPopupWindow(this.activity,this.activity,popupData,"请选择提醒距离",false,"","",16);

		popupMenu.showAtLocation((View) this.activity.findViewById(R.id.ll_appointment_detail),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
	}

	final AppointmentDetailActivity activity;
}
