package standin.bus;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the transport-card (e-card) server: /api?optype=01 (MAC for a load), 02 (the card
 * write failed: the load stays unfinished), 03 (written, with the card's TAC: done), 04 (a phone's
 * unfinished loads, cost in fen), /MyBusActivityInterface (green-travel campaign: isenro, enroll, drawing) and the payment pages /RechargeServlet and
 * /HeRechargeServlet. Payment is a billing service: its page answers unpaid, and only a test's
 * own call to {@link #setPaymentsSucceed(boolean)} makes it report a payment to the app's
 * "handler" bridge. Orders and campaign entries live in memory.
 */
class Hcykt {

    /** orderid, phone, cardid, cost (yuan), state (paid / loading / done / failed), created. */
    private final List<String[]> orders = new ArrayList<String[]>();
    private final List<String> enrolled = new ArrayList<String>();
    private final List<String> drawn = new ArrayList<String>();
    private final BusServer server;
    private boolean paymentsSucceed = false;

    Hcykt(BusServer server) {
        this.server = server;
    }

    synchronized void setPaymentsSucceed(boolean on) {
        paymentsSucceed = on;
    }

    private String now() {
        return java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(server.city.now());
    }

    private String[] order(String id) {
        for (String[] o : orders) {
            if (o[0].equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The card's paid order that no load has started on yet (the app may not know its id). */
    private String[] paidOrderOf(String card) {
        for (String[] o : orders) {
            if (o[2].equals(card) && o[4].equals("paid")) {
                return o;
            }
        }
        return null;
    }

    synchronized byte[] handle(String path, Map<String, String> q) {
        String body;
        if (path.endsWith("RechargeServlet")) {
            return page(q).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("MyBusActivityInterface")) {
            body = campaign(q);
        } else {
            body = api(q);
        }
        return body.getBytes(StandardCharsets.UTF_8);
    }

    /** The payment page: unpaid unless a test switched payments on. */
    private String page(Map<String, String> q) {
        String cost = q.getOrDefault("cost", "0"), phone = q.getOrDefault("phone", ""), card = q.getOrDefault("cardid", "");
        String script;
        if (paymentsSucceed) {
            String id = "HC" + now() + orders.size();
            orders.add(new String[] {id, phone, card, cost, "paid", now()});
            script = "<script>window.handler.show('" + id + "');</script><p>支付成功，订单号" + id + "</p>";
        } else {
            script = "<p>支付未完成：支付服务不可用</p>";
        }
        return "<html><head><meta charset=\"UTF-8\"><title>充值</title></head><body><h3>" + server.city.cityName
                + "公交卡充值 " + cost + "元</h3><p>卡号 " + XmApi.xmlText(card) + "</p>" + script + "</body></html>";
    }

    private String api(Map<String, String> q) {
        String type = q.getOrDefault("optype", "");
        String id = q.getOrDefault("orderid", "");
        String[] o = order(id);
        switch (type) {
            case "01": {
                String card = q.getOrDefault("cardid", "");
                if (o == null) {
                    o = paidOrderOf(card);
                }
                // a load confirmed with the card's TAC (03) is not written again
                if (card.isEmpty() || o == null || o[4].equals("done")) {
                    return "{\"result\":\"0\",\"msg\":\"没有已支付的订单\",\"mac2\":\"\",\"reqtime\":\"\",\"posseq\":\"\"}";
                }
                o[4] = "loading";
                String mac2 = mac(card + "|" + q.getOrDefault("amt", o[3]) + "|" + q.getOrDefault("rand", "") + "|"
                        + q.getOrDefault("mac1", ""));
                String posseq = q.getOrDefault("posseq", String.valueOf(orders.indexOf(o) + 1));
                return "{\"result\":\"1\",\"msg\":\"\",\"mac2\":\"" + mac2 + "\",\"reqtime\":\"" + now() + "\",\"posseq\":\""
                        + posseq + "\"}";
            }
            case "02":
                if (o != null) {
                    o[4] = "failed";
                }
                return "{\"result\":\"1\",\"msg\":\"已登记，请稍后重新写卡\"}";
            case "03":
                if (o != null) {
                    o[4] = "done";
                }
                return "{\"result\":\"1\",\"msg\":\"充值成功\"}";
            case "04": {
                String mobile = q.getOrDefault("mobile", "");
                StringBuilder b = new StringBuilder();
                for (String[] x : orders) {
                    if (x[1].equals(mobile) && !x[4].equals("done")) {
                        b.append(b.length() == 0 ? "" : ",").append("{\"orderid\":\"").append(x[0]).append("\",\"recharged\":\"0\",")
                                .append("\"createdate\":\"").append(x[5]).append("\",\"cost\":\"").append(Math.round(Double.parseDouble(x[3]) * 100))
                                .append("\",\"cardid\":\"").append(x[2]).append("\"}");
                    }
                }
                return "{\"result\":\"1\",\"orders\":[" + b + "]}";
            }
            default:
                return "{\"result\":\"0\",\"msg\":\"未知操作\"}";
        }
    }

    /** The campaign: a phone enrols once; a drawing gives 1 to 5 yuan by the card number, once. */
    private String campaign(Map<String, String> q) {
        String phone = q.getOrDefault("phone", ""), card = q.getOrDefault("cardno", "");
        String action = q.getOrDefault("isdo", "");
        int prize = 100 * (1 + Math.abs(card.hashCode()) % 5);
        if (action.equals("isenro")) {
            // drawer: what an enrolled phone may still draw; msg: why nothing can be drawn
            boolean in = enrolled.contains(phone), claimed = drawn.contains(phone);
            return "{\"isenro\":\"" + in + "\",\"drawer\":\"" + (in && !claimed ? prize : 0) + "\",\"msg\":\""
                    + (!in ? "您还没有报名绿色出行活动" : claimed ? "您已领取过绿色出行奖励" : "") + "\"}";
        }
        if (action.equals("enroll")) {
            if (phone.isEmpty()) {
                return "{\"userstate\":\"false\",\"msg\":\"请先登录\"}";
            }
            if (!enrolled.contains(phone)) {
                enrolled.add(phone);
            }
            return "{\"userstate\":\"true\",\"msg\":\"报名成功\"}";
        }
        if (action.equals("drawing")) {
            if (!enrolled.contains(phone) || drawn.contains(phone)) {
                return "{\"drawer\":\"0\",\"orderno\":\"\"}";
            }
            drawn.add(phone);
            String id = "GT" + now() + drawn.size();
            orders.add(new String[] {id, phone, card, String.valueOf(prize / 100), "paid", now()});
            return "{\"drawer\":\"" + prize + "\",\"orderno\":\"" + id + "\"}";
        }
        return "{\"userstate\":\"false\",\"msg\":\"未知操作\"}";
    }

    static String mac(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%02X%02X%02X%02X", d[0], d[1], d[2], d[3]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
