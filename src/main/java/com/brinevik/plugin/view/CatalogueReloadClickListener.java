/*
 * Retry action for the catalogue: shows the loading layout and starts a new CatalogueLoadTask for
 * the dialog's channel and opus, always passing the ascending order value whatever the current
 * sort is.
 */
package com.brinevik.plugin.view;

import android.view.View;

import com.brinevik.android.common.enums.DirectoryOrderEnum;

class CatalogueReloadClickListener implements View.OnClickListener {

	final CustomCatalogueListDialog dialog;
	
	CatalogueReloadClickListener(CustomCatalogueListDialog dialog)
	{
		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        dialog.showLoadingLayout();
        dialog.new CatalogueLoadTask(dialog.mChannelId+"",dialog.mOpusId,"1","1000",DirectoryOrderEnum.ASC.toInt()+"").execute();
    }
}
