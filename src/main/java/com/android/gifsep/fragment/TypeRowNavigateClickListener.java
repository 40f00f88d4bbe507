/*
 * Click handler for TheTypeRowActivity's place row, choosing the target screen from each view's
 * RowItem.
 */
package com.android.gifsep.fragment;

import android.content.Intent;
import android.view.View;

import com.android.gifsep.sdk.R;

// The "全部" entry opens the main screen; other entries open the hot-picture list for their place.
class TypeRowNavigateClickListener implements View.OnClickListener {
    final TheTypeRowActivity host;

    TypeRowNavigateClickListener(TheTypeRowActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        RowItem item = (RowItem) v.getTag(R.id.tag_obj);
        int id = Integer.parseInt(v.getTag(R.id.tag_arrayid).toString());
        // Exact string match; every other name is treated as a place.
        if (item.name.equals("全部")) {
            // Starts from the activity, while the place branch uses the clicked view's Context.
            host.startActivity(new Intent(v.getContext(), TheMainFragmentActivity.class));
        } else {
            Intent intent = new Intent(v.getContext(), TheHotPicImageActivity.class);
            // Keys "placeId", "action" and "title" must match the extras TheHotPicImageActivity
            // reads; action is always 1 here.
            intent.putExtra("placeId", item.id);
            intent.putExtra("action", 1);
            intent.putExtra("title", item.name);
            v.getContext().startActivity(intent);
        }
    }
}
