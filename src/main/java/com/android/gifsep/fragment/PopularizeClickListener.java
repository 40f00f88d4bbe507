/*
 * Click handler for one banner page. It opens TheHotPicImageActivity with the place id parsed from
 * the banner's link URL, action 1 and the banner's name as the title.
 */
package com.android.gifsep.fragment;

import android.content.Intent;
import android.view.View;

import com.android.gifsep.jp.PopularizeItem;

class PopularizeClickListener implements View.OnClickListener{
    PopularizeClickListener(TheMainFragmentActivity.BannerPagerAdapter adapter, int position){
        this.owner = adapter;
        this.position = position;
    }
    final TheMainFragmentActivity.BannerPagerAdapter owner;
    private final int position;
    @Override
    public void onClick(View v) {
        // The banner is looked up at click time, not at construction, so the captured position
        // must still be valid in owner.banners when the tap happens.
        PopularizeItem pi = this.owner.banners.get(this.position);
        Intent intent = new Intent(this.owner.context, TheHotPicImageActivity.class);
        intent.putExtra("placeId", this.owner.outer.extractPlaceId(pi.getPopularizeLinkUrl()));
        intent.putExtra("action", 1);
        intent.putExtra("title", pi.getPopularizeName());
        this.owner.context.startActivity(intent);
    }
}
