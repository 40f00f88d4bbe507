package standin.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ride-reward voucher server (/Vouchers/DJQListAction, DJQSendAction,
 * DJQRecordAction; JSON with code "0" for success): two vouchers per line of the data set, valid
 * this month; a phone may claim each voucher once a month. Claims live in memory.
 */
class Vouchers {

    private final BusServer server;
    /** phone, prd_id, voucher name, line, claim time, serial. */
    private final List<String[]> claims = new ArrayList<String[]>();

    Vouchers(BusServer server) {
        this.server = server;
    }

    private String[][] vouchers(CityData.Line l) {
        java.time.LocalDate d = server.city.now().toLocalDate();
        String start = d.withDayOfMonth(1).toString(), end = d.withDayOfMonth(d.lengthOfMonth()).toString();
        String id = "L" + l.number;
        return new String[][] {
            {l.name + "乘车券1元", l.name, id + "A", start, end, "1"},
            {l.name + "换乘优惠券", l.name, id + "B", start, end, "2"}};
    }

    synchronized String handle(String path, Map<String, String> q) {
        CityData.Line line = server.city.line(q.getOrDefault("line_name", ""));
        String phone = q.getOrDefault("userphone", "");
        if (path.endsWith("DJQListAction")) {
            if (line == null) {
                return "{\"code\":\"1\",\"desc\":\"该线路没有乘车券\",\"data\":\"[]\"}";
            }
            StringBuilder b = new StringBuilder();
            for (String[] v : vouchers(line)) {
                b.append(b.length() == 0 ? "" : ",").append("{\"djq_name\":\"").append(v[0]).append("\",\"line_name\":\"")
                        .append(v[1]).append("\",\"prd_id\":\"").append(v[2]).append("\",\"start_time\":\"").append(v[3])
                        .append("\",\"end_time\":\"").append(v[4]).append("\",\"url\":\"").append(server.baseUrl())
                        .append("/ads/").append(v[2]).append(".png\",\"type\":\"").append(v[5]).append("\"}");
            }
            return "{\"code\":\"0\",\"desc\":\"\",\"data\":" + quote("[" + b + "]") + "}";
        }
        if (path.endsWith("DJQSendAction")) {
            String prd = q.getOrDefault("prd_id", "");
            String[] voucher = null;
            for (String[] v : line == null ? new String[0][] : vouchers(line)) {
                if (v[2].equals(prd)) {
                    voucher = v;
                }
            }
            if (voucher == null || phone.isEmpty()) {
                return "{\"code\":\"1\",\"desc\":\"领取失败：没有这张乘车券\"}";
            }
            String month = server.city.now().toLocalDate().toString().substring(0, 7);
            for (String[] c : claims) {
                if (c[0].equals(phone) && c[1].equals(prd) && c[4].startsWith(month)) {
                    return "{\"code\":\"2\",\"desc\":\"本月已领取过该乘车券\"}";
                }
            }
            String now = server.city.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            claims.add(new String[] {phone, prd, voucher[0], voucher[1], now, String.valueOf(100000 + claims.size())});
            return "{\"code\":\"0\",\"desc\":\"领取成功，乘车券已发送到" + phone + "\"}";
        }
        if (path.endsWith("DJQRecordAction")) {
            StringBuilder b = new StringBuilder();
            for (String[] c : claims) {
                if (!c[0].equals(phone)) {
                    continue;
                }
                String[] v = vouchers(server.city.line(c[3]))[c[1].endsWith("A") ? 0 : 1];
                b.append(b.length() == 0 ? "" : ",").append("{\"djq_name\":\"").append(c[2]).append("\",\"line_name\":\"")
                        .append(c[3]).append("\",\"mbl_no\":\"").append(c[0]).append("\",\"mlog_no\":\"").append(c[5])
                        .append("\",\"prd_id\":\"").append(c[1]).append("\",\"receive_tm\":\"").append(c[4])
                        .append("\",\"ttxn_dt\":\"").append(c[4].substring(0, 10)).append("\",\"qid\":\"Q").append(c[5])
                        .append("\",\"start_time\":\"").append(v[3]).append("\",\"end_time\":\"").append(v[4]).append("\"}");
            }
            return "{\"code\":\"0\",\"desc\":\"\",\"data\":" + quote("[" + b + "]") + "}";
        }
        return "{\"code\":\"1\",\"desc\":\"未知请求\"}";
    }

    /** A JSON string holding the text (the app reads data with getString, then parses it). */
    static String quote(String s) {
        return "\"" + XmApi.esc(s) + "\"";
    }
}
