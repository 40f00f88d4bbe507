/*
 * Opens a popup as wide as the screen below the given layout, showing the activity's
 * recommendation description. The popup is stored on the activity so that the dismiss listener on
 * its button can close it and clear the field.
 */
package com.android.gifsep.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.gifsep.sdk.R;

class ActivityPopupClickListener implements View.OnClickListener {
    final TheHotPicImageActivity.ImageGridAdapter owner;
    private final LinearLayout layout;

    ActivityPopupClickListener(TheHotPicImageActivity.ImageGridAdapter owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        View popupLayout = owner.activity.getLayoutInflater().inflate(R.layout.text_layout_popupwindow,
                null);
        owner.activity.sharePopup = new PopupWindow(popupLayout, owner.activity.screenWidth, ViewGroup.LayoutParams
                .WRAP_CONTENT);

        // On older Android releases a PopupWindow closes on outside touches only when it has a
        // background, so a 1x1 bitmap is supplied.
        owner.activity.sharePopup.setBackgroundDrawable(new BitmapDrawable(owner.activity.getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)));

        owner.activity.sharePopup.setOutsideTouchable(true);
        owner.activity.sharePopup.setFocusable(true);
        TextView showTitleText = (TextView) popupLayout
                .findViewById(R.id.showTitleText);

        Button popTitleButton = (Button) popupLayout.findViewById(R.id.popTitleButton);
        // The dismiss listener reaches the activity through this listener's owner chain to close
        // the popup.
        popTitleButton.setOnClickListener(new ActivityDismissPopupClickListener(this));

        // The text comes from the activity's recommendDescript at click time, not when the
        // listener was made.
        showTitleText.setText(owner.activity.recommendDescript);
        owner.activity.sharePopup.showAsDropDown(layout, 0, 0);
    }
}
