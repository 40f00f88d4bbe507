/*
 * Applies a palette pick: the clicked cell's tag holds a color string, which becomes the
 * activity's text color and is shown in whichever content editor is visible.
 */
package com.android.gifsep;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final MMSEditorActivity activity;

    ColorItemClickListener(MMSEditorActivity mmseditoractivity) {
        activity = mmseditoractivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.textColorHex = (String) view.getTag();
        // Kept in a static field so the adapter can mark the chosen cell, and the notify call
        // below redraws it.
        MMSEditorActivity.selectedColorIndex = position;
        activity.typefaceColorAdapter.notifyDataSetChanged();
        // Only one editor is recolored; if neither is visible, only the stored color and index
        // change.
        if (activity.contentEditText.getVisibility() == View.VISIBLE) {
            activity.contentEditText.setTextColor(Color.parseColor(activity.textColorHex));
        } else if (activity.contentEditTextX.getVisibility() == View.VISIBLE) {
            activity.contentEditTextX.setTextColor(Color.parseColor(activity.textColorHex));
        }
    }
}
