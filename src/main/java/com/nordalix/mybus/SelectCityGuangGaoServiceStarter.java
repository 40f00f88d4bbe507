/*
 * Prepares and starts GuangGaoReadService for the city selection screen. It replaces the service's
 * static adList and shownAds with empty collections, logs the read action, waits, and then starts
 * the service. The start Intent carries a one-entry station list with index 1 and read flag "3".
 */
package com.nordalix.mybus;

import android.content.Intent;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.StationInfoList;

import java.util.Vector;

class SelectCityGuangGaoServiceStarter implements Runnable {
    final SelectCityActivity activity;

    SelectCityGuangGaoServiceStarter(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GuangGaoReadService.adList = new Vector<>();
        GuangGaoReadService.shownAds = new StationInfoList();
        new ActionLogger(this.activity).sendAction(AppConfig.guangGaoReadAction);
        try {
            // The three-second sleep blocks whichever thread runs this task, and interruption is
            // ignored, so the service starts after the delay.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        Intent intent = new Intent(this.activity, GuangGaoReadService.class);
        StationInfo stationInfo = new StationInfo();
        stationInfo.setIndex(1);
        StationInfoList bannerList = new StationInfoList();
        bannerList.getStations().addElement(stationInfo);
        intent.putExtra("GeneralParamVector", bannerList.toBytes());
        intent.putExtra("ReadServerFlag", "3");
        this.activity.startService(intent);
    }
}
