// Stand-in for the AMap search SDK's bus route result (the stand-in plans no bus routes).
package com.amap.api.services.route;

public class BusRouteResult {
    BusRouteResult() {
    }
}
