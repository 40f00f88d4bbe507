/*
 * Row tap handler for HuanChengCollectionActivity that copies six fields of the favorite at the
 * tapped position into a BookInfo. It serializes the BookInfo as the ZhanZhanSearchParam extra and
 * starts HcResultActivity. The mapping is positional: code goes to title, start time to author,
 * end time to publisher, name to isbn, color to cover URL and remark to summary.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.HcResultActivity;
import com.nordalix.mybus.defines.BookInfo;

class HuanChengItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final HuanChengCollectionActivity activity;

    HuanChengItemClickListener(HuanChengCollectionActivity activity) {
        this.activity = activity;
    }

    /**
     * Fields are taken from the static ZhanPaiCollectionActivity.favoriteList at this row's position,
     * so that vector must match this list's row order.
     */
    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, final int position, long id) {
        java.util.HashMap<String, Object> map = (java.util.HashMap<String, Object>) activity.dataList.get(position);
        BookInfo bookInfo = new BookInfo();
        bookInfo.setTitle(ZhanPaiCollectionActivity.favoriteList.elementAt(position).getCode());
        bookInfo.setAuthor(ZhanPaiCollectionActivity.favoriteList.elementAt(position).getStartTime());
        bookInfo.setPublisher(ZhanPaiCollectionActivity.favoriteList.elementAt(position).getEndTime());
        bookInfo.setIsbn(ZhanPaiCollectionActivity.favoriteList.elementAt(position).getName());
        bookInfo.setCoverUrl(ZhanPaiCollectionActivity.favoriteList.elementAt(position).getColor());
        bookInfo.setSummary(ZhanPaiCollectionActivity.favoriteList.elementAt(position).getRemark());
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("ZhanZhanSearchParam", bookInfo.toBytes());
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing HcResultActivity in the task to the top and
        // finishes the activities above it, rather than stacking a second copy.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, HcResultActivity.class);
        activity.startActivity(intent);
    }
}
