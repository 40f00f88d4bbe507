// Stand-in for the SIMalliance Open Mobile API's session with a secure element.
package org.simalliance.openmobileapi;

import java.io.IOException;

public abstract class Session {
    private boolean closed;

    protected Session() {
    }

    public abstract Channel openLogicalChannel(byte[] aid) throws IOException;

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
