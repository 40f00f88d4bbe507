// Stand-in for the AMap search SDK's driving route result (the stand-in plans no driving routes).
package com.amap.api.services.route;

public class DriveRouteResult {
    DriveRouteResult() {
    }
}
