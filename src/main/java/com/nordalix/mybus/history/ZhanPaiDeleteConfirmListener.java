/*
 * Delete confirmation handler that looks up the row by name in the activity's nameList at click
 * time and asks the activity to delete that index.
 */
package com.nordalix.mybus.history;

class ZhanPaiDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ZhanPaiCollectionActivity activity;
    private final String name;

    ZhanPaiDeleteConfirmListener(ZhanPaiCollectionActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // If the name is no longer in the list, indexOf gives -1 and that value goes to
        // deleteItem.
        int idx = activity.nameList.indexOf(name);
        activity.deleteItem(idx);
    }
}
