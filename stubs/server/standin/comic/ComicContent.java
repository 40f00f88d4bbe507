package standin.comic;

import com.sun.net.httpserver.Headers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the comic content server's catalogue actions (channel tabs, category conditions,
 * recommend page, latest and category lists, opus detail, catalogue pages, flowers, eggs,
 * favourites, comments, bookmarks, the URL-signing settings), answered in the JSON the client's
 * beans read ({code, msg, ...}). Every answer is computed from the data set in comic.txt and
 * what earlier requests stored in memory. Also the {@link ComicOrders.Catalog} the orders read.
 */
public class ComicContent implements ComicServer.Handler, ComicOrders.Catalog {

    public static final class Opus {
        String id, name, author, a, b, updated, desc;
        public int attention, chapters, free, pages, flowers, eggs;
        public final List<String[]> comments = new ArrayList<>();
        public final Set<String> favoredBy = new HashSet<>();
        /** user -> "contentId:page" of the last bookmark */
        public final Map<String, String> bookmarks = new HashMap<>();

        String contentId(int index) {
            return id + String.format("%03d", index);
        }

        int indexOf(String contentId) {
            if (contentId == null || !contentId.startsWith(id) || contentId.length() != id.length() + 3) {
                return -1;
            }
            int i = Integer.parseInt(contentId.substring(id.length()));
            return i >= 1 && i <= chapters ? i : -1;
        }
    }

    final Map<String, String[]> conds = new LinkedHashMap<>(); // input -> {name, "id:name,..."}
    final List<String[]> tabs = new ArrayList<>();
    final Map<String, String[]> nodes = new LinkedHashMap<>(); // id -> {title, opusIds}
    final List<String> banners = new ArrayList<>();
    public final Map<String, Opus> opuses = new LinkedHashMap<>();
    ComicAccounts accounts;
    /** The orders, for whether the user has the whole book (set by ComicServer.withContent). */
    ComicOrders orders;
    private int nextComment = 1;
    /** The plain URL-signing token; the client gets it AES-encrypted with the device key. */
    static final String SIGN_TOKEN = "comic-sign-token";

    public ComicContent() {
        try (InputStream in = ComicContent.class.getResourceAsStream("comic.txt")) {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null;) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\|");
                switch (f[0]) {
                case "cond": conds.put(f[1], new String[] { f[2], f[3] }); break;
                case "tab": tabs.add(new String[] { f[1], f[2] }); break;
                case "node": nodes.put(f[1], new String[] { f[2], f[3] }); break;
                case "banner": banners.add(f[1]); break;
                case "opus": {
                    Opus o = new Opus();
                    o.id = f[1]; o.name = f[2]; o.author = f[3]; o.a = f[4]; o.b = f[5]; o.updated = f[6];
                    o.attention = Integer.parseInt(f[7]); o.chapters = Integer.parseInt(f[8]);
                    o.free = Integer.parseInt(f[9]); o.pages = Integer.parseInt(f[10]); o.desc = f[11];
                    opuses.put(o.id, o);
                    break;
                }
                case "comment": opuses.get(f[1]).comments.add(new String[] { "c" + nextComment++, f[2], f[3], f[4] }); break;
                default: break;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the catalogue the orders read ----
    public boolean isFree(String opusId, String contentId) {
        Opus o = opuses.get(opusId);
        int i = o == null ? -1 : o.indexOf(contentId);
        return i >= 1 && i <= o.free;
    }

    public String opusName(String opusId) {
        Opus o = opuses.get(opusId);
        return o == null ? "" : o.name;
    }

    public String contentName(String opusId, String contentId) {
        Opus o = opuses.get(opusId);
        int i = o == null ? -1 : o.indexOf(contentId);
        return i < 0 ? "" : chapterName(i);
    }

    public float chapterPrice(String opusId) {
        return 1f;
    }

    public float wholePrice(String opusId) {
        Opus o = opuses.get(opusId);
        return o == null ? 0f : Math.max(1, (o.chapters - o.free) / 2);
    }

    static String chapterName(int index) {
        return "第" + index + "话";
    }

    String className(String input, String id) {
        String[] c = conds.get(input);
        if (c != null) {
            for (String kv : c[1].split(",")) {
                if (kv.startsWith(id + ":")) {
                    return kv.substring(id.length() + 1);
                }
            }
        }
        return "";
    }

    // ---- JSON ----
    static String q(String s) {
        return ComicAccounts.q(s);
    }

    static String ok(String fields) {
        return "{\"code\":0,\"msg\":\"\"" + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    static String classJson(String classId, String className, String parentId) {
        return "{\"classId\":" + q(classId) + ",\"className\":" + q(className) + ",\"parentId\":" + q(parentId) + "}";
    }

    String itemJson(Opus o) {
        return "{\"chann_id\":2,\"opus_id\":" + q(o.id) + ",\"opus_name\":" + q(o.name) + ",\"opus_url\":"
                + q("") + ",\"opus_attention\":" + o.attention + ",\"sum_count\":" + o.chapters
                + ",\"last_content_name\":" + q(chapterName(o.chapters)) + ",\"opus_desc\":" + q(o.desc)
                + ",\"opus_remark\":" + q(o.author) + ",\"status_value\":" + q(className("b", o.b)) + "}";
    }

    String listJson(List<Opus> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            sb.append(sb.length() > 0 ? "," : "").append(itemJson(all.get(i)));
        }
        int pages = (all.size() + size - 1) / size;
        return ok("\"list\":[" + sb + "],\"sumPage\":" + pages + ",\"sumLine\":" + all.size());
    }

    static int num(Map<String, String> form, String key, int dflt) {
        try {
            return Integer.parseInt(form.get(key));
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private String user(Headers headers) {
        ComicAccounts.Account a = accounts.user(headers);
        if (a != null) {
            return a.userId;
        }
        String device = headers.getFirst("deviceid");
        return "device:" + (device == null ? "" : device);
    }

    // ---- actions ----
    public synchronized String handle(String action, Map<String, String> form, Headers headers) {
        switch (action) {
        case "channel_tabs": {
            StringBuilder sb = new StringBuilder();
            for (String[] t : tabs) {
                sb.append(sb.length() > 0 ? "," : "").append(classJson(t[1], className(t[0], t[1]), t[0]));
            }
            return ok("\"list\":[" + sb + "]");
        }
        case "category_condition": {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String[]> c : conds.entrySet()) {
                StringBuilder kids = new StringBuilder();
                for (String kv : c.getValue()[1].split(",")) {
                    String[] p = kv.split(":");
                    kids.append(kids.length() > 0 ? "," : "").append(classJson(p[0], p[1], c.getKey()));
                }
                sb.append(sb.length() > 0 ? "," : "").append("{\"parentId\":" + q(c.getKey()) + ",\"value\":"
                        + q(c.getValue()[0]) + ",\"input\":" + q(c.getKey()) + ",\"mCateGoryClassChild\":[" + kids + "]}");
            }
            return ok("\"list\":[" + sb + "]");
        }
        case "channel_index": {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String[]> n : nodes.entrySet()) {
                List<Opus> list = nodeOpuses(n.getKey());
                String page = listJson(list, 1, 3);
                sb.append(sb.length() > 0 ? "," : "").append("{\"nodeId\":" + q(n.getKey()) + ",\"title\":"
                        + q(n.getValue()[0]) + ",\"page_size\":3," + page.substring(page.indexOf("\"list\"")));
            }
            return ok("\"list\":[" + sb + "],\"reconList\":[" + bannerJson() + "]");
        }
        case "node_opus_list":
            return listJson(nodeOpuses(form.get("node_id")), num(form, "page", 1), num(form, "page_size", 3));
        case "banner_list":
            return ok("\"bannerList\":[" + bannerJson() + "]");
        case "latest_opus_list": {
            List<Opus> list = new ArrayList<>(opuses.values());
            list.sort(Comparator.comparing((Opus o) -> o.updated).reversed());
            return listJson(list, num(form, "page", 1), num(form, "page_size", 15));
        }
        case "category_opus_list": {
            List<Opus> list = new ArrayList<>();
            for (Opus o : opuses.values()) {
                if (matches(form.get("a"), o.a) && matches(form.get("b"), o.b)) {
                    list.add(o);
                }
            }
            return listJson(list, num(form, "page", 1), num(form, "page_size", 15));
        }
        case "opus_detail":
        case "opus_catalogue": {
            Opus o = opuses.get(form.get("opus_id"));
            if (o == null) {
                return ComicAccounts.fail(1, "作品不存在");
            }
            String page = catalogue(o, "1".equals(form.get("order")), num(form, "page", 1), num(form, "page_size", 100));
            if (action.equals("opus_catalogue")) {
                return ok(page);
            }
            return ok("\"baseInfo\":" + baseInfo(o, user(headers)) + "," + page + ",\"classesName\":["
                    + classJson(o.a, className("a", o.a), "a") + "," + classJson(o.b, className("b", o.b), "b") + "]");
        }
        case "opus_flower":
        case "opus_egg": {
            Opus o = opuses.get(form.get("opus_id"));
            if (o == null) {
                return ComicAccounts.fail(1, "作品不存在");
            }
            if (action.equals("opus_flower")) {
                o.flowers++;
            } else {
                o.eggs++;
            }
            return ok("\"jf_hint\":" + q(""));
        }
        case "favorite_add":
        case "favorite_delete": {
            Opus o = opuses.get(form.get("opus_id"));
            if (o == null) {
                return ComicAccounts.fail(1, "作品不存在");
            }
            boolean changed = action.equals("favorite_add") ? o.favoredBy.add(user(headers)) : o.favoredBy.remove(user(headers));
            return changed ? ok("\"jf_hint\":" + q("")) : ComicAccounts.fail(1, action.equals("favorite_add") ? "已收藏" : "未收藏");
        }
        case "comment_list": {
            Opus o = opuses.get(form.get("opus_id"));
            if (o == null) {
                return ComicAccounts.fail(1, "作品不存在");
            }
            int page = num(form, "page", 1), size = num(form, "page_size", 12);
            StringBuilder sb = new StringBuilder();
            for (int i = (page - 1) * size; i < Math.min(o.comments.size(), page * size); i++) {
                String[] c = o.comments.get(o.comments.size() - 1 - i); // newest first
                sb.append(sb.length() > 0 ? "," : "").append("{\"commentId\":" + q(c[0]) + ",\"userName\":" + q(c[1])
                        + ",\"userUrl\":\"\",\"commentContent\":" + q(c[2]) + ",\"commentTime\":" + q(c[3]) + "}");
            }
            return ok("\"list\":[" + sb + "],\"sumPage\":" + ((o.comments.size() + size - 1) / size) + ",\"sumLine\":"
                    + o.comments.size());
        }
        case "comment_add": {
            Opus o = opuses.get(form.get("opus_id"));
            String text = form.get("content");
            if (o == null || text == null || text.trim().isEmpty() || text.length() > 250) {
                return ComicAccounts.fail(1, "评论失败");
            }
            ComicAccounts.Account a = accounts.user(headers);
            String name = a == null ? "游客" : a.userId;
            o.comments.add(new String[] { "c" + nextComment++, name, text,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
            return "{\"code\":0,\"msg\":\"评论成功\",\"info\":{\"is_checked\":1},\"jf_hint\":\"\"}";
        }
        case "bookmark_add": {
            Opus o = opuses.get(form.get("opus_id"));
            if (o == null || o.indexOf(form.get("content_id")) < 0 || num(form, "page", 0) < 1 || num(form, "page", 0) > o.pages) {
                return ComicAccounts.fail(1, "书签失败");
            }
            o.bookmarks.put(user(headers), form.get("content_id") + ":" + form.get("page"));
            return ok("");
        }
        case "content_info": {
            Opus o = opuses.get(form.get("opus_id"));
            int i = o == null ? -1 : o.indexOf(form.get("content_id"));
            if (i < 0) {
                return ComicAccounts.fail(1, "章节不存在");
            }
            return ok("\"channelId\":2,\"opusId\":" + q(o.id) + ",\"opusName\":" + q(o.name) + ",\"contentId\":"
                    + q(o.contentId(i)) + ",\"contentName\":" + q(chapterName(i)) + ",\"indexId\":" + i + ",\"isFree\":"
                    + (i <= o.free ? 1 : 0) + ",\"prevContentId\":" + q(i > 1 ? o.contentId(i - 1) : "")
                    + ",\"nextContentId\":" + q(i < o.chapters ? o.contentId(i + 1) : "") + ",\"quality\":1,\"url\":"
                    + q(headers.getFirst("Host") == null ? "" : "http://" + headers.getFirst("Host") + "/chapter/" + o.contentId(i) + ".pack")
                    + ",\"isOnline\":true,\"isFavorValue\":" + (o.favoredBy.contains(user(headers)) ? 1 : 0));
        }
        case "plugin_catalogue": {
            Opus o = opuses.get(form.get("opus_id"));
            if (o == null) {
                return ComicAccounts.fail(1, "作品不存在");
            }
            return ok(catalogue(o, "1".equals(form.get("order")), num(form, "page", 1), num(form, "page_size", 100)));
        }
        case "random_opus": {
            List<Opus> list = new ArrayList<>(opuses.values());
            java.util.Collections.shuffle(list);
            return listJson(list, 1, num(form, "num", 3));
        }
        case "setting_config":
            return ok("\"time\":" + System.currentTimeMillis() + ",\"token\":"
                    + q(ComicCrypto.encrypt(ComicCrypto.USER_KEY, SIGN_TOKEN)) + ",\"invalidTime\":3600000");
        default:
            return null;
        }
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || "0".equals(wanted) || wanted.equals(value);
    }

    private List<Opus> nodeOpuses(String nodeId) {
        List<Opus> list = new ArrayList<>();
        String[] n = nodes.get(nodeId);
        if (n != null) {
            for (String id : n[1].split(",")) {
                list.add(opuses.get(id));
            }
        }
        return list;
    }

    private String bannerJson() {
        StringBuilder sb = new StringBuilder();
        for (String id : banners) {
            Opus o = opuses.get(id);
            sb.append(sb.length() > 0 ? "," : "").append("{\"channelId\":2,\"opusId\":" + q(o.id) + ",\"opusName\":"
                    + q(o.name) + ",\"opusUrl\":\"\",\"link_type\":1}");
        }
        return sb.toString();
    }

    private String baseInfo(Opus o, String user) {
        return "{\"channelId\":2,\"opusId\":" + q(o.id) + ",\"opusName\":" + q(o.name) + ",\"opusDesc\":" + q(o.desc)
                + ",\"authorName\":" + q(o.author) + ",\"update_time\":" + q(o.updated) + ",\"lastContentName\":"
                + q(chapterName(o.chapters)) + ",\"sum_count\":" + o.chapters + ",\"attention\":" + o.attention
                + ",\"commentNum\":" + o.comments.size() + ",\"flowerNum\":" + o.flowers + ",\"eggNum\":" + o.eggs
                + ",\"favorNum\":" + o.favoredBy.size() + ",\"isFavorValue\":" + (o.favoredBy.contains(user) ? 1 : 0)
                + ",\"isSupportWhole\":1,\"isWholeOrderedValue\":" + (orders != null && orders.hasWhole(user, o.id) ? 1 : 0)
                + ",\"wholeOrderId\":" + q("w" + o.id) + ",\"hw_content\":" + q(o.id) + ",\"product_money\":"
                + q(String.valueOf(wholePrice(o.id))) + ",\"wholeProductPrice\":" + q(String.valueOf(wholePrice(o.id)))
                + "}";
    }

    /** One catalogue page: chapters 1..n, or n..1 when reversed. */
    private String catalogue(Opus o, boolean reversed, int page, int size) {
        StringBuilder sb = new StringBuilder();
        int from = (page - 1) * size;
        for (int k = from; k < Math.min(o.chapters, from + size); k++) {
            int i = reversed ? o.chapters - k : k + 1;
            sb.append(sb.length() > 0 ? "," : "").append("{\"channelId\":2,\"opusId\":" + q(o.id) + ",\"contentId\":"
                    + q(o.contentId(i)) + ",\"contentName\":" + q(chapterName(i)) + ",\"indexId\":" + i
                    + ",\"nextContentId\":" + q(i < o.chapters ? o.contentId(i + 1) : "") + ",\"isFreeValue\":"
                    + (i <= o.free ? 1 : 0) + ",\"quality\":1,\"pkgSize\":" + (o.pages * 2048) + "}");
        }
        return "\"list\":[" + sb + "],\"sumPage\":" + ((o.chapters + size - 1) / size) + ",\"sumLine\":" + o.chapters;
    }

    // ---- chapter packs ----

    /**
     * A chapter's packed file at /chapter/<contentId>.pack?st=..&e=..: 4-byte length, the index
     * text (fileName,offset,length,width,height a line), then the pages (one-colour PNGs). The
     * address must carry a valid signature (SettingConfigDP.getRedirectUrl: st = URL-safe
     * Base64 of MD5(token + path + e), e not yet past); a byte range may be asked with Range.
     * Returns null when the path is none of these, else {status, bytes, content range or null}.
     */
    public synchronized Object[] pack(String path, Map<String, String> query, String range) {
        String contentId = path.substring(path.lastIndexOf('/') + 1).replace(".pack", "");
        Opus o = null;
        for (Opus c : opuses.values()) {
            if (c.indexOf(contentId) > 0) {
                o = c;
            }
        }
        if (o == null) {
            return new Object[] { 404, new byte[0], null };
        }
        if (!signed(path, query.get("st"), query.get("e"))) {
            return new Object[] { 403, new byte[0], null };
        }
        byte[] all = packBytes(o, o.indexOf(contentId));
        if (range == null || !range.startsWith("bytes=")) {
            return new Object[] { 200, all, null };
        }
        String[] r = range.substring(6).split("-");
        int from = Integer.parseInt(r[0]);
        int to = r.length > 1 && !r[1].isEmpty() ? Math.min(Integer.parseInt(r[1]), all.length - 1) : all.length - 1;
        byte[] part = java.util.Arrays.copyOfRange(all, from, to + 1);
        return new Object[] { 206, part, "bytes " + from + "-" + to + "/" + all.length };
    }

    static boolean signed(String path, String st, String e) {
        try {
            if (st == null || e == null || Long.parseLong(e) * 1000 < System.currentTimeMillis()) {
                return false;
            }
            byte[] md5 = hex(ComicCrypto.md5(SIGN_TOKEN + path + e));
            String want = java.util.Base64.getEncoder().encodeToString(md5).replace("+", "-").replace("/", "_")
                    .replace("=", "");
            return want.equals(st);
        } catch (Exception ex) {
            return false;
        }
    }

    private static byte[] hex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    static byte[] packBytes(Opus o, int chapter) {
        List<byte[]> pages = new ArrayList<>();
        StringBuilder index = new StringBuilder();
        int w = 60, h = 80;
        for (int p = 0; p < o.pages; p++) {
            // a colour per page, so the pages tell apart
            int rgb = java.awt.Color.HSBtoRGB((chapter * 7 + p) / 13f, 0.5f, 0.9f);
            pages.add(png(w, h, rgb));
        }
        // offsets are counted from the file's start, so the index's own length goes in first
        int headLen = 0;
        for (int last = -1; headLen != last; ) {
            last = headLen;
            index.setLength(0);
            int offset = 4 + headLen;
            for (int p = 0; p < pages.size(); p++) {
                index.append(String.format("p%03d.png,%d,%d,%d,%d%n", p, offset, pages.get(p).length, w, h));
                offset += pages.get(p).length;
            }
            headLen = index.toString().getBytes(StandardCharsets.UTF_8).length;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] text = index.toString().getBytes(StandardCharsets.UTF_8);
        out.write(text.length >>> 24);
        out.write(text.length >>> 16);
        out.write(text.length >>> 8);
        out.write(text.length);
        out.write(text, 0, text.length);
        for (byte[] b : pages) {
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    /** A one-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8);
                    raw.write(rgb);
                }
            }
            java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
                raw.writeTo(d);
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
            java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h);
            ihdr.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
