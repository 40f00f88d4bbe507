/*
 * Runnable bound to a SendStatusListener whose run method does nothing.
 */
package com.android.gifsep;

class PlaceholderTask implements Runnable {
    final SendStatusListener owner;

    PlaceholderTask(SendStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
    }
}
