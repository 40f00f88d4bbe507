/*
 * Dialog button listener with an empty onClick, so a click runs no code of its own beyond the
 * dialog's handling.
 */
package com.nordalix.mybus.ecard;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }

}
