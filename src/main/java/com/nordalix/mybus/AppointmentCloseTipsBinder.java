/*
 * Binds the close_tips text view of appointment list rows from its adapter value; every other view
 * falls through to SimpleAdapter's default binding.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

class AppointmentCloseTipsBinder implements SimpleAdapter.ViewBinder {

		AppointmentCloseTipsBinder(AppointmentManageActivity iThis) {
			manageActivity = iThis;
		}

		public boolean setViewValue(View v, Object data,
				String textRepresentation) {
			if ((v instanceof TextView)
					&& v.getId() == R.id.close_tips) {
				// A value of "0" hides the tips (8 is View.GONE) and returns false; any other
				// value blanks the text, shows the view (0 is View.VISIBLE) and returns true so
				// the adapter does not overwrite it.
				if (data.toString().equals("0"))
				{
					((TextView) v).setVisibility(8);
					return false;
				} else
				{
					((TextView) v).setText("");
					((TextView) v).setVisibility(0);
					return true;
				}
			} else
			{
				return false;
			}
		}

		final AppointmentManageActivity manageActivity;
	}
