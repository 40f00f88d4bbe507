/*
 * When the catalogue popup closes, posts message 121 to the dialog's handler. The reaction then
 * runs later on that handler's thread, not inside the dismiss call.
 */
package com.brinevik.plugin.view;

import android.os.Message;
import android.widget.PopupWindow;

class CustomCatalogueDismissListener implements PopupWindow.OnDismissListener {

    final CustomCatalogueListDialog catalogueDialog;
    
	CustomCatalogueDismissListener(CustomCatalogueListDialog dialog) {
		super();
		catalogueDialog = dialog;
	}

	@Override
    public void onDismiss() {
        Message msg = catalogueDialog.mHandler.obtainMessage();
        msg.what = 121;
        catalogueDialog.mHandler.sendMessage(msg);
    }
}
