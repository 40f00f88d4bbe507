/*
 * Opens a popup as wide as the screen below the activity's title image layout, showing the
 * recommendation description. The popup is kept on the activity so that the dismiss listener on
 * its button can close it and reset the field.
 */
package com.android.gifsep.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.gifsep.sdk.R;

class ShowTitlePopupClickListener implements View.OnClickListener {
    final TheHotPicImageActivity activity;

    ShowTitlePopupClickListener(TheHotPicImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        View popupLayout = activity.getLayoutInflater().inflate(R.layout.text_layout_popupwindow,
                null);

        activity.sharePopup = new PopupWindow(popupLayout, activity.screenWidth, ViewGroup.LayoutParams
                .WRAP_CONTENT);

        // On older Android releases a PopupWindow closes on outside touches only when it has a
        // background, so a 1x1 bitmap is supplied.
        activity.sharePopup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)));

        activity.sharePopup.setOutsideTouchable(true);
        activity.sharePopup.setFocusable(true);
        TextView showTitleText = (TextView) popupLayout
                .findViewById(R.id.showTitleText);

        Button popTitleButton = (Button) popupLayout.findViewById(R.id.popTitleButton);
        // The dismiss listener is given this listener so it can reach the activity holding the
        // popup.
        popTitleButton.setOnClickListener(new DismissPopupClickListener(this));

        // The text is read from the activity at click time, so later changes to the description
        // show on the next open.
        showTitleText.setText(activity.recommendDescript);
        activity.sharePopup.showAsDropDown(activity.titleImageLayout, 0, 0);
    }
}
