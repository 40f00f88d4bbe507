package standin.comic;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The comic server's side of the ciphers the client uses (com.brinevik.framwork.encrypt): AES/ECB
 * with the MD5 of the key, Base64 text; the QD key of the user time and order source; the device
 * key of passwords; and the request signature of the "msg" header.
 */
final class ComicCrypto {

    static final String QD_KEY = "comic-qd-key";
    static final String USER_KEY = "comic-device-key";
    /** The APK signature MD5 the client signs requests with (HdmManager.signMD5). */
    static final String SIGN_KEY = "5D345CEC413A7DA41BA83DA16C293419";

    private ComicCrypto() {
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec key(String key) {
        String hex = md5(key);
        byte[] k = new byte[16];
        for (int i = 0; i < 16; i++) {
            k[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new SecretKeySpec(k, "AES");
    }

    static String encrypt(String key, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key(key));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** null when the text is no cipher text of this key. */
    static String decrypt(String key, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key(key));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The user a request is signed for: the "msg" header is rand##userId|time|action|md5(userId +
     * time + key + action). null for an unsigned, wrongly signed or anonymous ("hisun") request.
     */
    static String signedUser(String msg) {
        if (msg == null || msg.indexOf("##") < 0) {
            return null;
        }
        String[] f = msg.substring(msg.indexOf("##") + 2).split("\\|", -1);
        if (f.length != 4 || !md5(f[0] + f[1] + SIGN_KEY + f[2]).equals(f[3]) || "hisun".equals(f[0])) {
            return null;
        }
        return f[0];
    }
}
