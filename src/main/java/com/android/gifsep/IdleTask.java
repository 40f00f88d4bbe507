/*
 * Runnable bound to a SendStatusListener whose run method does nothing.
 */
package com.android.gifsep;

class IdleTask implements Runnable {
    final SendStatusListener owner;

    IdleTask(SendStatusListener owner) {
        this.owner = owner;
    }

    public void run() {
    }
}
