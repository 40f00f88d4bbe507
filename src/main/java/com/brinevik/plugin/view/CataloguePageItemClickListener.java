/*
 * Turns a tap in the page-picker popup into a page change by posting message 120 to the dialog's
 * handler, then closes the popup; nothing happens while the catalogue adapter is null.
 */
package com.brinevik.plugin.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class CataloguePageItemClickListener implements AdapterView.OnItemClickListener {
    private final PopupWindow popupWindow;
    final CustomCatalogueListDialog dialog;
    
    CataloguePageItemClickListener(CustomCatalogueListDialog dialog, PopupWindow popupWindow)
    {
    	this.dialog = dialog;
    	this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.mCatalogueListAdapter != null) {
        	Message msg = dialog.mHandler.obtainMessage();
        	msg.what = 120;
        	// List positions start at 0 but pages start at 1, so position 0 posts page 1 and
        	// position 4 posts page 5.
        	int index = position + 1;
        	msg.obj = index;
        	dialog.mHandler.sendMessage(msg);  
        	if (popupWindow != null) {
            	popupWindow.dismiss();
            }
        }
    }
}
