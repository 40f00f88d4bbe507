/*
 * Applies catalogue paging changes posted by the dialog's listeners. Message 120 carries a 1-based
 * page number as an Integer and reloads the list adapter for that page in the current sort order,
 * then updates the page label. Message 121 puts back the normal page-button background.
 */
package com.brinevik.plugin.view;

import android.os.Handler;
import android.os.Message;

import com.brinevik.android.R;

// 120：切换目录页码；121：恢复页码按钮背景
class CatalogueHandler extends Handler {
	final CustomCatalogueListDialog dialog;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the creating thread, so messages
	 * are handled on that thread.
	 */
	CatalogueHandler(CustomCatalogueListDialog customCatalogueListDialog)
	{
		super();
		this.dialog = customCatalogueListDialog;
	}
    @Override  
    public void handleMessage(Message msg) {  
        switch(msg.what)  
        {  
            case 120:  
            	// Senders must put an Integer in obj, because any other type fails this cast.
            	int index = (Integer)msg.obj;
                dialog.mCatalogueListAdapter.setPageIndex(index);
                dialog.mCatalogueListAdapter.setAscending(dialog.mCurOrderEnum);
                dialog.mCatalogueListAdapter.setPageCount(99);
                dialog.mCatalogueListAdapter.notifyDataSetInvalidated();
                if (dialog.mCategoryTurningPagesButton != null) {
                    dialog.mCategoryTurningPagesButton.setText(String.format("第%s页", index));
                }
            break;  
            case 121:
            	if (dialog.mCategoryPageBackgroundImageView != null) {
                    dialog.mCategoryPageBackgroundImageView.setBackgroundResource(R.drawable.comic_category_page);
                }
            break;
        }  
    }  
}
