/*
 * Keeps the checked array shared with MultiChoiceConfirmListener in step with the dialog by
 * storing each toggle at the tapped item's index.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    private final boolean[] checked;
    
    MultiChoiceListener(boolean[] checked) {
        super();
        this.checked = checked;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
