/*
 * Click handler bound to one grid item that passes that same item to the activity's editor through
 * the adapter it belongs to.
 */
package com.android.gifsep.fragment;

import android.view.View;

class ActivityItemActionListenerSecond implements View.OnClickListener {
    private final com.android.gifsep.jp.ImageItem item;

    final TheHotPicImageActivity.ImageGridAdapter owner;

    ActivityItemActionListenerSecond(TheHotPicImageActivity.ImageGridAdapter owner, com.android.gifsep.jp.ImageItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.activity.openEditor(item);
    }
}
