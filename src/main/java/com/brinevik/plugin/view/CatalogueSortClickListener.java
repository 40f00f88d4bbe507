/*
 * Flips the catalogue sort order between ascending and descending and stores the new order in the
 * cache under a key built from the channel and opus ids. It then redraws the sort button and posts
 * message 120 with page 1, so the handler reloads from the first page in the new order.
 */
package com.brinevik.plugin.view;

import android.os.Message;
import android.view.View;

import com.melvenia.android.cache.CacheHelp;
import com.brinevik.android.common.enums.DirectoryOrderEnum;

class CatalogueSortClickListener implements View.OnClickListener {
	final CustomCatalogueListDialog dialog;
	
	CatalogueSortClickListener(CustomCatalogueListDialog customCatalogueListDialog)
	{
		this.dialog = customCatalogueListDialog;
	}
    @Override
    public void onClick(View v) {
        if (dialog.mCatalogueListAdapter != null) {
            dialog.mCurOrderEnum = dialog.mCurOrderEnum == DirectoryOrderEnum.DESC ? DirectoryOrderEnum.ASC : DirectoryOrderEnum.DESC;
            CacheHelp.setCache(dialog.getCacheOrderKey(dialog.mChannelId, dialog.mOpusId), dialog.mCurOrderEnum); //记忆正序，倒叙
            dialog.mCategorySortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            dialog.changeCategorySortButtonState(dialog.mCurOrderEnum);
            
            Message msg = dialog.mHandler.obtainMessage();
        	msg.what = 120;
        	// The autoboxed Integer matches the cast in CatalogueHandler.
        	msg.obj = 1;
        	dialog.mHandler.sendMessage(msg);  
        }
    }
}
