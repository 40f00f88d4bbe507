package standin.comic;

import com.sun.net.httpserver.Headers;

import java.time.Clock;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static standin.comic.ComicAccounts.fail;
import static standin.comic.ComicAccounts.ok;
import static standin.comic.ComicAccounts.q;
import static standin.comic.ComicAccounts.value;

/**
 * The comic purchase server's part of the comic stand-in. It keeps each user's orders (single
 * chapters and whole books) and pays only from the manbi balance kept by {@link ComicAccounts}:
 * phone-bill payment ("0") needs the carrier's billing, which can't be had, so it is refused, and a
 * carrier SMS charge stays unpaid (pending, then failed) because no charge SMS ever arrives. A
 * content may be read only when it is free or ordered by the signed-in user.
 * Products: a chapter is "c{opusId}_{contentId}" (product type 1), a whole book "w{opusId}"
 * (product type 2); prices come from the {@link Catalog}.
 */
public class ComicOrders {

    /** What the content server knows of an opus: which chapters are free, names and prices. */
    public interface Catalog {
        boolean isFree(String opusId, String contentId);

        String opusName(String opusId);

        String contentName(String opusId, String contentId);

        float chapterPrice(String opusId);

        float wholePrice(String opusId);
    }

    /** No chapter free; chapters cost 1 and whole books 5. */
    public static final Catalog PLAIN = new Catalog() {
        public boolean isFree(String opusId, String contentId) {
            return false;
        }

        public String opusName(String opusId) {
            return "作品" + opusId;
        }

        public String contentName(String opusId, String contentId) {
            return "第" + contentId + "话";
        }

        public float chapterPrice(String opusId) {
            return 1f;
        }

        public float wholePrice(String opusId) {
            return 5f;
        }
    };

    /** A carrier charge waiting for the user's SMS. */
    private static final class Charge {
        final String userId;
        final String productId;
        final long created;

        Charge(String userId, String productId, long created) {
            this.userId = userId;
            this.productId = productId;
            this.created = created;
        }
    }

    /** How long a carrier charge waits for its SMS before it counts as failed. */
    static final long CHARGE_WAIT_MS = 30000;

    private final ComicAccounts accounts;
    private final Catalog catalog;
    private final Clock clock;
    private final Map<String, Set<String>> ordered = new LinkedHashMap<>();
    private final Map<String, Charge> charges = new LinkedHashMap<>();
    private int nextCharge = 1;

    public ComicOrders(ComicAccounts accounts, Catalog catalog) {
        this(accounts, catalog, Clock.systemDefaultZone());
    }

    public ComicOrders(ComicAccounts accounts, Catalog catalog, Clock clock) {
        this.accounts = accounts;
        this.catalog = catalog == null ? PLAIN : catalog;
        this.clock = clock;
    }

    /** Whether the user may read the content: free, or the chapter or its whole book ordered. */
    public synchronized boolean canRead(String userId, String opusId, String contentId) {
        Set<String> mine = ordered.get(userId);
        return catalog.isFree(opusId, contentId)
                || (mine != null && (mine.contains("c" + opusId + "_" + contentId) || mine.contains("w" + opusId)));
    }

    /** Whether the user ordered the whole book. */
    public synchronized boolean hasWhole(String userId, String opusId) {
        Set<String> mine = ordered.get(userId);
        return mine != null && mine.contains("w" + opusId);
    }

    /** The reply to a purchase action, or null when the action is not one of these. */
    public synchronized String handle(String action, Map<String, String> form, Headers headers) {
        ComicAccounts.Account user = accounts.user(headers);
        String opusId = value(form, "opus_id");
        switch (action) {
        case "content_auth": {
            String contentId = value(form, "content_id");
            boolean canUse = canRead(user == null ? null : user.userId, opusId, contentId);
            StringBuilder sb = new StringBuilder("{\"code\":0,\"msg\":\"\",\"cpId\":\"cp01\",\"opusName\":")
                    .append(q(catalog.opusName(opusId))).append(",\"contentName\":")
                    .append(q(catalog.contentName(opusId, contentId))).append(",\"canUse\":").append(canUse ? 1 : 0)
                    .append(",\"orderList\":[");
            if (!canUse) {
                float balance = user == null ? 0f : user.manbi;
                sb.append(product("c" + opusId + "_" + contentId, "单话购买", catalog.chapterPrice(opusId), "1",
                        contentId, balance)).append(',');
                sb.append(product("w" + opusId, "整部购买", catalog.wholePrice(opusId), "2", contentId, balance));
            }
            return sb.append("]}").toString();
        }
        case "whole_order_state": {
            Set<String> mine = user == null ? null : ordered.get(user.userId);
            boolean whole = mine != null && mine.contains("w" + opusId);
            return "{\"code\":0,\"msg\":\"\",\"isWholeOrderedValue\":" + (whole ? 1 : 0) + "}";
        }
        case "consume_type": {
            float price = parse(value(form, "discount_price"), parse(value(form, "price"), price(value(form,
                    "product_id"))));
            boolean coins = user != null && user.manbi >= price;
            return "{\"code\":0,\"msg\":\"\",\"info\":{\"spendingType\":" + q(coins ? "1" : "0") + ",\"price\":" + price
                    + ",\"coinsTips\":" + q("漫币余额：" + (user == null ? 0f : user.manbi)) + "}}";
        }
        case "order_opus":
            return pay(user, value(form, "product_id"), value(form, "pay_type"));
        case "subscribe_product": {
            String[] src = source(value(form, "source"));
            if (src == null) {
                return fail(1, "订购请求校验失败");
            }
            return pay(user, src[0], src[6]);
        }
        case "telecom_charge_info":
        case "unicom_charge_info": {
            if (user == null) {
                return fail(1, "请先登录");
            }
            String code = (action.startsWith("telecom") ? "T" : "U") + (nextCharge++);
            charges.put(code, new Charge(user.userId, value(form, "product_id"), clock.millis()));
            return "{\"code\":0,\"msg\":\"\",\"accessCode\":\"10658\",\"chargeCode\":" + q(code) + ",\"orderNo\":"
                    + q(code) + "}";
        }
        case "telecom_charge_result":
        case "unicom_charge_result": {
            Charge c = charges.get(value(form, "code"));
            if (c == null) {
                return fail(1, "订单不存在");
            }
            if (clock.millis() - c.created < CHARGE_WAIT_MS) {
                return fail(2, "等待扣费短信");
            }
            charges.remove(value(form, "code"));
            return fail(1, "未收到扣费短信，支付失败");
        }
        default:
            return null;
        }
    }

    private String pay(ComicAccounts.Account user, String productId, String payType) {
        if (user == null) {
            return fail(1, "请先登录");
        }
        Set<String> mine = ordered.computeIfAbsent(user.userId, k -> new HashSet<>());
        if (mine.contains(productId)) {
            return fail(1, "已购买过");
        }
        if (!"1".equals(payType)) {
            return fail(1, "话费支付暂不可用，支付失败");
        }
        float price = price(productId);
        if (price < 0) {
            return fail(1, "产品不存在");
        }
        if (user.manbi < price) {
            return fail(1, "漫币余额不足");
        }
        user.manbi -= price;
        mine.add(productId);
        return ok("购买成功");
    }

    /** The price of a product id, or -1 for none. */
    private float price(String productId) {
        if (productId.startsWith("w") && productId.length() > 1) {
            return catalog.wholePrice(productId.substring(1));
        }
        int u = productId.indexOf('_');
        if (productId.startsWith("c") && u > 1) {
            return catalog.chapterPrice(productId.substring(1, u));
        }
        return -1f;
    }

    private static String product(String id, String name, float price, String type, String contentId, float balance) {
        return "{\"id\":" + q(id) + ",\"name\":" + q(name + "：" + price + "元") + ",\"desc\":\"\",\"price\":" + price
                + ",\"tips\":\"\",\"coinsTip\":" + q("漫币余额：" + balance) + ",\"hwContentId\":" + q(contentId)
                + ",\"spendingType\":" + q(balance >= price ? "1" : "0") + ",\"productType\":" + q(type)
                + ",\"isCombo\":0}";
    }

    /**
     * The order source as the client sends it: QD(src|time|md5(src + time)) with src =
     * productId##opertionType##productType##channelId##opusId##contentId##payType. null when it
     * does not check.
     */
    static String[] source(String sent) {
        String plain = ComicCrypto.decrypt(ComicCrypto.QD_KEY, sent);
        if (plain == null) {
            return null;
        }
        int b = plain.lastIndexOf('|'), a = plain.lastIndexOf('|', b - 1);
        if (a < 0 || !ComicCrypto.md5(plain.substring(0, a) + plain.substring(a + 1, b)).equals(plain.substring(b + 1))) {
            return null;
        }
        String[] f = plain.substring(0, a).split("##", -1);
        return f.length == 7 ? f : null;
    }

    private static float parse(String s, float otherwise) {
        try {
            return s.length() == 0 ? otherwise : Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
