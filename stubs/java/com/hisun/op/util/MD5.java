// Stand-in for the hisun operator SDK's MD5 helper: a real MD5 of the UTF-8 bytes, as 32 lowercase
// hex digits.
package com.hisun.op.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    private static final MD5 INSTANCE = new MD5();

    public static MD5 getInstance() {
        return INSTANCE;
    }

    public String getMD532(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
