/*
 * Expand/collapse handler for TheTypeRowActivity's type tags, sharing selectedIndex, typeTexts and
 * typeImages, contentOne, loadingSubOne and the typeMap cache. A click collapses a re-tapped tag,
 * or highlights the new one and shows its sub-types from typeMap or loads them with a
 * CacheTypesTask.
 */
package com.android.gifsep.fragment;

import android.graphics.Color;
import android.view.View;

import com.android.gifsep.data.CategoryTag;
import com.android.gifsep.sdk.R;

// Shows/hides sub-categories when a tag is selected.
class TypeRowTagClickListener implements View.OnClickListener {
    final TheTypeRowActivity host;

    TypeRowTagClickListener(TheTypeRowActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // tag_obj carries the CategoryTag; tag_arrayid the position that must parse as an int and
        // index both view lists.
        CategoryTag tag = (CategoryTag) v.getTag(R.id.tag_obj);
        int index = Integer.parseInt(v.getTag(R.id.tag_arrayid).toString());

        // Tapping the open tag again collapses it: gray text, arrow INVISIBLE (4), index -1,
        // contentOne GONE (8) and cleared.
        if (host.selectedIndex == index) {
            host.typeTexts.get(index).setTextColor(Color.parseColor("#555555"));
            host.typeImages.get(index).setVisibility(4);
            host.selectedIndex = -1;
            host.contentOne.setVisibility(8);
            host.contentOne.removeAllViews();
            return;
        }

        // Resets the old tag's style so only one tag stays highlighted.
        if (host.selectedIndex != -1) {
            host.typeTexts.get(host.selectedIndex).setTextColor(Color.parseColor("#555555"));
            host.typeImages.get(host.selectedIndex).setVisibility(4);
        }
        host.typeTexts.get(index).setTextColor(Color.parseColor("#fe970c"));
        host.typeImages.get(index).setImageResource(R.drawable.sdk_type_down_select);
        host.typeImages.get(index).setVisibility(0);
        host.selectedIndex = index;

        // Cached ids render immediately; otherwise content is hidden and loadingSubOne is reset
        // and shown before fetching with the id and "0", the call TypeRowSearchCallback repeats as
        // a retry.
        if (host.typeMap.containsKey(tag.getId())) {
            host.showTypeRow(tag.getId(), "0");
        } else {
            host.contentOne.setVisibility(8);
            host.loadingSubOne.reset();
            host.loadingSubOne.showLoading("", R.anim.sdk_anim_loading_jh);
            host.new CacheTypesTask().execute(tag.getId(), "0");
        }
    }
}
