/*
 * Confirm-button handler for a DateChooser date-range dialog. It reads the validity flags and date
 * strings that the start and end date listeners keep on the chooser. Only when both dates are
 * valid and the end lies at least 30 whole days after the start does it copy both dates into their
 * TextViews, set the separator view and dismiss the dialog. Otherwise it shows a toast and leaves
 * the dialog open.
 */
package com.nordalix.mybus.custombus;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class DateRangeClickListener implements View.OnClickListener {
    final DateChooser chooser;
    private final TextView endDateView;
    private final TextView rangeView;
    private final TextView startDateView;
    private final Context context;
    
    DateRangeClickListener(DateChooser datechooser, TextView textview, TextView textview1, TextView textview2, Context context) {
        super();
        this.chooser = datechooser;
        this.startDateView = textview;
        this.endDateView = textview1;
        this.rangeView = textview2;
        this.context = context;
    }
    
    @Override
    public void onClick(View view) {
        // When a flag is false, the start flag is tested first, so with both false only the
        // start-date message appears.
        if (chooser.startValid && chooser.endValid) {
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            Date ed = null;
            Date sd = null;

            try {
                ed = simpledateformat.parse(chooser.endDate);
                sd = simpledateformat.parse(chooser.startDate);
            }
            catch (ParseException parseexception) {
                parseexception.printStackTrace();
            }
            // Clear the time of day so only whole days are compared
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(sd);
            // Fields 11 to 14 are Calendar.HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
            startCal.set(11, 0);
            startCal.set(12, 0);
            startCal.set(13, 0);
            startCal.set(14, 0);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(ed);
            endCal.set(11, 0);
            endCal.set(12, 0);
            endCal.set(13, 0);
            endCal.set(14, 0);
            // Difference in days (milliseconds per day)
            int i = (int)((endCal.getTime().getTime() - startCal.getTime().getTime()) / 0x5265c00L);
            // Integer division truncates. An end 29 days after the start gives 29 and shows the
            // too-short toast, 30 days gives 30 and is accepted, and an end before the start gives
            // a negative count.
            if (i >= 0 && i >= 30) {
                startDateView.setText(chooser.startDate);
                endDateView.setText(chooser.endDate);
                rangeView.setText("~");
                // Dismissing only on this path keeps the dialog open for correction after any
                // toast.
                chooser.dialog.dismiss();
            } else if (i < 0) {
                Toast.makeText(context, 
                        "\u7ed3\u675f\u65e5\u671f\u4e0d\u80fd\u665a\u4e8e\u5f00\u59cb\u65e5\u671f", 
                        Toast.LENGTH_LONG).show();
            }
            else if (i < 30)
                Toast.makeText(
                        context, "\u7ed3\u675f\u65e5\u671f\u81f3\u5c11\u8981\u6bd4\u5f00\u59cb\u65e5\u671f\u591a30\u5929",
                        Toast.LENGTH_LONG).show();
        }
        else if (!chooser.startValid)
            Toast.makeText(
                    context, 
                    "\u5f00\u59cb\u65e5\u671f\u4e0d\u80fd\u5c0f\u4e8e\u5f53\u524d\u65e5\u671f", 
                    Toast.LENGTH_LONG).show();
        else if (!chooser.endValid)
            Toast.makeText(
                    context, 
                    "\u7ed3\u675f\u65e5\u671f\u4e0d\u80fd\u5c0f\u4e8e\u5f53\u524d\u65e5\u671f", 
                    Toast.LENGTH_LONG).show();
    }
}
