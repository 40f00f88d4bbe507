/*
 * Draws one walking path from a route search on an AMap map. The constructor stores the map, the
 * path and the converted start and end points; drawRoute then goes through the path's steps,
 * adding a marker for each step, each step's own dotted polyline, dotted connectors from the start
 * point and across gaps between steps, and a solid line to the end point. Every marker and
 * polyline drawn goes into the inherited markers and polylines lists.
 */
package com.nordalix.mybus.defines;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 步行路线图层类
 *
 */
public class WalkRouteOverlay extends com.nordalix.mybus.defines.BaseRouteOverlay {

    private WalkPath walkPath;

    /**
     * 通过此构造函数创建步行路线图层。
     * @param context 当前activity。
     * @param amap 地图对象。
     * @param path 步行路线规划的一个方案。
     * @param start 起点。
     * @param end 终点。
     */
    public WalkRouteOverlay(Context context, AMap amap, WalkPath path,
                            LatLonPoint start, LatLonPoint end) {
        super(context);
        this.aMap = amap;
        this.walkPath = path;
        // The search result uses LatLonPoint while map drawing needs LatLng, so both points are
        // converted once here.
        this.startPoint = com.nordalix.mybus.utils.MapUtils
                .toLatLng(start);
        this.endPoint = com.nordalix.mybus.utils.MapUtils.toLatLng(end);
    }

    /**
     * 添加步行路线添加到地图上显示。
     */
    public void drawRoute() {
        List<WalkStep> walkPaths = walkPath.getSteps();
        for (int i = 0; i < walkPaths.size(); i++) {
            WalkStep step = walkPaths.get(i);
            // Each step's first polyline point anchors its marker and its connectors, so every
            // step needs at least one point.
            LatLng latLng = com.nordalix.mybus.utils.MapUtils.toLatLng(step.getPolyline().get(0));

            // Every step except the last gets a connector check against the next step; only the
            // last step draws to endPoint.
            if(i<walkPaths.size()-1){
                if(i==0){
                    Polyline polyline2 = aMap.addPolyline(new PolylineOptions()
                            .add(startPoint, latLng).color(getRouteColor()).setDottedLine(true)
                            .width(getLineWidth()));
                    polylines.add(polyline2);
                }
                LatLng latLng1 = com.nordalix.mybus.utils.MapUtils.toLatLng(step.getPolyline().get(step.getPolyline().size()-1));
                LatLng latLng2 = com.nordalix.mybus.utils.MapUtils.toLatLng(walkPaths.get(i+1).getPolyline().get(0));

                // 相邻两段首尾不相接时用虚线连起来
                if(!latLng1.equals(latLng2)){
                    Polyline polyline22 = aMap.addPolyline(new PolylineOptions()
                            .add(latLng1, latLng2).color(getRouteColor()).setDottedLine(true)
                            .width(getLineWidth()));
                    polylines.add(polyline22);
                }
            }else{
                // Unlike the other lines, this final segment to the end point is drawn solid.
                LatLng latLng1 = com.nordalix.mybus.utils.MapUtils.toLatLng(step.getPolyline().get(step.getPolyline().size()-1));
                Polyline polyline22 = aMap.addPolyline(new PolylineOptions()
                        .add(latLng1, endPoint).color(getRouteColor())
                        .width(getLineWidth()));
                polylines.add(polyline22);
            }

            String description = step.getInstruction();
            // The instruction is cut before the arrival phrase, so the snippet shows only the
            // walking direction.
            int index = description.indexOf("到达目的地");
            if(index!=-1){
                description = description.substring(0,index);
            }

            Marker m = aMap.addMarker(new MarkerOptions().position(latLng)
                    .title("道路："+(step.getRoad().equals("")?"无名路":step.getRoad())).snippet(description)
                    .anchor(0.5f, 0.5f).icon(getStepIcon()));
            markers.add(m);
            Polyline polyline = aMap.addPolyline(new PolylineOptions()
                    .addAll(com.nordalix.mybus.utils.MapUtils.toLatLngList(step.getPolyline()))
                    .color(getRouteColor()).setDottedLine(true).width(getLineWidth()));
            polylines.add(polyline);
        }

    }

    /**
     * Supplies the width 15 used for every polyline in drawRoute.
     */
    protected float getLineWidth() {
        return 15f;
    }


}
