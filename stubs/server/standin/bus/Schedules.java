package standin.bus;

import com.nordalix.mybus.defines.RouteDetail;
import com.nordalix.mybus.defines.RouteDetailList;
import com.nordalix.mybus.defines.StationInfo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the bus stand-in server: the city server's custom-bus schedules (binary protocol), as
 * the station-to-station screen's custom-bus form asks for them, computed from the custom-bus
 * routes of custombus.txt. 162 gives a route's schedule, 160 hands a schedule in (kept per phone).
 */
class Schedules {

    private final BusServer server;
    /** Per phone: the schedule ids handed in (160). */
    final Map<String, List<String>> submitted = new HashMap<String, List<String>>();

    Schedules(BusServer server) {
        this.server = server;
    }

    /**
     * 162: StationInfo{name = custom-bus route id, name or ends "from-to"} → RouteDetailList{title = route name,
     * subtitle = its ends, [RouteDetail{id = route id, interval = "1" upward runs only, "2"
     * downward only, "3" both, extra1..extra2 = today to a month on ("y-M-d"), remark2/remark3 =
     * the first upward run's departure and arrival, remark4/remark5 = the first downward run's}]};
     * an unknown route gives an empty list.
     */
    byte[] schedule(StationInfo q) {
        RouteDetailList list = new RouteDetailList();
        CustomBus.Route r = server.customBus.route(q.getName().trim());
        if (r == null) {
            return list.toBytes();
        }
        CustomBus.Run up = null, down = null;
        for (CustomBus.Run run : r.runs) {
            if (run.dir.equals("1") && (up == null || run.start.compareTo(up.start) < 0)) {
                up = run;
            } else if (run.dir.equals("2") && (down == null || run.start.compareTo(down.start) < 0)) {
                down = run;
            }
        }
        LocalDate today = server.city.now().toLocalDate(), end = today.plusMonths(1);
        RouteDetail d = new RouteDetail();
        d.setId(r.id);
        d.setInterval(up != null && down != null ? "3" : up != null ? "1" : "2");
        d.setExtra1(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth());
        d.setExtra2(end.getYear() + "-" + end.getMonthValue() + "-" + end.getDayOfMonth());
        d.setRemark2(up == null ? "" : up.start);
        d.setRemark3(up == null ? "" : up.end);
        d.setRemark4(down == null ? "" : down.start);
        d.setRemark5(down == null ? "" : down.end);
        list.setTitle(r.name);
        list.setSubtitle(r.from + "-" + r.to);
        list.getDetails().add(d);
        return list.toBytes();
    }

    /** 160: StationInfo{name = schedule id}; the whole reply frame (an error for an unknown id). */
    byte[] submit(String phone, StationInfo q) {
        CustomBus.Route r = server.customBus.route(q.getName().trim());
        if (r == null) {
            return BusServer.error("no schedule " + q.getName());
        }
        List<String> mine = submitted.computeIfAbsent(phone, k -> new ArrayList<String>());
        mine.add(r.id);
        StationInfo ok = new StationInfo();
        ok.setName("OK");
        ok.setIndex(mine.size());
        return BusServer.frame(ok.toBytes());
    }
}
