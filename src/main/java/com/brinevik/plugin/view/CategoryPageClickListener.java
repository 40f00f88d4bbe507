/*
 * Opens the page-picker popup after switching the page button to its selected background; message
 * 121 in CatalogueHandler sets the normal background back.
 */
package com.brinevik.plugin.view;

import android.view.View;

import com.brinevik.android.R;

class CategoryPageClickListener implements View.OnClickListener {
	final CustomCatalogueListDialog dialog;
	
	CategoryPageClickListener(CustomCatalogueListDialog dialog)
	{
		this.dialog = dialog;
	}
    @Override
    public void onClick(View v) {
        dialog.mCategoryPageBackgroundImageView.setBackgroundResource(R.drawable.comic_category_page_sel);
        dialog.showPagePopupWindow();
    }
}
