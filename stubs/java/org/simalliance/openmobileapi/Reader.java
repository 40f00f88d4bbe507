// Stand-in for the SIMalliance Open Mobile API's secure element reader. The device has none; a
// test may subclass it to answer as a card would.
package org.simalliance.openmobileapi;

import java.io.IOException;

public abstract class Reader {
    protected Reader() {
    }

    public abstract Session openSession() throws IOException;
}
