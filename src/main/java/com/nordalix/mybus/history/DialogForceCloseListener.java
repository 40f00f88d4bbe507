/*
 * Dialog button handler that sets the dialog's inherited mShowing field to true by reflection and
 * then dismisses it; any reflection failure is silently ignored.
 */
package com.nordalix.mybus.history;

class DialogForceCloseListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        try {
            java.lang.reflect.Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
            dialog.dismiss();
        } catch (Exception ex) {
        }
    }
}
