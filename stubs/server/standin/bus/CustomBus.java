package standin.bus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the custom-bus server (POST .../dzgjAction): the body is the hex text of the
 * DES-CBC encrypted JSON request, URL-encoded, and the reply is the hex text of the encrypted
 * JSON answer (key and IV as the app's utils.DesCipher uses them). Routes and runs come from
 * custombus.txt; orders, payments and ticket checks live in memory. Commands: 301/501 routes
 * running now / planned, 302 runs of a route with the seats left in a month, 303 working days
 * left in a month (the fare is per day), 304 new order (unpaid, 30 minutes to pay), 305/306 the
 * phone's paid / unpaid orders, 307 one order, 308 the boarding code of a paid order, 309 ticket
 * check. POST .../alipayCallbackAction is Alipay's payment notice (out_trade_no, total_fee,
 * trade_status=TRADE_SUCCESS); as there is no Alipay here only a test's own call makes it.
 */
class CustomBus {

    static final String KEY = "YOUR_DES_KEY";
    private static final byte[] IV = {1, 2, 3, 4, 5, 6, 7, 8};

    static class Route {
        String id, kind, name, from, to;
        final List<Run> runs = new ArrayList<Run>();
    }

    static class Run {
        String car, dir, start, end;
        int fare, seats;
    }

    static class Order {
        String id, phone, type, months, created, timeout, ucar, dcar, upperDown, random = "", brush = "";
        Route route;
        double price;
        String status = "0";
    }

    private final BusServer server;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final List<Order> orders = new ArrayList<Order>();
    private final Random random = new Random();

    CustomBus(BusServer server) {
        this.server = server;
        try (InputStream in = CustomBus.class.getResourceAsStream("custombus.txt")) {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String s;
            while ((s = r.readLine()) != null) {
                String[] f = s.trim().split("\\s+");
                if (f[0].equals("cbroute")) {
                    Route route = new Route();
                    route.id = f[1];
                    route.kind = f[2];
                    route.name = f[3];
                    route.from = server.city.stations.get(f[4]).name;
                    route.to = server.city.stations.get(f[5]).name;
                    routes.put(route.id, route);
                } else if (f[0].equals("cbrun")) {
                    Run run = new Run();
                    run.car = f[2];
                    run.dir = f[3];
                    run.start = f[4];
                    run.end = f[5];
                    run.fare = Integer.parseInt(f[6]);
                    run.seats = Integer.parseInt(f[7]);
                    routes.get(f[1]).runs.add(run);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The route of the id, the name or the ends ("from-to"), or null (for the city server's custom-bus schedules). */
    synchronized Route route(String key) {
        for (Route r : routes.values()) {
            if (r.id.equals(key) || r.name.equals(key) || (r.from + "-" + r.to).equals(key)) {
                return r;
            }
        }
        return null;
    }

    /** The reply text (encrypted) to an encrypted request body. */
    synchronized String handle(byte[] body) throws Exception {
        String hex = URLDecoder.decode(new String(body, StandardCharsets.UTF_8).trim(), StandardCharsets.UTF_8);
        return crypt(Cipher.ENCRYPT_MODE, answer(fields(crypt(Cipher.DECRYPT_MODE, hex))));
    }

    static String crypt(int mode, String text) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), 0, 8, "DES"), new IvParameterSpec(IV));
        if (mode == Cipher.ENCRYPT_MODE) {
            StringBuilder b = new StringBuilder();
            for (byte x : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        }
        byte[] in = new byte[text.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(c.doFinal(in), StandardCharsets.UTF_8);
    }

    /** The string members of a flat JSON object. */
    static Map<String, String> fields(String json) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        Matcher x = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        while (x.find()) {
            m.put(x.group(1), x.group(2).replace("\\/", "/").replace("\\\"", "\""));
        }
        return m;
    }

    String answer(Map<String, String> q) {
        String cmd = q.getOrDefault("cmd", "");
        String phone = q.getOrDefault("phone", "");
        Order order = find(q.get("order_id"));
        switch (cmd) {
            case "301":
            case "501": {
                YearMonth month = YearMonth.from(today()).plusMonths(cmd.equals("301") ? 0 : 1);
                List<String> rows = new ArrayList<String>();
                for (Route r : routes.values()) {
                    if (r.kind.equals(cmd.equals("301") ? "1" : "2")) {
                        int sold = 0, left = 0;
                        for (Run run : r.runs) {
                            sold += sold(run, month.toString());
                            left += run.seats - sold(run, month.toString());
                        }
                        rows.add(obj("route_id", r.id, "route_name", r.name, "start_point", r.from, "end_point", r.to,
                                "month", month.toString(), "cars", String.valueOf(r.runs.size()), "ordernumber",
                                String.valueOf(sold), "monthnumber", "3", "available", left > 0 ? "1" : "0"));
                    }
                }
                return ok(rows);
            }
            case "302": {
                Route r = routes.get(q.getOrDefault("route_id", ""));
                if (r == null) {
                    return fail("1", "没有这条线路");
                }
                String month = q.getOrDefault("month", YearMonth.from(today()).toString());
                List<String> rows = new ArrayList<String>();
                for (Run run : r.runs) {
                    boolean up = run.dir.equals("1");
                    rows.add(obj("route_id", r.id, "car_number", run.car, "start_point", up ? r.from : r.to, "end_point",
                            up ? r.to : r.from, "start_time", run.start, "end_time", run.end, "price",
                            String.valueOf(run.fare), "seat_number", String.valueOf(run.seats), "left_Ticket",
                            String.valueOf(run.seats - sold(run, month)), "upper_down", run.dir, "remark", "工作日运营"));
                }
                return ok(rows);
            }
            case "303": {
                Route r = routes.get(q.getOrDefault("route_id", ""));
                String month = q.getOrDefault("month", "");
                int days = workingDays(month);
                if (r == null || days < 0) {
                    return fail("3", "选择的月份不可订购");
                }
                Run up = run(r, q.get("ucar_number")), down = run(r, q.get("dcar_number"));
                if (up != null && up.seats - sold(up, month) <= 0) {
                    return fail("1", "上行没票");
                }
                if (down != null && down.seats - sold(down, month) <= 0) {
                    return fail("2", "下行没票");
                }
                if (days == 0) {
                    return fail("3", "选择的月份已经没有余票");
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"dates\":\"" + days + "\"}";
            }
            case "304": {
                Route r = routes.get(q.getOrDefault("route_id", ""));
                Run up = r == null ? null : run(r, q.get("ucar_number"));
                Run down = r == null ? null : run(r, q.get("dcar_number"));
                if (r == null || phone.isEmpty() || (up == null && down == null)) {
                    return fail("1", "订单信息不完整");
                }
                double price = 0;
                for (String m : q.getOrDefault("month", "").split(",")) {
                    int days = workingDays(m.trim());
                    if (days <= 0 || (up != null && up.seats <= sold(up, m)) || (down != null && down.seats <= sold(down, m))) {
                        return fail("3", m + "已经没有余票");
                    }
                    price += days * ((up == null ? 0 : up.fare) + (down == null ? 0 : down.fare));
                }
                Order o = new Order();
                o.id = "CB" + today().toString().replace("-", "") + String.format("%04d", orders.size() + 1);
                o.phone = phone;
                o.route = r;
                o.type = q.getOrDefault("order_type", r.kind);
                o.months = q.get("month");
                o.ucar = up == null ? "" : up.car;
                o.dcar = down == null ? "" : down.car;
                o.upperDown = up != null && down != null ? "3" : up != null ? "1" : "2";
                o.price = price;
                o.created = time(server.city.now().toLocalDateTime());
                o.timeout = time(server.city.now().toLocalDateTime().plusMinutes(30));
                orders.add(o);
                return "{\"code\":\"0\",\"desc\":\"下单成功\",\"order_id\":\"" + o.id + "\",\"pay_timeout\":\"" + o.timeout + "\"}";
            }
            case "305":
            case "306": {
                List<String> rows = new ArrayList<String>();
                for (Order o : orders) {
                    if (!o.phone.equals(phone)) {
                        continue;
                    }
                    if (cmd.equals("305") && !o.status.equals("0")) {
                        rows.add(orderJson(o));
                    } else if (cmd.equals("306") && o.status.equals("0") && !expired(o)) {
                        rows.add(obj("order_id", o.id, "route_id", o.route.id, "route_name", o.route.name, "start_point",
                                o.route.from, "end_point", o.route.to, "order_type", o.type));
                    }
                }
                return ok(rows);
            }
            case "307":
                if (order == null) {
                    return fail("1", "没有这个订单");
                }
                return "{\"code\":\"0\",\"desc\":\"\",\"data\":\"" + XmApi.esc(orderJson(order)) + "\"}";
            case "308":
            case "309": {
                if (order == null || !order.status.equals("1")) {
                    return fail("1", order == null ? "没有这个订单" : "订单未支付");
                }
                if (cmd.equals("308")) {
                    order.random = order.id + "-" + (100000 + random.nextInt(900000));
                    return "{\"code\":\"0\",\"desc\":\"\",\"random_order\":\"" + order.random + "\"}";
                }
                String month = YearMonth.from(today()).toString();
                if (!("," + order.months + ",").contains("," + month + ",")) {
                    return fail("1", "车票不在有效月份内");
                }
                order.brush = time(server.city.now().toLocalDateTime());
                return "{\"code\":\"0\",\"desc\":\"\",\"check_time\":\"" + order.brush + "\"}";
            }
            default:
                return fail("1", "未知请求");
        }
    }

    /** Alipay's notice of a payment: the order becomes paid when the amount is its price. */
    synchronized String payNotice(Map<String, String> form) {
        Order o = find(form.get("out_trade_no"));
        if (o == null || !"TRADE_SUCCESS".equals(form.get("trade_status")) || expired(o)
                || Math.abs(Double.parseDouble(form.getOrDefault("total_fee", "0")) - o.price) > 0.001) {
            return "fail";
        }
        o.status = "1";
        return "success";
    }

    private String orderJson(Order o) {
        Run up = run(o.route, o.ucar), down = run(o.route, o.dcar);
        return obj("id", o.id, "order_id", o.id, "route_id", o.route.id, "route_name", o.route.name, "phone", o.phone,
                "month", o.months, "price", String.format("%.2f", o.price), "order_status", o.status, "order_type", o.type,
                "create_time", o.created, "pay_timeout", o.timeout, "upper_down", o.upperDown, "pic_url", "",
                "brush_time", o.brush, "ucar_number", o.ucar, "ustart_point", up == null ? "" : o.route.from,
                "uend_point", up == null ? "" : o.route.to, "ustart_time", up == null ? "" : up.start, "uend_time",
                up == null ? "" : up.end, "dcar_number", o.dcar, "dstart_point", down == null ? "" : o.route.to,
                "dend_point", down == null ? "" : o.route.from, "dstart_time", down == null ? "" : down.start,
                "dend_time", down == null ? "" : down.end);
    }

    private LocalDate today() {
        return server.city.now().toLocalDate();
    }

    private static String time(java.time.LocalDateTime t) {
        return t.toString().replace('T', ' ').substring(0, 16) + ":00";
    }

    private boolean expired(Order o) {
        return o.status.equals("0") && time(server.city.now().toLocalDateTime()).compareTo(o.timeout) > 0;
    }

    /** Monday-to-Friday days from today (or the 1st) to the month's end; -1 for a bad or past month. */
    int workingDays(String month) {
        YearMonth m;
        try {
            m = YearMonth.parse(month);
        } catch (Exception e) {
            return -1;
        }
        LocalDate d = m.atDay(1), end = m.atEndOfMonth();
        if (end.isBefore(today())) {
            return -1;
        }
        if (d.isBefore(today())) {
            d = today();
        }
        int n = 0;
        for (; !d.isAfter(end); d = d.plusDays(1)) {
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                n++;
            }
        }
        return n;
    }

    /** Seats of the run taken in the month by paid orders and unpaid ones still open. */
    private int sold(Run run, String month) {
        int n = 0;
        for (Order o : orders) {
            if ((o.ucar.equals(run.car) || o.dcar.equals(run.car)) && ("," + o.months + ",").contains("," + month + ",")
                    && (o.status.equals("1") || !expired(o))) {
                n++;
            }
        }
        return n;
    }

    private static Run run(Route r, String car) {
        for (Run run : r.runs) {
            if (run.car.equals(car)) {
                return run;
            }
        }
        return null;
    }

    private Order find(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":\"").append(XmApi.esc(kv[i + 1])).append('"');
        }
        return b.append('}').toString();
    }

    private static String ok(List<String> rows) {
        return "{\"code\":\"0\",\"desc\":\"\",\"data\":" + "[" + String.join(",", rows) + "]" + "}";
    }

    private static String fail(String code, String desc) {
        return "{\"code\":\"" + code + "\",\"desc\":\"" + desc + "\"}";
    }
}
