/*
 * Handles a tap on the retry view by switching the banner to its loading state and then calling
 * the reload listener, if one is set.
 */
package com.brinevik.framwork.widget.banner;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BannerContainer container;

    ReloadClickListener(BannerContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.mLoadingView.setVisibility(View.VISIBLE);
        container.mReloadView.setVisibility(View.GONE);
        container.mGallery.setVisibility(View.GONE);
        // With no listener set, the banner stays on the loading view until initGalleryView is
        // called.
        if (container.mReloadListener != null) {
            container.mReloadListener.onClick(v);
        }
    }
};
