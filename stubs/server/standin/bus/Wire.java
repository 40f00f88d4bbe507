package standin.bus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes a bean of the app's binary protocol by its field order (DataOutputStream, big-endian),
 * for the beans that are not in the build; nested records go as int length + bytes.
 */
class Wire {
    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buf);

    Wire utf(String s) {
        try {
            out.writeUTF(s == null ? "" : s);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    Wire i(int v) {
        try {
            out.writeInt(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    Wire bool(boolean v) {
        try {
            out.writeBoolean(v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** A nested record: int length, then its bytes. */
    Wire bytes(byte[] b) {
        i(b.length);
        try {
            out.write(b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    byte[] toBytes() {
        return buf.toByteArray();
    }
}
