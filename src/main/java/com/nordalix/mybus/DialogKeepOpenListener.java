/*
 * Dialog button listener that closes the dialog it is attached to by reaching the dialog's private
 * state through reflection.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class DialogKeepOpenListener implements DialogInterface.OnClickListener {
    final AppointmentDetailActivity activity;

    DialogKeepOpenListener(AppointmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // restores the dialog's showing flag so that dismiss() really closes it
        try {
            // The flag is looked up on the dialog's direct superclass; if that class does not
            // declare it, the lookup throws, the stack trace is printed and the dialog is left as
            // it was.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
            dialog.dismiss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
