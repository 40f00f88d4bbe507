/*
 * Click handler for the fragment's place row: the "全部" entry opens TheMainFragmentActivity, and
 * any other RowItem opens TheHotPicImageActivity with its id, name and action 1 as extras.
 */
package com.android.gifsep.fragment;

import android.content.Intent;
import android.view.View;

import com.android.gifsep.sdk.R;

class TypeRowFragmentNavigateClickListener implements View.OnClickListener {
    final TheTypeRowFragment host;

    TypeRowFragmentNavigateClickListener(TheTypeRowFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        RowItem item = (RowItem) v.getTag(R.id.tag_obj);
        int id = Integer.parseInt(v.getTag(R.id.tag_arrayid).toString());
        // Exact string comparison; any other name, including one with extra spaces, takes the
        // hot-picture branch.
        if (item.name.equals("全部")) {
            // Launched from the fragment, while the other branch launches through the clicked
            // view's Context.
            host.startActivity(new Intent(v.getContext(), TheMainFragmentActivity.class));
        } else {
            Intent intent = new Intent(v.getContext(), TheHotPicImageActivity.class);
            // Extras keys "placeId", "action" and "title" must match what TheHotPicImageActivity
            // reads.
            intent.putExtra("placeId", item.id);
            intent.putExtra("action", 1);
            intent.putExtra("title", item.name);
            v.getContext().startActivity(intent);
        }
    }
}
