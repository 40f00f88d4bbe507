/*
 * Runnable bound to a SendStatusListener whose run method does nothing.
 */
package com.android.gifsep;

class NullTask implements Runnable {
    final SendStatusListener owner;

    NullTask(SendStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
    }
}
