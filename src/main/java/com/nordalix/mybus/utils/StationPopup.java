/*
 * Popup for an RTimeActivity that shows a station name and two actions; it is focusable, sized to
 * wrap its content, and animated with the AnimBottom style. All six views of the two actions share
 * one StationPopupClickListener, which reads stationId and stationName from this popup. A touch
 * listener on the root view dismisses the popup when a touch is released above the inner panel.
 */
package com.nordalix.mybus.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordalix.mybus.RTimeActivity;
import com.nordalix.mybusfj.R;

public class StationPopup extends PopupWindow {

    View rootView;
    RTimeActivity activity;
    private View poiContainer;
    private View routeContainer;
    private View poiButton;
    private View routeButton;
    private View poiText;
    private View routeText;
    /**
     * Passed to AppConfig.openRouteResult when a route view is clicked.
     */
    String stationName;
    /**
     * Passed to the activity's onStationClick when a search view is clicked.
     */
    int stationId;

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private View.OnClickListener clickListener = new StationPopupClickListener(this);

    public StationPopup(final RTimeActivity act,
                        String name,
                        int id) {
        super(act);
        activity = act;
        stationName = name;
        stationId = id;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.station_pop, null);

        ((TextView) rootView.findViewById(R.id.tv_station_name)).setText(stationName);
        poiContainer = rootView.findViewById(R.id.ll_station_poi_search);
        poiButton = rootView.findViewById(R.id.ib_station_poi_search);
        poiText = rootView.findViewById(R.id.tv_station_poi_search);
        routeContainer = rootView.findViewById(R.id.ll_ico_station_route);
        routeButton = rootView.findViewById(R.id.ib_ico_station_route);
        routeText = rootView.findViewById(R.id.tv_ico_station_route);
        poiContainer.setOnClickListener(clickListener);
        poiButton.setOnClickListener(clickListener);
        poiText.setOnClickListener(clickListener);
        routeContainer.setOnClickListener(clickListener);
        routeButton.setOnClickListener(clickListener);
        routeText.setOnClickListener(clickListener);


        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
        this.setBackgroundDrawable(dw);
        // This listener receives every touch on the root view and consumes it.
        rootView.setOnTouchListener(new StationPopupTouchListener(this));
    }

}
