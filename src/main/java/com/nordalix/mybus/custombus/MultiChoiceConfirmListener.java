/*
 * Positive-button handler for MultiChoiceDialog that writes the checked items into a TextView as a
 * comma-separated list ending in a period.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;
import android.widget.TextView;

class MultiChoiceConfirmListener implements DialogInterface.OnClickListener {
    private final TextView tv;
    private final boolean[] checked;
    private final String[] items;
    
    MultiChoiceConfirmListener(TextView tv, boolean[] checked, String[] items) {
        super();
        this.tv = tv;
        this.checked = checked;
        this.items = items;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is cleared first, so with nothing checked the view ends up empty.
        tv.setText("");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                sb.append(items[i] + ",");
            }
        }
        if(sb.length()!=0){
        	// Swaps the trailing comma for a period, so items A and C checked give "A,C.".
        	sb.deleteCharAt(sb.length()-1).append(".");
			tv.setText(sb.toString());        	
        }
    }
}
