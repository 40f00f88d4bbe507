/*
 * Click handler for a recommendation's link. It builds exactly the same launch intent as
 * RecommendClickListener: the place id from extractPlaceId on the link URL, action 1 and the item
 * name as title, sent to TheHotPicImageActivity.
 */
package com.android.gifsep.fragment;

import android.content.Intent;
import android.view.View;

import com.android.gifsep.jp.RecommendItem;

class RecommendLinkClickListener implements View.OnClickListener{
    RecommendLinkClickListener(TheMainFragmentActivity.RecommendAdapter adapter, RecommendItem item){
        this.owner = adapter;
        this.item = item;
    }
    final TheMainFragmentActivity.RecommendAdapter owner;
    private final RecommendItem item;
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.context, TheHotPicImageActivity.class);
        intent.putExtra("placeId", this.owner.outer.extractPlaceId(this.item.getRecommendLinkUrl()));
        intent.putExtra("action", 1);
        intent.putExtra("title", this.item.getRecommendName());
        this.owner.context.startActivity(intent);
    }
}
