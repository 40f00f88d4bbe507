/*
 * Click handler bound to one row of the favorites adapter that keeps that row's view holder and
 * position. Only a click on the holder's actionButton is forwarded, as onItemAction(position) on
 * the adapter's activity; clicks from any other view are ignored.
 */
package com.nordalix.mybus.history;

class ZhanPaiHolderClickListener implements android.view.View.OnClickListener {

    final ZhanPaiCollectionActivity.FavListAdapter outer;
    private final ZhanPaiCollectionActivity.FavListAdapter.ViewHolder holder;
    private final int position;

    ZhanPaiHolderClickListener(ZhanPaiCollectionActivity.FavListAdapter outer,
                               ZhanPaiCollectionActivity.FavListAdapter.ViewHolder holder, int position) {
        this.outer = outer;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View v) {
        if (v == holder.actionButton) {
            this.outer.activity.onItemAction(position);
        }
    }
}
