package standin.gifsep;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The card server's send side, for the stand-in: fonts, server time, the checks before a send
 * (/message/validate: daily and monthly limits of a sender; past the daily limit a captcha, whose
 * right answer lets that send go on), the fee reminder (/user/paymentReminder)
 * and the send orders (/message/addsendorder), which it keeps. Each recipient costs PRICE and the
 * package offer comes with it; only a sender that a test's own call ({@link #grantFreeTrial}) gave
 * the free trial sends to its first FREE_PER_MONTH recipients in a month for nothing (cost 0). Buying the package (/user/packages) goes to billing, which answers
 * unpaid. Numbers travel encrypted with the client's key (or the service key it was handed).
 */
public class SendOrders {
    static final String CLIENT_KEY = "caiman-client-key";
    public static final int DAY_LIMIT = 50;
    static final int MONTH_LIMIT = 200;
    static final int FREE_PER_MONTH = 10;
    static final String PRICE = "0.10";
    static final String[][] FONTS = {{"楷体", "sign/font/kaiti.ttf"}, {"隶书", "sign/font/lishu.ttf"}, {"行书", "sign/font/xingshu.ttf"}};

    /** One kept order. */
    public static class Order {
        public final String id, sender, subject, content, sendTime;
        public final List<String> receivers;

        Order(String id, String sender, List<String> receivers, String subject, String content, String sendTime) {
            this.id = id;
            this.sender = sender;
            this.receivers = receivers;
            this.subject = subject;
            this.content = content;
            this.sendTime = sendTime;
        }
    }

    public final List<Order> orders = new CopyOnWriteArrayList<Order>();
    private final Map<String, Integer> sentToday = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Integer> sentThisMonth = new ConcurrentHashMap<String, Integer>();
    private final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
    private final Set<String> freeTrials = ConcurrentHashMap.newKeySet();
    private final Random random = new Random();
    private volatile String latestSeq;

    SendOrders(CardServer server) {
        server.register("/client/fonts", (h, b) -> fonts());
        server.register("/client/servertimes", (h, b) -> Json.object(Json.ok(),
                Json.str("servertimes", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))));
        server.register("/message/validate", (h, b) -> validate(b));
        server.register("/user/paymentReminder", (h, b) -> reminder(b));
        server.register("/message/addsendorder", (h, b) -> addOrder(b));
        server.register("/user/packages", (h, b) -> Json.fail("300402", "支付未完成，套餐未订购"));
    }

    private String fonts() {
        List<String> list = new ArrayList<String>();
        for (String[] f : FONTS) {
            list.add(Json.object(Json.str("fontName", f[0]), Json.str("fontUrl", f[1])));
        }
        return Json.object(Json.ok(), Json.raw("fonts", Json.array(list)));
    }

    private static String open(String sealed, boolean urlEncoded) throws Exception {
        if (sealed == null || sealed.isEmpty()) {
            return "";
        }
        String plain = CardServer.decrypt(sealed, CLIENT_KEY);
        return urlEncoded ? URLDecoder.decode(plain, StandardCharsets.UTF_8) : plain;
    }

    private static int count(Map<String, Integer> m, String sender) {
        Integer n = m.get(sender);
        return n == null ? 0 : n;
    }

    /** validateType "month": the monthly limit; otherwise the daily limit. */
    private String validate(Map<String, String> b) throws Exception {
        String sender = open(b.get("verify_mdn"), false);
        int n = Integer.parseInt(b.getOrDefault("verify_count", "0"));
        if ("month".equals(b.get("validateType"))) {
            if (count(sentThisMonth, sender) + n > MONTH_LIMIT) {
                return Json.object(Json.str("code", "200501"), Json.str("message", "本月发送已达上限"),
                        Json.str("threshold", String.valueOf(MONTH_LIMIT)), Json.str("extends", ""));
            }
            return Json.object(Json.ok(), Json.str("threshold", String.valueOf(MONTH_LIMIT)));
        }
        String seq = b.get("dayConsumeLimitValidSeq");
        if (seq != null && !seq.isEmpty() && captchas.containsKey(seq)) {
            // the answer to a daily-limit captcha: right once, then the seq is spent
            if (captchas.get(seq).equalsIgnoreCase(b.getOrDefault("dayConsumeLimitValidCode", "").trim())) {
                captchas.remove(seq);
                return Json.object(Json.ok());
            }
            return dayLimit(sender);
        }
        if (count(sentToday, sender) + n > DAY_LIMIT) {
            return dayLimit(sender);
        }
        return Json.object(Json.ok());
    }

    /** Over the daily limit: a fresh captcha (its code drawn into a PNG) that lets this send go on. */
    private String dayLimit(String sender) throws Exception {
        String seq = sender + "-" + UUID.randomUUID().toString().substring(0, 8);
        String code = String.valueOf(1000 + random.nextInt(9000));
        captchas.put(seq, code);
        latestSeq = seq;
        return Json.object(Json.str("code", "200502"), Json.str("message", "今日发送已达上限"),
                Json.str("dayConsumeLimitValidSeq", seq),
                Json.str("dayConsumeLimitValidImgTxt", Base64.getEncoder().encodeToString(captchaImage(code))),
                Json.str("extends", ""));
    }

    /** Gives the sender the free trial (for a test's own call only). */
    public void grantFreeTrial(String sender) {
        freeTrials.add(sender);
    }

    /** The code of the captcha issued last (what its image shows). */
    public String latestCaptcha() {
        return captchas.get(latestSeq);
    }

    static byte[] captchaImage(String code) throws Exception {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 15, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String reminder(Map<String, String> b) throws Exception {
        String sender = open(b.get("callingMdn"), false);
        int n = open(b.get("calledMdns"), false).split(",").length;
        boolean free = freeTrials.contains(sender) && count(sentThisMonth, sender) + n <= FREE_PER_MONTH;
        String cost = free ? "0" : String.format("%.2f", n * Double.parseDouble(PRICE));
        String combo = Json.object(Json.str("name", "彩漫包月"), Json.str("descript", "包月畅发彩漫彩信"),
                Json.str("id", "cmwyb"), Json.str("price", "5"), Json.str("status", "2"));
        return Json.object(Json.ok(), Json.str("costPrice", cost),
                Json.str("message", free ? "免费试用" : "本次发送" + n + "条，资费" + cost + "元"), Json.raw("cmwyb", combo));
    }

    private String addOrder(Map<String, String> b) throws Exception {
        String sender = open(b.get("send_mdn"), true);
        List<String> receivers = new ArrayList<String>();
        for (String r : open(b.get("receive_mdn"), true).split(",")) {
            if (!r.matches("1[3458]\\d{9}")) {
                return Json.fail("200401", "号码无效：" + r);
            }
            receivers.add(r);
        }
        if (sender.isEmpty() || receivers.isEmpty()) {
            return Json.fail("200400", "参数错误");
        }
        Order order = new Order("MO" + (100000 + orders.size() + 1), sender, receivers,
                open(b.get("mms_subject"), true), open(b.get("mms_content"), true), b.get("mms_send_time"));
        orders.add(order);
        sentToday.merge(sender, receivers.size(), Integer::sum);
        sentThisMonth.merge(sender, receivers.size(), Integer::sum);
        return Json.object(Json.ok(), Json.raw("result", Json.object(Json.str("resultCode", "000000"), Json.str("resultMessage", "彩信下发提交成功"))),
                Json.str("mms_order_id", order.id));
    }
}
