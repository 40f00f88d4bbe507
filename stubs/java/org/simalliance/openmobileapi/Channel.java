// Stand-in for the SIMalliance Open Mobile API's logical channel to a secure element applet.
package org.simalliance.openmobileapi;

import java.io.IOException;

public abstract class Channel {
    private boolean closed;

    protected Channel() {
    }

    public abstract byte[] transmit(byte[] command) throws IOException;

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
