/*
 * Handles a chapter picked in the catalogue dialog: with a network connection it asks the player
 * view to load that chapter id, otherwise it shows a toast and returns without loading.
 */
package com.brinevik.plugin.view;

import com.brinevik.android.utils.ToastUtil;
import com.brinevik.plugin.utils.NetworkUtils;

/**
 * 目录点击ITEM回调
 * @Title: CatalogueItemClickListener2
 */
class CatalogueItemClickListener2 implements CustomCatalogueListDialog.OnItemClickCallbackListener {

    final ComicPlayerView playerView;
    
    CatalogueItemClickListener2(ComicPlayerView view) {
    	playerView = view;
    }

    @Override
	public void onItemCallbackListener(String cptId) {
		if (!NetworkUtils.isNetworkAvailable()) {
    		ToastUtil.displayToast("网络还没连接呢，请检查网络~");
    		return;
    	}
		playerView.catalogueChapter(cptId);
	}
}
