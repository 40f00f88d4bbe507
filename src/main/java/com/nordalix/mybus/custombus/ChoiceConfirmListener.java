/*
 * Positive-button handler for SingleChoiceDialog that writes the chosen item into the target
 * TextView. It joins every item whose flag in the shared checked array is true, with no separator.
 * SingleChoiceListener keeps exactly one flag set, so the result is one item.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;
import android.widget.TextView;

class ChoiceConfirmListener implements DialogInterface.OnClickListener {
    private final boolean[] checked;
    private final String[] items;
	private final TextView tv;
    
    ChoiceConfirmListener(boolean[] checked, String[] items, TextView tv2) {
		super();
		this.checked = checked;
        this.items = items;
		this.tv = tv2;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                sb.append(items[i]);
            }
        }
		tv.setText(sb.toString());
    }
}
