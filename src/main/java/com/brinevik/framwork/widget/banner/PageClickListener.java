/*
 * Handles taps on banner pages by handing the tapped item and its list index to
 * BannerContainer.openBannerInfo.
 */
package com.brinevik.framwork.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import com.melvenia.android.model.bean.favorite.BannerInfo;
import com.brinevik.framwork.widget.CustomViewPager;

class PageClickListener implements CustomViewPager.OnPageClickListener {
    final BannerContainer container;
    PageClickListener(BannerContainer container) {
        this.container = container;
    }
    
    @Override
    public void onPageClick(ViewGroup parent, View view, int position) {
        BannerInfo bannerI = (BannerInfo) container.mGallery
                .getItemAtPosition(position);

        // The pager position is a looped index, so getRealPosition reduces it to the list index
        // used in the logs.
        container.openBannerInfo(bannerI,
                (container.mGallery.getAdapter().getRealPosition(position)));
    }
};
