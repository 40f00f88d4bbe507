package standin.comic;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the comic reader's servers, which can't be had here, on 127.0.0.1. The client
 * (com.melvenia.common.ParamConfig) asks URL + action + ".hisun" by GET or form POST; an action is
 * answered by the first handler that knows it: the accounts ({@link ComicAccounts}), the orders
 * ({@link ComicOrders}) and the content handlers added with {@link #addHandler}. The reply is
 * gzipped when the request's isGzip header is "1", as the client's gzip calls read it. Besides:
 * protocol.html (the usage agreement) and the login library's Hessian service at /auth/hessian
 * ({@link CardLoginService}). Run alone: {@code java standin.comic.ComicServer [port]}.
 */
public class ComicServer {

    /** Answers the actions it knows with JSON; null for the others. */
    public interface Handler {
        String handle(String action, Map<String, String> form, Headers headers);
    }

    public final ComicAccounts accounts;
    public final ComicOrders orders;
    final CardLoginService cardLogin;
    private final List<Handler> handlers = new ArrayList<>();
    private HttpServer server;

    public ComicServer() {
        this(null);
    }

    /** @param catalog what the content server knows of opuses, for the orders (null: none free) */
    public ComicServer(ComicOrders.Catalog catalog) {
        accounts = new ComicAccounts();
        orders = new ComicOrders(accounts, catalog);
        cardLogin = new CardLoginService(accounts);
        handlers.add(accounts::handle);
        handlers.add(orders::handle);
    }

    /** The content handler over comic.txt (catalogue, detail, comments, pages), or null. */
    public ComicContent content;

    /** A server with the content data set, which is also the orders' catalogue. */
    public static ComicServer withContent() {
        ComicContent content = new ComicContent();
        ComicServer server = new ComicServer(content);
        content.accounts = server.accounts;
        content.orders = server.orders;
        server.content = content;
        return server.addHandler(content);
    }

    public ComicServer addHandler(Handler handler) {
        handlers.add(handler);
        return this;
    }

    /** Starts on 127.0.0.1 at the port, or at a free one when port is 0. */
    public ComicServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "comic-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The comic server's address for ParamConfig.setUrl / the comic.server.url property. */
    public String comicUrl() {
        return "http://127.0.0.1:" + port() + "/ClientAndroid/";
    }

    /** The login library's address for the loginsdk.server.url property. */
    public String loginSdkUrl() {
        return "http://127.0.0.1:" + port() + "/auth/hessian";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/auth/hessian")) {
                reply(ex, 200, cardLogin.handle(new ByteArrayInputStream(body)), "application/x-hessian", false);
                return;
            }
            if (path.endsWith("/protocol.html")) {
                reply(ex, 200, accounts.agreementPage().getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8",
                        false);
                return;
            }
            if (content != null && path.contains("/chapter/")) {
                Object[] r = content.pack(path, form(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders().getFirst("Range"));
                if (r[2] != null) {
                    ex.getResponseHeaders().set("Content-Range", (String) r[2]);
                }
                reply(ex, (Integer) r[0], (byte[]) r[1], "application/octet-stream", false);
                return;
            }
            String action = path.substring(path.lastIndexOf('/') + 1).replace(".hisun", "");
            Map<String, String> form = form(ex.getRequestURI().getRawQuery());
            if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                form.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            boolean gzip = "1".equals(ex.getRequestHeaders().getFirst("isGzip"));
            for (Handler h : handlers) {
                String json = h.handle(action, form, ex.getRequestHeaders());
                if (json != null) {
                    reply(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8", gzip);
                    return;
                }
            }
            reply(ex, 200, ComicAccounts.fail(1, "unknown action " + action).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=UTF-8", gzip);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, new byte[0], "text/plain", false);
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) {
            return m;
        }
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(i < 0 ? "" : kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void reply(HttpExchange ex, int status, byte[] data, String type, boolean gzip) throws IOException {
        if (gzip) {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(z)) {
                out.write(data);
            }
            data = z.toByteArray();
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        ComicServer s = withContent().start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("comic stand-in at " + s.comicUrl() + " , login library at " + s.loginSdkUrl());
    }
}
