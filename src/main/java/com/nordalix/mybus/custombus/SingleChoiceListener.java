/*
 * Keeps exactly one true flag in the shared checked array. Each tap clears every flag and then
 * sets the tapped index, which ChoiceConfirmListener reads on confirm.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;

class SingleChoiceListener implements DialogInterface.OnClickListener {
    private final boolean[] checked;
    
    SingleChoiceListener(boolean[] checked) {
        super();
        this.checked = checked;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        checked[0] = false;
        for (int i = 0; i < checked.length; i++) {
            checked[i] = false; 
        }
        checked[which] = true;
    }
}
