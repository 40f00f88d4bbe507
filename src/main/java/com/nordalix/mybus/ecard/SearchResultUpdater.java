/*
 * Puts the stored card number into the input field and moves the cursor to its end, then starts a
 * search.
 */
package com.nordalix.mybus.ecard;

class SearchResultUpdater implements Runnable {
    
    final ECardSearchActivity activity;
    
    SearchResultUpdater(ECardSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.cardNumberInput.setText(activity.cardNumber);
        activity.moveCursorToEnd(activity.cardNumberInput);
        activity.search();
    }
}
