package standin.gifsep;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the greeting-card ("heka") content server, which can't be had here. One HTTP server
 * on 127.0.0.1 speaks the wire format that com.android.gifsep.util.QttHttpInputStream writes:
 * the request {'head':{..},'body':{..}} (body values URL-encoded) is AES-encrypted with the key
 * handed out by /client/cryptogramkey (the cipher of com.android.gifsep.crypto.Crypto) and sent as
 * ?get= or as the form field post=, with the headers cryptogramId and useCryptogram. The answer is
 * JSON ("code":"000000" for success), encrypted with the same key once the client holds a key id.
 * Paths are registered by name ({@link #register}); the browsing paths live in {@link Catalog},
 * which computes every list from catalog.txt. It also serves the pictures (the CDN paths /images/...
 * and its own /img/ links): a one-colour PNG, or for .gif paths a two-frame animated GIF. Run alone: {@code java standin.gifsep.CardServer [port]}.
 */
public class CardServer {

    /** A path's answer: the decoded head and body give the reply's JSON text. */
    public interface Handler {
        String handle(Map<String, String> head, Map<String, String> body) throws Exception;
    }

    /** The context path of the app's baseUrl. */
    public static final String CONTEXT = "/caiman";

    public final Catalog catalog;
    public final SendOrders sendOrders;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
    private HttpServer server;

    public CardServer() {
        register("/client/cryptogramkey", (h, b) -> {
            String id = UUID.randomUUID().toString().replace("-", "");
            return "{" + Json.ok() + "," + Json.str("cryptogramId", id) + "," + Json.str("cryptogramKey", keyOf(id)) + "}";
        });
        catalog = new Catalog(this);
        sendOrders = new SendOrders(this);
    }

    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Starts on 127.0.0.1 at the port, or at a free one when port is 0. */
    public CardServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "card-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's ApiConfig.baseUrl for this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + CONTEXT;
    }

    /** The app's UrlBuilder.cdnUrl for this server (it serves the CDN's /images/ paths). */
    public String cdnUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The key of a key id: derived from the id, so every id the server handed out stays valid. */
    static String keyOf(String id) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("card-standin:" + id).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"));
        return c;
    }

    static String encrypt(String text, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String text, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        String file = ex.getRequestURI().getPath();
        if (file.startsWith(CONTEXT + "/img/") || file.startsWith("/images/")) {
            boolean gif = file.endsWith(".gif");
            byte[] png = gif ? gif(file.hashCode()) : png(file.hashCode());
            ex.getResponseHeaders().set("Content-Type", gif ? "image/gif" : "image/png");
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.getResponseBody().close();
            return;
        }
        String reply;
        String cryptogramId = ex.getRequestHeaders().getFirst("cryptogramId");
        String key = cryptogramId == null || cryptogramId.isEmpty() ? "" : keyOf(cryptogramId);
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(CONTEXT)) {
                path = path.substring(CONTEXT.length());
            }
            Handler handler = handlers.get(path);
            Map<String, String> head = new LinkedHashMap<String, String>();
            Map<String, String> body = new LinkedHashMap<String, String>();
            String sealed = ex.getRequestMethod().equalsIgnoreCase("GET")
                    ? form(ex.getRequestURI().getRawQuery()).get("get")
                    : form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).get("post");
            if (sealed != null && !sealed.isEmpty()) {
                String plain = decrypt(sealed, key);
                int b = plain.indexOf("'body':");
                parseInto(plain.substring(0, b < 0 ? plain.length() : b), head, false);
                if (b >= 0) {
                    parseInto(plain.substring(b), body, true);
                }
            }
            reply = handler == null ? Json.fail("999404", "接口不存在") : handler.handle(head, body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Json.fail("999999", "服务器异常");
        }
        byte[] data = (cryptogramId == null || cryptogramId.isEmpty() ? reply : encryptQuietly(reply, key))
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static String encryptQuietly(String reply, String key) {
        try {
            return encrypt(reply, key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern PAIR = Pattern.compile("'([^']*)':'([^']*)'");

    /** Reads the 'k':'v' pairs of the client's single-quoted request; body values are URL-encoded. */
    static void parseInto(String text, Map<String, String> into, boolean urlEncoded) {
        Matcher m = PAIR.matcher(text);
        while (m.find()) {
            into.put(m.group(1), urlEncoded ? URLDecoder.decode(m.group(2), StandardCharsets.UTF_8) : m.group(2));
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (s == null) {
            return m;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    /** A 60x75 placeholder picture in one colour (taken from the name's hash). */
    static byte[] png(int seed) throws IOException {
        int w = 60, h = 75;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(0x40 + (seed & 0x7f));
                raw.write(0x40 + ((seed >> 8) & 0x7f));
                raw.write(0x40 + ((seed >> 16) & 0x7f));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /** A 60x75 animated GIF of two one-colour frames (colours from the name's hash), 200 ms each. */
    static byte[] gif(int seed) throws IOException {
        int w = 60, h = 75;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("GIF89a".getBytes(StandardCharsets.US_ASCII));
        out.write(new byte[] {(byte) w, 0, (byte) h, 0, (byte) 0x81, 0, 0});
        for (int c = 0; c < 4; c++) {
            out.write(new byte[] {(byte) (0x40 + ((seed >> (c * 5)) & 0x7f)), (byte) (0x40 + c * 0x30), (byte) (0xc0 - c * 0x30)});
        }
        out.write(new byte[] {0x21, (byte) 0xff, 11});
        out.write("NETSCAPE2.0".getBytes(StandardCharsets.US_ASCII));
        out.write(new byte[] {3, 1, 0, 0, 0});
        for (int frame = 0; frame < 2; frame++) {
            out.write(new byte[] {0x21, (byte) 0xf9, 4, 0, 20, 0, 0, 0});
            out.write(new byte[] {0x2c, 0, 0, 0, 0, (byte) w, 0, (byte) h, 0, 0, 2});
            // LZW with 3-bit codes: a clear code before every pair of pixels keeps the code width at 3
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            int acc = 0, bits = 0;
            for (int i = 0; i <= w * h; i++) {
                int[] codes = i == w * h ? new int[] {5} : i % 2 == 0 ? new int[] {4, frame + 1} : new int[] {frame + 1};
                for (int code : codes) {
                    acc |= code << bits;
                    bits += 3;
                    while (bits >= 8) {
                        data.write(acc & 0xff);
                        acc >>= 8;
                        bits -= 8;
                    }
                }
            }
            if (bits > 0) {
                data.write(acc & 0xff);
            }
            byte[] d = data.toByteArray();
            for (int i = 0; i < d.length; i += 255) {
                int n = Math.min(255, d.length - i);
                out.write(n);
                out.write(d, i, n);
            }
            out.write(0);
        }
        out.write(0x3b);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    public static void main(String[] args) throws Exception {
        CardServer s = new CardServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        System.out.println("card stand-in at " + s.baseUrl() + " (pictures at " + s.cdnUrl() + ")");
        Thread.currentThread().join();
    }
}
