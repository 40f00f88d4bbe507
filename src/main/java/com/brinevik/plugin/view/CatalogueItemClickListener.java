/*
 * Handles a tap on a catalogue row. The row position indexes the dialog's entity list directly, so
 * that list must stay in step with the adapter. The tapped content is marked current, then its id
 * goes to the dialog's callback, which must be set before any tap.
 */
package com.brinevik.plugin.view;

import android.view.View;
import android.widget.AdapterView;

import com.brinevik.pluginInterface.ContentCatalogueEntity;

class CatalogueItemClickListener implements AdapterView.OnItemClickListener {
	final CustomCatalogueListDialog dialog;
	
	CatalogueItemClickListener(CustomCatalogueListDialog customCatalogueListDialog)
	{
		this.dialog = customCatalogueListDialog;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentCatalogueEntity data = (ContentCatalogueEntity) dialog.mContentCatalogueEntitys.get(position);
        dialog.mCatalogueListAdapter.setCurrentContentId(data.contentId);
        dialog.mOnItemClickCallbackListener.onItemCallbackListener(data.contentId);
    }
}
