// Stand-in for the SIMalliance Open Mobile API's SEService: this device has no secure element. The
// service connects (callback posted on the main thread) and has no reader, unless a test installs
// readers of its own through installReaders.
package org.simalliance.openmobileapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SEService {
    private static Reader[] installed = new Reader[0];

    private volatile boolean connected;

    public interface CallBack {
        void serviceConnected(SEService service);
    }

    public SEService(Context context, final CallBack listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                connected = true;
                if (listener != null) listener.serviceConnected(SEService.this);
            }
        });
    }

    /** Test hook: the readers that services report from now on. */
    public static void installReaders(Reader... readers) {
        installed = readers == null ? new Reader[0] : readers.clone();
    }

    public Reader[] getReaders() {
        // Unconnected, this stub returns no readers; the real service throws
        // IllegalStateException.
        return connected ? installed.clone() : new Reader[0];
    }

    public boolean isConnected() {
        return connected;
    }

    public void shutdown() {
        connected = false;
    }
}
