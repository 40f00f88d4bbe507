/*
 * Click listener that dismisses the dialog held by its DateChooser, leaving the chosen dates and
 * validity flags untouched.
 */
package com.nordalix.mybus.custombus;

import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final DateChooser chooser;
    
    DialogDismissListener2(DateChooser datechooser) {
        super();
        this.chooser = datechooser;
    }
    
    @Override
    public void onClick(View view) {
        chooser.dialog.dismiss();
    }
}
