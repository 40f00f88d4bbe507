/*
 * Dialog button listener that does nothing, so the dialog just closes and any choices are dropped.
 */
package com.nordalix.mybus.custombus;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
