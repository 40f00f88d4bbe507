/*
 * Expand/collapse handler for TheTypeRowFragment's type tags, sharing selectedTypeIndex,
 * typeTextViews and typeImageViews, contentLayout1, loaderSub1 and the typeItemsByKey cache. A
 * click collapses a re-tapped tag, or moves the highlight and then shows the tag's sub-items from
 * the cache or fetches them with a TypeGroupTask.
 */
package com.android.gifsep.fragment;

import android.graphics.Color;
import android.view.View;

import com.android.gifsep.data.CategoryTag;
import com.android.gifsep.sdk.R;

// Shows/hides sub-categories when a tag is selected.
class TypeRowFragmentTagClickListener implements View.OnClickListener {
    final TheTypeRowFragment host;

    TypeRowFragmentTagClickListener(TheTypeRowFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // tag_obj holds the CategoryTag; tag_arrayid holds the position into the two view lists.
        CategoryTag tag = (CategoryTag) v.getTag(R.id.tag_obj);
        int index = Integer.parseInt(v.getTag(R.id.tag_arrayid).toString());

        // Re-tapping the open tag collapses it: gray text, arrow INVISIBLE (4), index -1,
        // contentLayout1 GONE (8) and emptied.
        if (host.selectedTypeIndex == index) {
            host.typeTextViews.get(index).setTextColor(Color.parseColor("#555555"));
            host.typeImageViews.get(index).setVisibility(4);
            host.selectedTypeIndex = -1;
            host.contentLayout1.setVisibility(8);
            host.contentLayout1.removeAllViews();
            return;
        }

        // Clears the previous tag's style so only one tag looks selected.
        if (host.selectedTypeIndex != -1) {
            host.typeTextViews.get(host.selectedTypeIndex).setTextColor(Color.parseColor("#555555"));
            host.typeImageViews.get(host.selectedTypeIndex).setVisibility(4);
        }
        host.typeTextViews.get(index).setTextColor(Color.parseColor("#fe970c"));
        host.typeImageViews.get(index).setImageResource(R.drawable.sdk_type_down_select);
        host.typeImageViews.get(index).setVisibility(0);
        host.selectedTypeIndex = index;

        // Cache hit by tag id renders at once with second argument "0"; a miss hides content,
        // resets and shows loaderSub1, and fetches with the same id and "0".
        if (host.typeItemsByKey.containsKey(tag.getId())) {
            host.showTypeGroup(tag.getId(), "0");
        } else {
            host.contentLayout1.setVisibility(8);
            host.loaderSub1.reset();
            host.loaderSub1.showLoading("", R.anim.sdk_anim_loading_jh);
            // TypeRowFragmentSearchCallback reruns this same task with "0" as its retry.
            host.new TypeGroupTask().execute(tag.getId(), "0");
        }
    }
}
