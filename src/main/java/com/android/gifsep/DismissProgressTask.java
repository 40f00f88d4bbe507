/*
 * Runnable that closes the activity's progress popup and clears its sendingFlag, without showing
 * any message.
 */
package com.android.gifsep;

class DismissProgressTask implements Runnable {
    final SendStatusListener owner;

    DismissProgressTask(SendStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.dismissProgressPopup();
        owner.activity.sendingFlag = false;
    }
}
