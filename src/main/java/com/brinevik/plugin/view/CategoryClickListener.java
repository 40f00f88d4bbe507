/*
 * Toggles the catalogue dialog. An existing dialog is shown or dismissed; when the field is null,
 * the player's showCatalogueListDialog is called instead.
 */
package com.brinevik.plugin.view;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
	
	final ComicPlayerView player;
	
	CategoryClickListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onClick(View v) {
		if (player.mCustomCatalogueListDialog != null) {
			if (player.mCustomCatalogueListDialog.isShowing()) {
				player.mCustomCatalogueListDialog.dismiss();
			} else {
				player.mCustomCatalogueListDialog.show();
			}
		} else {
			player.showCatalogueListDialog();
		}
	}
}
