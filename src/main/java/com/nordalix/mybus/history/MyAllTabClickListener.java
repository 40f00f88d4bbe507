/*
 * Tab click handler that switches the activity's ViewPager to page index 2, the third page.
 */
package com.nordalix.mybus.history;

class MyAllTabClickListener implements android.view.View.OnClickListener {

    final MyAllCollectionActivity activity;

    MyAllTabClickListener(MyAllCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        activity.viewPager.setCurrentItem(2);
    }
}
