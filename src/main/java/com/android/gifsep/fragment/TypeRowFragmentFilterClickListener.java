/*
 * Letter filter for TheTypeRowFragment, mirroring TypeRowFilterClickListener on fragment fields:
 * selectedPlaceIndex, letterTextViews and letterImageViews, contentLayout4, categoryItems and
 * readyFlag. A click toggles its letter's highlight, then collapses the grid, triggers one
 * CategoryLoadTask while categoryItems is empty, or shows the categories whose acronym matches.
 */
package com.android.gifsep.fragment;

import android.graphics.Color;
import android.view.View;

import com.android.gifsep.sdk.R;

import java.util.ArrayList;
import java.util.List;

// Filters the grid by the selected letter/category acronym.
class TypeRowFragmentFilterClickListener implements View.OnClickListener {
    final TheTypeRowFragment host;

    TypeRowFragmentFilterClickListener(TheTypeRowFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // tag_obj holds the letter's RowItem and tag_arrayid its position, which must parse as an
        // int and index both view lists.
        RowItem item = (RowItem) v.getTag(R.id.tag_obj);
        int index = Integer.parseInt(v.getTag(R.id.tag_arrayid).toString());
        // Set before any branch, so a deselect still overwrites it.
        host.acronymFilter = item.name;

        // Re-tapping the selected letter collapses it: gray text, arrow INVISIBLE (4), index -1,
        // contentLayout4 GONE (8) and cleared.
        if (host.selectedPlaceIndex == index) {
            host.letterTextViews.get(index).setTextColor(Color.parseColor("#555555"));
            host.letterImageViews.get(index).setVisibility(4);
            host.selectedPlaceIndex = -1;
            host.contentLayout4.setVisibility(8);
            host.contentLayout4.removeAllViews();
            return;
        }

        // -1 means none selected; otherwise the previous letter's text and arrow are reset first
        // so only one stays highlighted.
        if (host.selectedPlaceIndex != -1) {
            host.letterTextViews.get(host.selectedPlaceIndex).setTextColor(Color.parseColor("#555555"));
            host.letterImageViews.get(host.selectedPlaceIndex).setVisibility(4);
        }
        host.letterTextViews.get(index).setTextColor(host.getResources().getColor(
                R.color.hotpicture_popup__font_color_sub_clickfix));
        host.letterImageViews.get(index).setImageResource(R.drawable.sdk_type_down_select);
        host.letterImageViews.get(index).setVisibility(0);
        host.selectedPlaceIndex = index;

        // Categories not loaded: readyFlag lets just one CategoryLoadTask start, whatever the
        // number of taps; the new highlight stays but no grid is built on this click.
        if (host.categoryItems == null || host.categoryItems.size() == 0) {
            if (!host.readyFlag) {
                host.readyFlag = true;
                host.loaderSub4.showLoading("", R.anim.sdk_anim_loading_jh);
                host.new CategoryLoadTask().execute(new String[0]);
            }
            return;
        }

        // Case-sensitive equality with getAcronymName(): tapping item.name "C" keeps only items
        // whose acronym name is "C".
        List<com.android.gifsep.data.CategoryItem> filtered = new ArrayList<>();
        for (int i = 0; i < host.categoryItems.size(); i++) {
            if (item.name.equals(host.categoryItems.get(i).getAcronymName())) {
                filtered.add(host.categoryItems.get(i));
            }
        }

        // An empty result shows the no-content view inside contentLayout4 instead of clearing it.
        if (filtered.size() == 0) {
            host.showNoContent(host.contentLayout4);
        } else {
            host.contentLayout4.removeAllViews();
            host.contentLayout4.setVisibility(0);
            host.showCategoryItems(filtered);
        }
    }
}
