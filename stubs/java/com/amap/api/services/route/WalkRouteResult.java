// Stand-in for the AMap search SDK's walking route result.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult {
    private final RouteSearch.WalkRouteQuery query;
    private final List<WalkPath> paths;
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;

    WalkRouteResult(RouteSearch.WalkRouteQuery query, List<WalkPath> paths, LatLonPoint startPos, LatLonPoint targetPos) {
        this.query = query;
        this.paths = new ArrayList<WalkPath>(paths);
        this.startPos = startPos;
        this.targetPos = targetPos;
    }

    public RouteSearch.WalkRouteQuery getWalkQuery() {
        return query;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }
}
