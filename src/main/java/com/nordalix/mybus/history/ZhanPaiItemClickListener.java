/*
 * Row tap handler that hands the tapped position straight to the activity's openItem method, with
 * no checks of its own.
 */
package com.nordalix.mybus.history;

class ZhanPaiItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ZhanPaiCollectionActivity activity;

    ZhanPaiItemClickListener(ZhanPaiCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        activity.openItem(position);
    }
}
