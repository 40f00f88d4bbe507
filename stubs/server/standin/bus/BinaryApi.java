package standin.bus;

import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.ItemRecord;
import com.nordalix.mybus.defines.Label;
import com.nordalix.mybus.defines.LineDetail;
import com.nordalix.mybus.defines.LineDetailList;
import com.nordalix.mybus.defines.LineInfo;
import com.nordalix.mybus.defines.LineInfoList;
import com.nordalix.mybus.defines.MapDataBundle;
import com.nordalix.mybus.defines.NamedBlob;
import com.nordalix.mybus.defines.RecordBean;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.RouteGroup;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.RouteRecord2;
import com.nordalix.mybus.defines.SegmentInfo;
import com.nordalix.mybus.defines.SegmentList;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.StationInfoList;
import com.nordalix.mybus.defines.StationRecord2;
import com.nordalix.mybus.defines.StationRecordList;
import com.nordalix.mybus.defines.StopList;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.defines.StopPoint2;
import com.nordalix.mybus.defines.StopPointList;
import com.nordalix.mybus.defines.StringListRecord;
import com.nordalix.mybus.defines.TagList;
import com.nordalix.mybus.defines.TripBundle;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the city server's request handlers (binary protocol of net.HttpRequest): reads
 * the request body with the app's own beans, computes the answer from {@link CityData} and the
 * per-phone state kept here, and writes it with the app's own beans (or, where a bean is not in
 * the build, by its field order through {@link Wire}).
 */
class BinaryApi {

    /** Station names, longitudes and latitudes in a RouteDetail2 are joined by the app's separator. */
    static final String SEPARATOR = com.nordalix.mybus.defines.AppConstants.SEPARATOR;
    /** Most appointments one phone may keep (reply total 2 carries it in version). */
    static final int MAX_APPOINTMENTS = 5;

    private final BusServer server;
    private final CityData city;

    /** Per phone: visits (32), favourites (51/52), appointments (120-123). */
    final Map<String, Integer> visits = Collections.synchronizedMap(new HashMap<String, Integer>());
    final Map<String, List<SegmentInfo>> lineFavourites = new HashMap<String, List<SegmentInfo>>();
    final Map<String, List<LineInfo>> planFavourites = new HashMap<String, List<LineInfo>>();
    final Map<String, List<RouteRecord2>> appointments = new HashMap<String, List<RouteRecord2>>();
    final List<String[]> feedback = new ArrayList<String[]>();
    final List<String> crashReports = new ArrayList<String>();
    final List<String[]> businessRequests = new ArrayList<String[]>();
    private int nextAppointmentId = 1;
    /** Custom-bus schedules (160/162). */
    private final Schedules schedules;

    BinaryApi(BusServer server) {
        this.server = server;
        this.city = server.city;
        this.schedules = new Schedules(server);
    }

    byte[] handle(byte[] request, String phone) throws Exception {
        return handle(request, phone, "");
    }

    /** path tells the national (portal) server, whose path holds "portal", from the city server. */
    byte[] handle(byte[] request, String phone, String path) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(request));
        int code = in.readInt();
        int len = in.readInt();
        byte[] body = new byte[Math.max(0, len)];
        in.readFully(body);
        String who = phone == null || phone.isEmpty() ? "00000000000" : phone;
        byte[] payload;
        synchronized (this) {
            switch (code) {
                case 32: payload = visit(who); break;
                case 44: payload = stationsText(body); break;
                case 88: payload = stationVersion(body); break;
                case 141: payload = lineVersion(body); break;
                case 145: payload = realtime(ItemListRecord.fromBytes(body)); break;
                case 152: payload = byPlate(body); break;
                case 25: payload = linesNamed(RouteRecord.fromBytes(body)); break;
                case 26: payload = lineStops(RouteRecord.fromBytes(body)); break;
                case 30: payload = linesAt(RouteRecord.fromBytes(body)); break;
                case 50: payload = favourites(who); break;
                case 51: payload = addFavourite(who, MapDataBundle.fromBytes(body)); break;
                case 52: payload = deleteFavourite(who, MapDataBundle.fromBytes(body)); break;
                case 120: payload = addAppointment(who, RouteRecord2.fromBytes(body)); break;
                case 121: payload = deleteAppointment(who, RouteRecord2.fromBytes(body)); break;
                case 122: payload = modifyAppointment(who, RouteRecord2.fromBytes(body)); break;
                case 123: payload = listAppointments(who, StationInfo.fromBytes(body)); break;
                case 77: payload = addFeedback(who, RecordBean.fromBytes(body)); break;
                case 151: payload = feedbackPage(who, StationInfo.fromBytes(body)); break;
                case 153: payload = replyCount(who); break;
                case 100: payload = statistics(who); break;
                case 150: payload = fleet(); break;
                case 155: payload = ads(StationInfoList.fromBytes(body)); break;
                case 400: payload = business(StationInfo.fromBytes(body)); break;
                case 9999: payload = crash(StationInfo.fromBytes(body)); break;
                case 1010: payload = newsList(path.toLowerCase().contains("portal") ? "活动" : "公告 横幅", ""); break;
                case 1011: payload = newsItem(new DataInputStream(new ByteArrayInputStream(body)).readInt()); break;
                case 1012: payload = newsList("", StationInfo.fromBytes(body).getName()); break;
                case 1020: payload = help(new DataInputStream(new ByteArrayInputStream(body)).readInt()); break;
                case 170: payload = dataflow(StationInfo.fromBytes(body), who); break;
                case 171: payload = dataPlans(who); break;
                case 172: payload = rewardLines(StationInfo.fromBytes(body)); break;
                case 146: payload = transfer(com.nordalix.mybus.defines.BookInfo.deserialize(body)); break;
                case 2100: payload = cardInfo(StationInfo.fromBytes(body)); break;
                case 2101: payload = cardRecords(StationInfo.fromBytes(body)); break;
                case 201: payload = stopsNear(com.nordalix.mybus.defines.StopRecord.fromBytes(body)); break;
                case 162: payload = schedules.schedule(StationInfo.fromBytes(body)); break;
                case 160: return schedules.submit(who, StationInfo.fromBytes(body));
                default:
                    return BusServer.error("unknown request code " + code);
            }
        }
        return BusServer.frame(payload);
    }

    // ---- 32: visit ----------------------------------------------------------------------

    private byte[] visit(String phone) {
        visits.merge(phone, 1, Integer::sum);
        return null;
    }

    // ---- 88 / 141: station and line data with their versions -----------------------------

    /** True when one of the request's strings is the current version: the client is up to date. */
    static boolean mentions(byte[] body, String text) {
        byte[] t = utf(text);
        outer:
        for (int i = 0; i + t.length <= body.length; i++) {
            for (int j = 0; j < t.length; j++) {
                if (body[i + j] != t[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    /** The modified-UTF-8 form writeUTF gives, length included. */
    static byte[] utf(String s) {
        try {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            new java.io.DataOutputStream(b).writeUTF(s);
            return b.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] stationVersion(byte[] body) {
        StringListRecord names = new StringListRecord();
        if (!mentions(body, city.stationVersion)) {
            for (CityData.Station s : city.stations.values()) {
                names.getItems().add(s.name);
            }
        }
        com.nordalix.mybus.defines.LineInfo2 info = new com.nordalix.mybus.defines.LineInfo2();
        info.setName(city.stationVersion);
        info.setStops(names);
        info.setMemo(rewardConfig() + shakeConfig());
        return info.toBytes();
    }

    /**
     * The extra info of 88: the screens' configurations, one element per screen class. The ride
     * reward's holds its lines (those of the data set, comma separated) and the stops to ride.
     */
    String rewardConfig() {
        List<String> names = new ArrayList<String>();
        for (String n : city.rewardLines) {
            if (city.line(n) != null) {
                names.add(city.line(n).name);
            }
        }
        if (names.isEmpty()) {
            return "";
        }
        String tag = "com.nordalix.mybus.zuoche.ZuoCheJiangLiActivity";
        return "<" + tag + "><routes>" + String.join(",", names) + "</routes><zhanshu>" + city.rewardStops
                + "</zhanshu><title>坐车有奖</title><msg>乘坐" + String.join("、", names) + "满" + city.rewardStops
                + "站领电子券</msg></" + tag + ">";
    }

    /** The shake screen's configuration: the page a shake opens (URL-encoded, as the screen reads it) and its text. */
    String shakeConfig() {
        if (city.shakeNews == 0) {
            return "";
        }
        String tag = "com.nordalix.mybus.YaoYiYaoActivity";
        return "<" + tag + "><clickUrl>" + java.net.URLEncoder.encode(server.baseUrl() + "/news/" + city.shakeNews + ".html",
                StandardCharsets.UTF_8) + "</clickUrl><comments>" + city.shakeText + "</comments></" + tag + ">";
    }

    private byte[] lineVersion(byte[] body) {
        LineDetailList list = new LineDetailList();
        if (!mentions(body, city.lineVersion)) {
            for (CityData.Line l : city.lines) {
                list.getItems().add(lineDetail(l, "1"));
                list.getItems().add(lineDetail(l, "2"));
            }
        }
        NamedBlob blob = new NamedBlob();
        blob.setName(city.lineVersion);
        blob.setBlob(list);
        return blob.toBytes();
    }

    /**
     * A line direction as the line list holds it. LineDetail's setters store into other slots
     * than their names say; its readers (AppConfig.findRouteByName, PoiSearch) read remark =
     * line name, ticketPrice = direction key, phone = end station.
     */
    LineDetail lineDetail(CityData.Line l, String dir) {
        List<CityData.Station> stops = l.stops(dir);
        String from = stops.get(0).name, to = stops.get(stops.size() - 1).name;
        LineDetail d = new LineDetail();
        d.setLineName(l.name + "(" + from + "-" + to + ")");
        d.setRemark(l.name);
        d.setEndTime(from);
        d.setLineCode(to);
        d.setTicketPrice(dir);
        d.setOperator(l.company);
        d.setPhone(to);
        d.setStartTime("票价" + l.fare);
        d.setFirstBus(l.firstBus());
        d.setLastBus(l.lastBus());
        d.setDirection("开往" + to);
        return d;
    }

    // ---- 145 / 152 / 44: real time ----------------------------------------------------------

    private byte[] realtime(ItemListRecord query) {
        RouteDetailList2 list = new RouteDetailList2();
        for (ItemRecord item : query.getItems()) {
            CityData.Line l = city.line(item.getStopName());
            String dir = "2".equals(item.getLineName()) ? "2" : "1";
            if (l != null) {
                list.getRouteDetails().add(routeDetail(l, dir, item.isEnabled(), null));
            }
        }
        return list.toBytes();
    }

    private byte[] byPlate(byte[] body) {
        RouteDetailList2 list = new RouteDetailList2();
        for (CityData.Line l : city.lines) {
            for (String dir : new String[] {"1", "2"}) {
                for (CityData.Vehicle v : city.vehicles(l, dir)) {
                    if (mentions(body, v.plate)) {
                        list.getRouteDetails().add(routeDetail(l, dir, true, v.plate));
                        return list.toBytes();
                    }
                }
            }
        }
        return list.toBytes();
    }

    private byte[] stationsText(byte[] body) {
        for (CityData.Line l : city.lines) {
            if (mentions(body, l.name)) {
                Label label = new Label();
                label.setText(join(l.stops("1"), 'n'));
                return label.toBytes();
            }
        }
        return null;
    }

    /**
     * A line direction with its buses now. The StopList holds one StopPoint2 per bus: name and
     * district = plate, code = state ("1" standing at stop index, "2" driving on to the next),
     * index = 0-based stop last reached, street = next stop.
     */
    RouteDetail2 routeDetail(CityData.Line l, String dir, boolean withStations, String onlyPlate) {
        List<CityData.Station> stops = l.stops(dir);
        RouteDetail2 r = new RouteDetail2();
        r.setRouteCode(l.name);
        r.setRouteName(dir);
        r.setStartStation(stops.get(0).name);
        r.setEndStation(stops.get(stops.size() - 1).name);
        r.setLineCode(withStations ? join(stops, 'n') : "");
        r.setDirection(stops.get(stops.size() - 1).name);
        int next = city.nextDeparture(l);
        r.setRouteDesc(next < 0 ? "今日已收班" : "下一班" + CityData.hhmm(next) + "发车");
        StopList buses = new StopList();
        for (CityData.Vehicle v : city.vehicles(l, dir)) {
            if (onlyPlate != null && !onlyPlate.equals(v.plate)) {
                continue;
            }
            StopPoint2 p = new StopPoint2();
            p.setName(v.plate);
            p.setCode(v.atStop ? "1" : "2");
            p.setIndex(v.index);
            p.setLatitude(v.lat);
            p.setLongitude(v.lng);
            p.setSpeed(Math.round(v.speed * 10) / 10.0);
            p.setBearing(Math.round(v.bearing));
            p.setDistrict(v.plate);
            p.setStreet(v.nextStop);
            buses.getItems().add(p);
        }
        r.setRouteInfo(buses);
        r.setStartTime(l.firstBus());
        r.setEndTime(l.lastBus());
        r.setRemarkText(join(stops, 'n'));
        r.setTicketPrice(l.fare);
        r.setCompanyName(join(stops, 'x'));
        r.setNotice(join(stops, 'y'));
        return r;
    }

    static String join(List<CityData.Station> stops, char what) {
        StringBuilder b = new StringBuilder();
        for (CityData.Station s : stops) {
            if (b.length() > 0) {
                b.append(SEPARATOR);
            }
            b.append(what == 'n' ? s.name : String.valueOf(what == 'x' ? s.lng : s.lat));
        }
        return b.toString();
    }

    // ---- 25 / 26 / 30: lines and their stops ------------------------------------------------

    private byte[] linesNamed(RouteRecord q) {
        LineDetailList list = new LineDetailList();
        String text = q.getRouteName().trim().replace("路", "");
        for (CityData.Line l : city.lines) {
            if (!text.isEmpty() && l.name.contains(text)) {
                list.getItems().add(lineDetail(l, "1"));
                list.getItems().add(lineDetail(l, "2"));
            }
        }
        return list.toBytes();
    }

    private byte[] lineStops(RouteRecord q) {
        CityData.Line l = city.line(q.getRouteName());
        if (l == null) {
            return null;
        }
        return stopPoints(l, "2".equals(q.getStartStop()) ? "2" : "1");
    }

    byte[] stopPoints(CityData.Line l, String dir) {
        Vector<StopPoint> points = new Vector<StopPoint>();
        List<CityData.Station> stops = l.stops(dir);
        for (int i = 0; i < stops.size(); i++) {
            StopPoint p = new StopPoint();
            p.setIndex((short) i);
            p.setDirection(Short.parseShort(dir));
            p.setLevel((short) (i == 0 || i == stops.size() - 1 ? 1 : 0));
            p.setName(stops.get(i).name);
            p.setLatitude(stops.get(i).lat);
            p.setLongitude(stops.get(i).lng);
            points.add(p);
        }
        StopPointList list = new StopPointList();
        list.setPoints(points);
        return list.toBytes();
    }

    /** endStop holds a station (lines through it) or a line name (that line). */
    private byte[] linesAt(RouteRecord q) {
        LineDetailList list = new LineDetailList();
        String key = q.getEndStop().trim();
        CityData.Line named = city.line(key);
        if (named != null) {
            list.getItems().add(lineDetail(named, "1"));
            list.getItems().add(lineDetail(named, "2"));
        } else {
            for (CityData.Line l : city.linesThrough(key)) {
                list.getItems().add(lineDetail(l, "1"));
                list.getItems().add(lineDetail(l, "2"));
            }
        }
        return list.toBytes();
    }

    /**
     * 201: bus stops near direction/terminal (lat/lng; a keyword in route narrows by name), or
     * matching the keyword alone, nearest first, at most capacity. A stop goes as a LineDetail2:
     * lineName = name, schedule = the lines through it, express = lat, holiday = lng.
     */
    private byte[] stopsNear(com.nordalix.mybus.defines.StopRecord q) {
        double lat = Double.NaN, lng = Double.NaN;
        try {
            lat = Double.parseDouble(q.getDirection());
            lng = Double.parseDouble(q.getTerminal());
        } catch (RuntimeException e) {
        }
        String kw = q.getRoute().trim();
        List<CityData.Station> found = new ArrayList<CityData.Station>();
        for (CityData.Station s : city.stations.values()) {
            boolean near = !Double.isNaN(lat) && CityData.distance(lat, lng, s.lat, s.lng) <= 3000;
            boolean named = !kw.isEmpty() && s.name.contains(kw);
            if (Double.isNaN(lat) ? named : near && (kw.isEmpty() || named || kw.equals("公交站"))) {
                found.add(s);
            }
        }
        if (!Double.isNaN(lat)) {
            final double la = lat, ln = lng;
            found.sort((a, b) -> Double.compare(CityData.distance(la, ln, a.lat, a.lng), CityData.distance(la, ln, b.lat, b.lng)));
        }
        com.nordalix.mybus.defines.LineDetailList2 list = new com.nordalix.mybus.defines.LineDetailList2();
        Vector<com.nordalix.mybus.defines.LineDetail2> items = new Vector<com.nordalix.mybus.defines.LineDetail2>();
        for (CityData.Station s : found) {
            if (q.getCapacity() > 0 && items.size() >= q.getCapacity()) {
                break;
            }
            StringBuilder through = new StringBuilder();
            for (CityData.Line l : city.linesThrough(s.name)) {
                through.append(through.length() == 0 ? "" : ",").append(l.name);
            }
            com.nordalix.mybus.defines.LineDetail2 d = new com.nordalix.mybus.defines.LineDetail2();
            d.setLineName(s.name);
            d.setSchedule(through.toString());
            d.setExpress(String.valueOf(s.lat));
            d.setHoliday(String.valueOf(s.lng));
            d.setPhone("");
            d.setLastTimeText("公交站");
            items.add(d);
        }
        list.setItems(items);
        return list.toBytes();
    }

    // ---- 2100 / 2101: transport card balance and records --------------------------------------

    /** name = card number; a TextRecord{number, kind, line, balance in fen}, none for an unknown card. */
    private byte[] cardInfo(StationInfo q) {
        CityData.Card c = city.card(q.getName());
        if (c == null) {
            return null;
        }
        List<CityData.Transaction> t = city.transactions(c);
        com.nordalix.mybus.defines.TextRecord r = new com.nordalix.mybus.defines.TextRecord();
        r.setText1(c.number);
        r.setText2(c.kind);
        r.setText3(c.line);
        r.setText4(String.valueOf(t.isEmpty() ? c.startBalance : t.get(0).balance));
        return r.toBytes();
    }

    /**
     * name = card number, index = page (from 0), timeOffset = rows a page: LineStops{number,
     * [StopInfo{name = kind, code = amount in fen, phone = time, remark = merchant}]}.
     */
    private byte[] cardRecords(StationInfo q) {
        CityData.Card c = city.card(q.getName());
        if (c == null) {
            return null;
        }
        List<CityData.Transaction> all = city.transactions(c);
        int size = q.getTimeOffset() <= 0 ? 5 : q.getTimeOffset(), from = Math.max(0, q.getIndex()) * size;
        List<com.nordalix.mybus.defines.StopInfo> rows = new ArrayList<com.nordalix.mybus.defines.StopInfo>();
        for (int i = from; i < all.size() && i < from + size; i++) {
            CityData.Transaction t = all.get(i);
            com.nordalix.mybus.defines.StopInfo si = new com.nordalix.mybus.defines.StopInfo();
            si.setName(t.kind);
            si.setCode(String.valueOf(t.amount));
            si.setPhone(t.time);
            si.setRemark(t.merchant);
            rows.add(si);
        }
        com.nordalix.mybus.defines.LineStops list = new com.nordalix.mybus.defines.LineStops();
        list.setLineName(c.number);
        list.setStops(rows);
        return list.toBytes();
    }

    // ---- 146: transfer plans ------------------------------------------------------------------

    /** The station named, or for "我的位置" (or an unknown name) the one nearest the coordinates. */
    CityData.Station place(String name, String lat, String lng) {
        CityData.Station s = city.stationByName(name);
        if (s != null) {
            return s;
        }
        try {
            double la = Double.parseDouble(lat), ln = Double.parseDouble(lng);
            CityData.Station best = null;
            for (CityData.Station x : city.stations.values()) {
                if (best == null || CityData.distance(la, ln, x.lat, x.lng) < CityData.distance(la, ln, best.lat, best.lng)) {
                    best = x;
                }
            }
            return best;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * BookInfo{title = from, author/publisher = its lat/lng, isbn = to, coverUrl/summary = its
     * lat/lng}. Kind 1 with a BusInfoList when lines run directly (BusInfo: name = line, route =
     * direction, city, start/endStation = the direction's ends, frequency = stops between the
     * nearest bus and the boarding stop or -1, first/lastBusTime, notes = fare, extra = stops
     * ridden); otherwise the TransferInfo plans of one transfer, fewest stops first, at most 5:
     * between two stations kind 3 with an ItemList of them, from or to a place (a name that is no
     * station) kind 2 with a LineData{version = plan count, segments = the plans, stations = each
     * plan's walk legs, name/code/startStop = from and its lat/lng, endStop/remark/city = to and its
     * lat/lng}.
     */
    private byte[] transfer(com.nordalix.mybus.defines.BookInfo q) {
        CityData.Station from = place(q.getTitle(), q.getAuthor(), q.getPublisher());
        CityData.Station to = place(q.getIsbn(), q.getCoverUrl(), q.getSummary());
        Wire env = new Wire();
        if (from == null || to == null || from == to) {
            return env.i(3).bytes(new Wire().i(0).toBytes()).toBytes();
        }
        Vector<com.nordalix.mybus.defines.BusInfo> direct = new Vector<com.nordalix.mybus.defines.BusInfo>();
        for (CityData.Line l : city.lines) {
            for (String dir : new String[] {"1", "2"}) {
                int i = l.indexOf(dir, from.name), k = l.indexOf(dir, to.name);
                if (i < 0 || k <= i) {
                    continue;
                }
                List<CityData.Station> stops = l.stops(dir);
                int away = -1;
                for (CityData.Vehicle v : city.vehicles(l, dir)) {
                    if (v.index <= i && (away < 0 || i - v.index < away)) {
                        away = i - v.index;
                    }
                }
                com.nordalix.mybus.defines.BusInfo b = new com.nordalix.mybus.defines.BusInfo();
                b.setName(l.name);
                b.setRoute(dir);
                b.setCity(city.cityName);
                b.setStartStation(stops.get(0).name);
                b.setEndStation(stops.get(stops.size() - 1).name);
                b.setFrequency(away);
                b.setFirstBusTime(l.firstBus());
                b.setLastBusTime(l.lastBus());
                b.setNotes(l.fare);
                b.setExtra(String.valueOf(k - i));
                direct.add(b);
            }
        }
        if (!direct.isEmpty()) {
            com.nordalix.mybus.defines.BusInfoList list = new com.nordalix.mybus.defines.BusInfoList();
            list.setItems(direct);
            return env.i(1).bytes(list.toBytes()).toBytes();
        }
        List<int[]> plans = new ArrayList<int[]>();
        List<Object[]> legs = new ArrayList<Object[]>();
        for (CityData.Line a : city.lines) {
            for (String da : new String[] {"1", "2"}) {
                int i = a.indexOf(da, from.name);
                if (i < 0) {
                    continue;
                }
                List<CityData.Station> sa = a.stops(da);
                for (int j = i + 1; j < sa.size(); j++) {
                    CityData.Station x = sa.get(j);
                    for (CityData.Line b : city.lines) {
                        if (b == a) {
                            continue;
                        }
                        for (String db : new String[] {"1", "2"}) {
                            int m = b.indexOf(db, x.name), k = b.indexOf(db, to.name);
                            if (m >= 0 && k > m) {
                                plans.add(new int[] {j - i + k - m, legs.size()});
                                legs.add(new Object[] {a, da, i, j, x, b, db, m, k});
                            }
                        }
                    }
                }
            }
        }
        plans.sort((p1, p2) -> Integer.compare(p1[0], p2[0]));
        if (city.stationByName(q.getTitle()) == null || city.stationByName(q.getIsbn()) == null) {
            com.nordalix.mybus.defines.LineData d = new com.nordalix.mybus.defines.LineData();
            d.setVersion(Math.min(5, plans.size()));
            // every plan of one transfer boards at from and alights at to: the same walk legs
            com.nordalix.mybus.defines.ScheduleInfo walks = walkLegs(q, from, to);
            for (int n = 0; n < d.getVersion(); n++) {
                d.getSegments().add(com.nordalix.mybus.defines.TransferInfo.fromBytes(transferBytes(from, to, legs.get(plans.get(n)[1]), n + 1)));
                d.getStations().add(walks);
            }
            d.setName(q.getTitle());
            d.setCode(q.getAuthor());
            d.setStartStop(q.getPublisher());
            d.setEndStop(q.getIsbn());
            d.setRemark(q.getCoverUrl());
            d.setCity(q.getSummary());
            return env.i(2).bytes(d.toBytes()).toBytes();
        }
        Wire items = new Wire().i(Math.min(5, plans.size()));
        for (int n = 0; n < plans.size() && n < 5; n++) {
            Object[] g = legs.get(plans.get(n)[1]);
            items.bytes(transferBytes(from, to, g, n + 1));
        }
        return env.i(3).bytes(items.toBytes()).toBytes();
    }

    /** One plan of one transfer as the app's TransferInfo (transferType 1). */
    byte[] transferBytes(CityData.Station from, CityData.Station to, Object[] g, int itemId) {
        CityData.Line a = (CityData.Line) g[0], b = (CityData.Line) g[5];
        String da = (String) g[1], db = (String) g[6];
        int i = (Integer) g[2], j = (Integer) g[3], m = (Integer) g[7], k = (Integer) g[8];
        CityData.Station x = (CityData.Station) g[4];
        com.nordalix.mybus.defines.TransferInfo t = new com.nordalix.mybus.defines.TransferInfo();
        t.setTransferType(1);
        t.setItemId(itemId);
        t.setStartStation(from.name);
        t.setTransferStation(x.name);
        t.setEndStation(to.name);
        t.setFirstRoute(a.name);
        t.setFirstRouteKey(a.name);
        t.setFirstDirection(da);
        t.setFirstStationOrder(i);
        t.setFirstEndOrder(j);
        t.setFirstBeginTime(a.firstBus());
        t.setFirstEndTime(a.lastBus());
        t.setFirstTicketPrice(a.fare);
        t.setFirstDistance(String.valueOf(ride(a.stops(da), i, j)));
        t.setSecondRoute(b.name);
        t.setSecondRouteKey(b.name);
        t.setSecondDirection(db);
        t.setSecondStationOrder(m);
        t.setSecondEndOrder(k);
        t.setSecondBeginTime(b.firstBus());
        t.setSecondEndTime(b.lastBus());
        t.setSecondTicketPrice(b.fare);
        t.setSecondDistance(String.valueOf(ride(b.stops(db), m, k)));
        t.setStartLat(String.valueOf(from.lat));
        t.setStartLng(String.valueOf(from.lng));
        t.setTransferOnLat(String.valueOf(x.lat));
        t.setTransferOnLng(String.valueOf(x.lng));
        t.setTransferOffLat(String.valueOf(x.lat));
        t.setTransferOffLng(String.valueOf(x.lng));
        t.setEndLat(String.valueOf(to.lat));
        t.setEndLng(String.valueOf(to.lng));
        return t.toBytes();
    }

    /** A plan's walk legs: id = metres to the boarding stop, title/date/place = that stop, time/note/status = the alighting stop, extra = metres on from it. */
    com.nordalix.mybus.defines.ScheduleInfo walkLegs(com.nordalix.mybus.defines.BookInfo q, CityData.Station from, CityData.Station to) {
        com.nordalix.mybus.defines.ScheduleInfo w = new com.nordalix.mybus.defines.ScheduleInfo();
        w.setId(walk(q.getAuthor(), q.getPublisher(), from));
        w.setTitle(from.name);
        w.setDate(String.valueOf(from.lat));
        w.setPlace(String.valueOf(from.lng));
        w.setTime(to.name);
        w.setNote(String.valueOf(to.lat));
        w.setStatus(String.valueOf(to.lng));
        w.setExtra(walk(q.getCoverUrl(), q.getSummary(), to));
        return w;
    }

    /** Straight-line metres from a point to a stop, 0 without the point. */
    static String walk(String lat, String lng, CityData.Station s) {
        try {
            return String.valueOf(Math.round(CityData.distance(Double.parseDouble(lat), Double.parseDouble(lng), s.lat, s.lng)));
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /** Metres ridden from stop i to stop j. */
    static long ride(List<CityData.Station> stops, int i, int j) {
        double d = 0;
        for (int n = i; n < j; n++) {
            d += CityData.distance(stops.get(n).lat, stops.get(n).lng, stops.get(n + 1).lat, stops.get(n + 1).lng);
        }
        return Math.round(d);
    }

    // ---- 50 / 51 / 52: favourites -----------------------------------------------------------

    private byte[] favourites(String phone) {
        TripBundle t = new TripBundle();
        SegmentList lines = new SegmentList();
        lines.setItems(new Vector<SegmentInfo>(lineFavourites.getOrDefault(phone, new ArrayList<SegmentInfo>())));
        LineInfoList plans = new LineInfoList();
        plans.setLines(new Vector<LineInfo>(planFavourites.getOrDefault(phone, new ArrayList<LineInfo>())));
        t.setRoute(lines);
        t.setFare(plans);
        t.setStops(new TagList());
        return t.toBytes();
    }

    /** version 2 carries a transfer plan (LineInfo), otherwise a line (SegmentInfo). */
    private byte[] addFavourite(String phone, MapDataBundle b) {
        deleteFavourite(phone, b);
        if (b.getVersion() == 2) {
            planFavourites.computeIfAbsent(phone, k -> new ArrayList<LineInfo>()).add(b.getSettings());
        } else {
            lineFavourites.computeIfAbsent(phone, k -> new ArrayList<SegmentInfo>()).add(b.getPlan());
        }
        return favourites(phone);
    }

    private byte[] deleteFavourite(String phone, MapDataBundle b) {
        if (b.getVersion() == 2) {
            LineInfo x = b.getSettings();
            planFavourites.getOrDefault(phone, new ArrayList<LineInfo>()).removeIf(
                    y -> y.getName().equals(x.getName()) && y.getCode().equals(x.getCode())
                            && y.getRemark().equals(x.getRemark()));
        } else {
            SegmentInfo x = b.getPlan();
            lineFavourites.getOrDefault(phone, new ArrayList<SegmentInfo>()).removeIf(
                    y -> y.getLabel().equals(x.getLabel()) && y.getDescription().equals(x.getDescription()));
        }
        return favourites(phone);
    }

    // ---- 120-123: appointments (reply total 1 = done) ----------------------------------------

    private RouteGroup group(String phone, int total) {
        RouteGroup g = new RouteGroup();
        g.setVersion(total == 2 ? MAX_APPOINTMENTS : 1);
        g.setTotal(total);
        g.setItems(new Vector<RouteRecord2>(appointments.getOrDefault(phone, new ArrayList<RouteRecord2>())));
        return g;
    }

    private String owner(String phone, RouteRecord2 r) {
        return r.getName() != null && !r.getName().isEmpty() ? r.getName() : phone;
    }

    private byte[] addAppointment(String phone, RouteRecord2 r) {
        String who = owner(phone, r);
        List<RouteRecord2> list = appointments.computeIfAbsent(who, k -> new ArrayList<RouteRecord2>());
        if (list.size() >= MAX_APPOINTMENTS) {
            return group(who, 2).toBytes();
        }
        r.setId(nextAppointmentId++);
        list.add(r);
        return group(who, 1).toBytes();
    }

    private byte[] deleteAppointment(String phone, RouteRecord2 r) {
        String who = owner(phone, r);
        boolean removed = appointments.getOrDefault(who, new ArrayList<RouteRecord2>()).removeIf(x -> x.getId() == r.getId());
        return group(who, removed ? 1 : 0).toBytes();
    }

    private byte[] modifyAppointment(String phone, RouteRecord2 r) {
        String who = owner(phone, r);
        List<RouteRecord2> list = appointments.getOrDefault(who, new ArrayList<RouteRecord2>());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == r.getId()) {
                list.set(i, r);
                return group(who, 1).toBytes();
            }
        }
        return group(who, 0).toBytes();
    }

    /** The phone travels in the name field. */
    private byte[] listAppointments(String phone, StationInfo q) {
        return group(q.getName().isEmpty() ? phone : q.getName(), 1).toBytes();
    }

    // ---- 77: feedback -----------------------------------------------------------------------

    /**
     * Each message gets the service desk's answer at once: phone, type, text, time, visittype,
     * reply, reply time, and whether the reply was listed (151) since.
     */
    private byte[] addFeedback(String phone, RecordBean r) {
        java.time.LocalDateTime now = city.now().toLocalDateTime();
        String time = now.toString().replace('T', ' ').substring(0, 16);
        String type = r.getName().isEmpty() ? "其它" : r.getName();
        String reply = "您好，您反馈的“" + type + "”问题已转交" + city.cityName + "公交客服处理，感谢您的支持！";
        feedback.add(new String[] {phone, type, r.getRemark(), time, String.valueOf(r.getCode()), reply, time, "0"});
        StationInfo ok = new StationInfo();
        ok.setName("OK");
        ok.setIndex(feedback.size());
        return ok.toBytes();
    }

    private List<String[]> feedbackOf(String phone) {
        List<String[]> mine = new ArrayList<String[]>();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            if (feedback.get(i)[0].equals(phone)) {
                mine.add(feedback.get(i));
            }
        }
        return mine;
    }

    /**
     * StationInfo{index = first row, timeOffset = rows} gives a VersionedItemList{version = all
     * rows, [BusRecord]}, newest first; BusRecord: lineName = type, lineCode = text, endName =
     * time, startName = reply, remark = reply time.
     */
    private byte[] feedbackPage(String phone, StationInfo q) {
        List<String[]> mine = feedbackOf(phone);
        int from = Math.max(0, q.getIndex()), size = q.getTimeOffset() <= 0 ? 10 : q.getTimeOffset();
        List<byte[]> rows = new ArrayList<byte[]>();
        for (int i = from; i < mine.size() && i < from + size; i++) {
            String[] f = mine.get(i);
            f[7] = "1";
            com.nordalix.mybus.defines.BusRecord r = new com.nordalix.mybus.defines.BusRecord();
            r.lineName = f[1];
            r.lineCode = f[2];
            r.endName = f[3];
            r.startName = f[5];
            r.remark = f[6];
            rows.add(r.toBytes());
        }
        Wire w = new Wire().i(mine.size()).i(rows.size());
        for (byte[] b : rows) {
            w.bytes(b);
        }
        return w.toBytes();
    }

    /** The count of replies not listed yet, in a StationInfo's index. */
    private byte[] replyCount(String phone) {
        int n = 0;
        for (String[] f : feedbackOf(phone)) {
            if (f[7].equals("0")) {
                n++;
            }
        }
        StationInfo s = new StationInfo();
        s.setIndex(n);
        return s.toBytes();
    }

    // ---- 100 / 150 / 155 / 400 / 9999 ------------------------------------------------------

    /** Points: 10 per visit; level by points; the activity text. */
    private byte[] statistics(String phone) {
        int points = 10 * visits.getOrDefault(phone, 0);
        StationInfo s = new StationInfo();
        s.setIndex(points);
        s.setName(points >= 500 ? "金牌乘客" : points >= 100 ? "银牌乘客" : "铜牌乘客");
        s.setCode("每天打开" + city.cityName + "公交查询得10粒谷粒");
        return s.toBytes();
    }

    /** Per line: buses registered (plates in use) and buses on the road now. */
    private byte[] fleet() {
        StationRecordList list = new StationRecordList();
        Vector<StationRecord2> rows = new Vector<StationRecord2>();
        for (CityData.Line l : city.lines) {
            StationRecord2 r = new StationRecord2();
            r.setStationName(l.name);
            r.setStationId(String.valueOf(l.number));
            r.setStationCode(l.company);
            int round = 2 * l.perStop * (l.stops.size() - 1);
            r.setSequence(2 * (round / l.headway + 1));
            r.setDistance(city.vehicles(l, "1").size() + city.vehicles(l, "2").size());
            rows.add(r);
        }
        list.setStations(rows);
        return list.toBytes();
    }

    /**
     * Ads: for each requested slot (StationInfo name = page, index = slot), a StationRecord
     * (written by field order) with sortOrder = slot, remark = page and zone = its image URL.
     */
    private byte[] ads(StationInfoList q) {
        Wire list = new Wire();
        List<byte[]> items = new ArrayList<byte[]>();
        for (StationInfo s : q.getStations()) {
            int id = Math.abs((s.getName() + "#" + s.getIndex()).hashCode()) % 9000 + 1000;
            Wire ad = new Wire();
            ad.i(id).i(s.getIndex()).utf(city.shortName + "公交").utf(server.baseUrl() + "/news/" + id + ".html")
                    .utf(s.getName()).utf(city.cityName).utf("").utf(server.baseUrl() + "/ads/" + id + ".png")
                    .utf(String.valueOf(id));
            items.add(ad.toBytes());
        }
        list.i(items.size());
        for (byte[] b : items) {
            list.bytes(b);
        }
        return list.toBytes();
    }

    /** name = "company##contact", code = content; any reply means received. */
    private byte[] business(StationInfo s) {
        businessRequests.add(new String[] {s.getName(), s.getCode()});
        StationInfo ok = new StationInfo();
        ok.setName("OK");
        ok.setIndex(businessRequests.size());
        return ok.toBytes();
    }

    private byte[] crash(StationInfo s) {
        crashReports.add(s.getName() + s.getCode());
        return null;
    }

    // ---- 1010 / 1011 / 1012 / 1020: news and help -------------------------------------------

    /**
     * A NewsItem by field order: id, name (type), title, url, target (link), extra, kind (link
     * type; "3" opens the target), beginTime, loginFlag, level, imageUrl, description.
     */
    byte[] newsBytes(CityData.News n) {
        String page = server.baseUrl() + "/news/" + n.id + ".html";
        // link type 2: the item opens in the news detail screen (1011); the flag (1-5: a news item,
        // 1 only for logged-in users; 11-15: a picture of the main screen's banner) is the item's level
        // a help page's text goes in the extra field, which the help screen shows
        return new Wire().i(n.id).utf(n.kind).utf(n.title).utf(page).utf(page).utf(n.kind.equals("帮助") ? n.text : "").utf("2").utf(n.date)
                .utf(String.valueOf((n.kind.equals("横幅") ? 10 : 0) + Math.max(1, Math.min(5, n.level)))).i(n.level).utf(server.baseUrl() + "/ads/news" + n.id + ".png").utf(n.text).toBytes();
    }

    /** News of the kinds ("a b"; all but help when empty), leaving out the ids listed in known ("1,2,..."). */
    private byte[] newsList(String kind, String known) {
        List<String> skip = java.util.Arrays.asList(known.split(","));
        List<byte[]> items = new ArrayList<byte[]>();
        for (CityData.News n : city.news) {
            if (n.kind.equals("帮助") || (!kind.isEmpty() && !java.util.Arrays.asList(kind.split(" ")).contains(n.kind)) || skip.contains(String.valueOf(n.id))) {
                continue;
            }
            items.add(newsBytes(n));
        }
        Wire w = new Wire().i(items.size());
        for (byte[] b : items) {
            w.bytes(b);
        }
        return w.toBytes();
    }

    private byte[] newsItem(int id) {
        for (CityData.News n : city.news) {
            if (n.id == id) {
                return newsBytes(n);
            }
        }
        return null;
    }

    private byte[] help(int id) {
        for (CityData.News n : city.news) {
            if (n.kind.equals("帮助") && n.id == id) {
                return newsBytes(n);
            }
        }
        return null;
    }

    // ---- 170 / 171: mobile data plans -------------------------------------------------------

    static final String[][] PLANS = {
        {"D10", "10元100M流量包", "102400"}, {"D20", "20元300M流量包", "307200"},
        {"D30", "30元500M流量包", "512000"}, {"D50", "50元1G流量包", "1048576"}};

    /** The plan a phone has: follows from its last digit. */
    static String[] planOf(String phone) {
        char c = phone.isEmpty() ? '0' : phone.charAt(phone.length() - 1);
        return PLANS[Character.isDigit(c) ? (c - '0') % PLANS.length : 0];
    }

    /** Usage this month: the plan, used in proportion to the days gone. Reply name "1", code the JSON. */
    private byte[] dataflow(StationInfo q, String phone) {
        String who = q.getName().isEmpty() ? phone : q.getName();
        String[] plan = planOf(who);
        java.time.ZonedDateTime now = city.now();
        long sum = Long.parseLong(plan[2]);
        long used = sum * 8 / 10 * now.getDayOfMonth() / now.toLocalDate().lengthOfMonth();
        String month = String.format("%04d%02d", now.getYear(), now.getMonthValue());
        String items = "[{\\\"deal_id\\\":\\\"" + plan[0] + "\\\",\\\"deal_name\\\":\\\"" + plan[1]
                + "\\\",\\\"sum_type\\\":\\\"1\\\",\\\"sum_flow\\\":\\\"" + sum + "\\\",\\\"used_flow\\\":\\\"" + used
                + "\\\",\\\"month\\\":\\\"" + month + "\\\"}]";
        StationInfo s = new StationInfo();
        s.setName("1");
        s.setCode("{\"code\":\"0\",\"deal_type\":\"1\",\"deal_items\":\"" + items + "\",\"msg\":\"\"}");
        return s.toBytes();
    }

    /** Plans to apply for ("申请") and the one held ("取消"); name holds the JSON. */
    private byte[] dataPlans(String phone) {
        String[] mine = planOf(phone);
        StringBuilder b = new StringBuilder();
        for (String[] p : PLANS) {
            boolean held = p == mine;
            b.append(b.length() == 0 ? "" : ",").append("{\\\"brand\\\":\\\"动感地带\\\",\\\"cmd\\\":\\\"")
                    .append(held ? "QX" : "KT").append(p[0]).append("\\\",\\\"deal_name\\\":\\\"").append(p[1])
                    .append("\\\",\\\"operation\\\":\\\"").append(held ? "取消" : "申请")
                    .append("\\\",\\\"product_code\\\":\\\"").append(p[0])
                    .append("\\\",\\\"product_type\\\":\\\"1\\\",\\\"flow\\\":\\\"").append(p[2]).append("\\\"}");
        }
        StationInfo s = new StationInfo();
        s.setName("{\"code\":\"1\",\"product_list\":\"[" + b + "]\"}");
        return s.toBytes();
    }

    // ---- 172: ride-reward lines ------------------------------------------------------------

    /** code = the lines' names, comma separated; one StopGroup (name = line, code = direction) per direction. */
    private byte[] rewardLines(StationInfo q) {
        Vector<com.nordalix.mybus.defines.StopGroup> groups = new Vector<com.nordalix.mybus.defines.StopGroup>();
        for (String name : q.getCode().split(",")) {
            CityData.Line l = city.line(name);
            if (l == null) {
                continue;
            }
            for (String dir : new String[] {"1", "2"}) {
                com.nordalix.mybus.defines.StopGroup g = new com.nordalix.mybus.defines.StopGroup();
                g.setName(l.name);
                g.setCode(dir);
                g.setPoints(StopPointList.fromBytes(stopPoints(l, dir)).getPoints());
                groups.add(g);
            }
        }
        com.nordalix.mybus.defines.StopGroupList list = new com.nordalix.mybus.defines.StopGroupList();
        list.setGroups(groups);
        return list.toBytes();
    }

    static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
