package standin.bus;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the bus company's data behind the app's city server: the data set of one
 * fictional city (city.txt beside this class) and the vehicles, whose positions follow from the
 * clock and the timetable. Used by {@link BusServer}.
 */
public class CityData {

    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    public static class Station {
        public final String id, name;
        public final double lat, lng;

        Station(String id, String name, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    public static class Line {
        public final String name, fare, company;
        public final int first, last, headway, perStop;
        final List<Station> stops = new ArrayList<Station>();

        Line(String name, int first, int last, int headway, int perStop, String fare, String company) {
            this.name = name;
            this.first = first;
            this.last = last;
            this.headway = headway;
            this.perStop = perStop;
            this.fare = fare;
            this.company = company;
        }

        /** The stops in the order of direction "1" or "2" (backwards). */
        public List<Station> stops(String dir) {
            List<Station> list = new ArrayList<Station>(stops);
            if ("2".equals(dir)) {
                java.util.Collections.reverse(list);
            }
            return list;
        }

        public String firstBus() {
            return hhmm(first);
        }

        public String lastBus() {
            return hhmm(last);
        }

        /** Index of the station in the direction's order, or -1. */
        public int indexOf(String dir, String stationName) {
            List<Station> list = stops(dir);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).name.equals(stationName)) {
                    return i;
                }
            }
            return -1;
        }

        /** 1-based position of the line in the data set. */
        public int number;
    }

    /** A news item, notice or help page. */
    public static class News {
        public int id, level;
        public String kind, date, title, text;
    }

    /** A transport card of the city's card system. */
    public static class Card {
        public String number, kind, line;
        public int startBalance;
    }

    /** A card transaction: kind (消费/充值), amount in fen, merchant, time, balance after. */
    public static class Transaction {
        public String kind, merchant, time;
        public int amount, balance;
    }

    /** A bus on the road at some moment. */
    public static class Vehicle {
        public Line line;
        public String dir, plate;
        /** Index (0-based) of the last stop reached in the direction's order. */
        public int index;
        /** True while standing at stop {@link #index}, false while driving to the next stop. */
        public boolean atStop;
        public double lat, lng, speed, bearing;
        public String nextStop;
        /** Departure from the first stop, minutes of the day. */
        public int departure;
    }

    public String cityCode, cityName, shortName;
    /** The city's customer service phone and company (its wireless-city page shows them). */
    public String servicePhone = "", company = "";
    public double centreLat, centreLng;
    public String stationVersion, lineVersion;
    /** Ride reward: the stops to ride on one line for a reward, and the names of the lines that take part. */
    public int rewardStops;
    public final List<String> rewardLines = new ArrayList<String>();
    /** The other cities served with this data set (the version file lists them after the city). */
    public final List<String> servedCities = new ArrayList<String>();
    /** Shake (YaoYiYao): the news item whose page a shake opens (0: no shake), and the screen's text. */
    public int shakeNews;
    public String shakeText = "";
    public final Map<String, Station> stations = new LinkedHashMap<String, Station>();
    public final List<Line> lines = new ArrayList<Line>();
    public final List<News> news = new ArrayList<News>();
    public final List<Card> cards = new ArrayList<Card>();
    /** The app release the download server offers. */
    public int releaseCode, mustUpdate;
    public String releaseName, releaseTips;
    private Clock clock;

    public CityData(Clock clock) {
        this.clock = clock;
        load();
    }

    public void setClock(Clock clock) {
        this.clock = clock;
    }

    public ZonedDateTime now() {
        return ZonedDateTime.now(clock).withZoneSameInstant(ZONE);
    }

    /** Minutes since midnight (with fractions), local time of the city. */
    public double minuteOfDay() {
        ZonedDateTime t = now();
        return t.getHour() * 60 + t.getMinute() + t.getSecond() / 60.0;
    }

    private void load() {
        try {
            InputStream in = CityData.class.getResourceAsStream("city.txt");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String s;
            while ((s = r.readLine()) != null) {
                s = s.trim();
                if (s.isEmpty() || s.startsWith("#")) {
                    continue;
                }
                String[] f = s.split("\\s+");
                if (f[0].equals("city")) {
                    cityCode = f[1];
                    cityName = f[2];
                    shortName = f[3];
                    centreLat = Double.parseDouble(f[4]);
                    centreLng = Double.parseDouble(f[5]);
                } else if (f[0].equals("service")) {
                    servicePhone = f[1];
                    company = f[2];
                } else if (f[0].equals("version")) {
                    stationVersion = f[1];
                    lineVersion = f[2];
                } else if (f[0].equals("served")) {
                    servedCities.addAll(java.util.Arrays.asList(f).subList(1, f.length));
                } else if (f[0].equals("reward")) {
                    rewardStops = Integer.parseInt(f[1]);
                    rewardLines.addAll(java.util.Arrays.asList(f).subList(2, f.length));
                } else if (f[0].equals("shake")) {
                    shakeNews = Integer.parseInt(f[1]);
                    shakeText = s.split("\\s+", 3)[2];
                } else if (f[0].equals("release")) {
                    releaseCode = Integer.parseInt(f[1]);
                    releaseName = f[2];
                    mustUpdate = Integer.parseInt(f[3]);
                    releaseTips = s.split("\\s+", 5)[4];
                } else if (f[0].equals("news")) {
                    News n = new News();
                    n.id = Integer.parseInt(f[1]);
                    n.kind = f[2];
                    n.level = Integer.parseInt(f[3]);
                    n.date = f[4];
                    String rest = s.split("\\s+", 6)[5];
                    n.title = rest.substring(0, rest.indexOf('|')).trim();
                    n.text = rest.substring(rest.indexOf('|') + 1).trim();
                    news.add(n);
                } else if (f[0].equals("card")) {
                    Card c = new Card();
                    c.number = f[1];
                    c.kind = f[2];
                    c.startBalance = Integer.parseInt(f[3]);
                    c.line = f[4];
                    cards.add(c);
                } else if (f[0].equals("station")) {
                    stations.put(f[1], new Station(f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4])));
                } else if (f[0].equals("line")) {
                    String[] parts = s.split(";");
                    String[] h = parts[0].trim().split("\\s+");
                    Line line = new Line(h[1], minutes(h[2]), minutes(h[3]), Integer.parseInt(h[4]),
                            Integer.parseInt(h[5]), h[6], h[7]);
                    for (String id : parts[1].trim().split("\\s+")) {
                        line.stops.add(stations.get(id));
                    }
                    lines.add(line);
                    line.number = lines.size();
                }
            }
            r.close();
        } catch (Exception e) {
            throw new IllegalStateException("city.txt unreadable", e);
        }
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    public Line line(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim();
        for (Line l : lines) {
            if (l.name.equals(n) || l.name.equals(n + "路") || l.name.replace("路", "").equals(n)) {
                return l;
            }
        }
        return null;
    }

    public Station stationByName(String name) {
        for (Station s : stations.values()) {
            if (s.name.equals(name == null ? "" : name.trim())) {
                return s;
            }
        }
        return null;
    }

    public List<Line> linesThrough(String stationName) {
        List<Line> list = new ArrayList<Line>();
        for (Line l : lines) {
            if (l.indexOf("1", stationName) >= 0) {
                list.add(l);
            }
        }
        return list;
    }

    /** The buses of a line's direction on the road now, first departed first. */
    public List<Vehicle> vehicles(Line line, String dir) {
        List<Vehicle> list = new ArrayList<Vehicle>();
        double now = minuteOfDay();
        List<Station> stops = line.stops(dir);
        int run = line.perStop * (stops.size() - 1);
        for (int k = 0; line.first + k * line.headway <= line.last; k++) {
            int dep = line.first + k * line.headway;
            double e = now - dep;
            if (e < 0 || e >= run) {
                continue;
            }
            Vehicle v = new Vehicle();
            v.line = line;
            v.dir = dir;
            v.departure = dep;
            v.plate = plate(line, dir, k);
            double p = e / line.perStop;
            v.index = (int) Math.floor(p);
            double f = p - v.index;
            Station a = stops.get(v.index), b = stops.get(v.index + 1);
            // A bus stands at a stop for the first fifth of each leg, then drives on.
            v.atStop = f < 0.2;
            double g = v.atStop ? 0 : (f - 0.2) / 0.8;
            v.lat = a.lat + (b.lat - a.lat) * g;
            v.lng = a.lng + (b.lng - a.lng) * g;
            v.speed = v.atStop ? 0 : distance(a.lat, a.lng, b.lat, b.lng) / (line.perStop * 0.8) * 0.06;
            v.bearing = bearing(a.lat, a.lng, b.lat, b.lng);
            v.nextStop = b.name;
            list.add(v);
        }
        return list;
    }

    /** The plate of the bus running trip k; plates come back every 40 trips. */
    String plate(Line line, String dir, int k) {
        return shortName.substring(0, 1) + "A" + line.number + dir + String.format("%02d", k % 40);
    }

    public Vehicle vehicle(String plate) {
        for (Line l : lines) {
            for (String dir : new String[] {"1", "2"}) {
                for (Vehicle v : vehicles(l, dir)) {
                    if (v.plate.equalsIgnoreCase(plate == null ? "" : plate.trim())) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    /** The next departure from the first stop at or after now, or -1 when service has ended. */
    public int nextDeparture(Line line) {
        double now = minuteOfDay();
        for (int dep = line.first; dep <= line.last; dep += line.headway) {
            if (dep >= now) {
                return dep;
            }
        }
        return -1;
    }

    public Card card(String number) {
        for (Card c : cards) {
            if (c.number.equals(number == null ? "" : number.trim())) {
                return c;
            }
        }
        return null;
    }

    /** The card's transactions this month up to now, newest first. */
    public List<Transaction> transactions(Card c) {
        List<Transaction> list = new ArrayList<Transaction>();
        Line line = line(c.line);
        int fare = (int) Math.round(Double.parseDouble(line.fare.replaceAll("[^0-9.]", "")) * 100);
        ZonedDateTime now = now();
        int balance = c.startBalance;
        for (int day = 1; day <= now.getDayOfMonth(); day++) {
            for (int minute : new int[] {7 * 60 + 30, 17 * 60 + 30}) {
                ZonedDateTime t = now.withDayOfMonth(day).withHour(minute / 60).withMinute(minute % 60).withSecond(0).withNano(0);
                if (t.isAfter(now)) {
                    continue;
                }
                String time = t.toLocalDateTime().toString().replace('T', ' ');
                if (balance < fare) {
                    balance += 5000;
                    list.add(0, transaction("充值", 5000, "自助充值机", time, balance));
                }
                balance -= fare;
                list.add(0, transaction("消费", fare, line.name + " " + line.company, time, balance));
            }
        }
        return list;
    }

    private static Transaction transaction(String kind, int amount, String merchant, String time, int balance) {
        Transaction t = new Transaction();
        t.kind = kind;
        t.amount = amount;
        t.merchant = merchant;
        t.time = time;
        t.balance = balance;
        return t;
    }

    /** Metres between two points. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static double bearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
