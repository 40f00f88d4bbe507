/*
 * Letter filter for TheTypeRowActivity's category grid, working on shared host state:
 * selectedLetter, letterTexts and letterImages, contentFour, categoryList and isEditing. A click
 * toggles its letter's highlight, then either collapses the grid, starts one category load when
 * categoryList is empty, or shows categories whose acronym equals the letter.
 */
package com.android.gifsep.fragment;

import android.graphics.Color;
import android.view.View;

import com.android.gifsep.sdk.R;

import java.util.ArrayList;
import java.util.List;

// Filters the grid by the selected letter/category.
class TypeRowFilterClickListener implements View.OnClickListener {
    final TheTypeRowActivity host;

    TypeRowFilterClickListener(TheTypeRowActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Each letter view carries its RowItem under tag_obj and its list position under
        // tag_arrayid; the position must parse as an int and index letterTexts and letterImages.
        RowItem item = (RowItem) v.getTag(R.id.tag_obj);
        int index = Integer.parseInt(v.getTag(R.id.tag_arrayid).toString());
        // Recorded before the toggle checks, so it changes even on deselect and is in place for
        // whatever runs after the category load.
        host.selectedAcronym = item.name;

        // Second tap on the selected letter collapses it: text back to #555555, arrow INVISIBLE
        // (4), selection -1, content GONE (8) and emptied.
        if (host.selectedLetter == index) {
            host.letterTexts.get(index).setTextColor(Color.parseColor("#555555"));
            host.letterImages.get(index).setVisibility(4);
            host.selectedLetter = -1;
            host.contentFour.setVisibility(8);
            host.contentFour.removeAllViews();
            return;
        }

        // -1 means no letter is selected, so there is no previous highlight to clear.
        if (host.selectedLetter != -1) {
            host.letterTexts.get(host.selectedLetter).setTextColor(Color.parseColor("#555555"));
            host.letterImages.get(host.selectedLetter).setVisibility(4);
        }
        host.letterTexts.get(index).setTextColor(host.getResources().getColor(R.color.hotpicture_popup__font_color_sub_clickfix));
        host.letterImages.get(index).setImageResource(R.drawable.sdk_type_down_select);
        host.letterImages.get(index).setVisibility(0);
        host.selectedLetter = index;

        // Nothing to filter yet: isEditing lets only one LoadCategoriesTask run even if several
        // letters are tapped; the highlight is already moved and no grid is built here.
        if (host.categoryList == null || host.categoryList.size() == 0) {
            if (!host.isEditing) {
                host.isEditing = true;
                host.loadingSubFour.showLoading("", R.anim.sdk_anim_loading_jh);
                host.new LoadCategoriesTask().execute(new String[0]);
            }
            return;
        }

        // Exact, case-sensitive match: tapping item.name "B" keeps only categories whose
        // getAcronymName() is "B".
        List<com.android.gifsep.data.CategoryItem> filtered = new ArrayList<>();
        for (int i = 0; i < host.categoryList.size(); i++) {
            if (item.name.equals(host.categoryList.get(i).getAcronymName())) {
                filtered.add(host.categoryList.get(i));
            }
        }

        // Zero matches shows the empty-content view in contentFour instead of an empty grid.
        if (filtered.size() == 0) {
            host.showNoContent(host.contentFour);
        } else {
            host.contentFour.removeAllViews();
            host.contentFour.setVisibility(0);
            host.showCategoryGrid(filtered);
        }
    }
}
