/*
 * Runnable that, when run, asks its HorizontalListView for a fresh layout pass.
 */
package com.nordalix.mybus.defines;

class LayoutRunnable implements Runnable {
    final HorizontalListView listView;

    LayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.requestLayout();
    }
}
