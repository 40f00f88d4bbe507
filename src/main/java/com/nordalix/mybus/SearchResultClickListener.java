/*
 * Click handler for a POI search result row. It puts the row's name in the station input, then
 * branches on the row's type label. A bus stop lists the lines at that stop. Any other place is
 * shown on the map using its address and coordinate texts. Either way, the location dialog is
 * dismissed at the end.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;

class SearchResultClickListener implements View.OnClickListener {
    private final StationParamActivity.PoiAdapter.PoiHolder fieldHolder;
    final StationParamActivity.PoiAdapter section;
    
    SearchResultClickListener(StationParamActivity.PoiAdapter section, StationParamActivity.PoiAdapter.PoiHolder fieldHolder) {
        this.section = section;
        this.fieldHolder = fieldHolder;
    }

    @Override
    public void onClick(View view) {
        String poiName = fieldHolder.nameView.getText().toString();
        String poiCity = fieldHolder.addressView.getText().toString();
        // Only an exact match of the type label counts as a stop; any other label, including an
        // empty one, takes the map branch.
        int isStop = fieldHolder.typeView.getText().toString().equals("公交站") ? 1 : 0;
        TextView x = fieldHolder.lngView;
        TextView y = fieldHolder.latView;
        section.activity.stationInput.setText(poiName);
        if (isStop != 0) {
        	// The drop-down is closed only on the stop branch.
        	section.activity.stationInput.dismissDropDown();
            AppConfig.showStationLines(section.activity, poiName, false);
        } else
            ZhanZhanParamActivity.showStationOnMap(
            		section.activity, poiName, poiCity, x.getText().toString(), y.getText().toString());
        section.activity.locationDialog.dismiss();
    }
}
