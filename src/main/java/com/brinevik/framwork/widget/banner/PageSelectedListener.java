/*
 * Keeps the banner caption in step with the pager by showing the opus name of each newly selected
 * page.
 */
package com.brinevik.framwork.widget.banner;

import com.melvenia.android.model.bean.favorite.BannerInfo;
import com.brinevik.framwork.widget.CustomViewPager;

class PageSelectedListener extends CustomViewPager.SimpleOnPageChangeListener {
    final BannerContainer container;

    PageSelectedListener(BannerContainer container) {
        this.container = container;
    }
    
    @Override
    public void onPageSelected(int position) {
        BannerInfo bannerI = (BannerInfo) container.mGallery
                .getItemAtPosition(position);
        // mIndicatorName is assigned in init before this listener is registered, so it is set
        // whenever this runs.
        container.mIndicatorName.setText(bannerI.opusName);
    }
};
