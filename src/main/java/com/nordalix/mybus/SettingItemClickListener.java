/*
 * Handles taps in the settings list, where the row's "SettingItem" key picks the action. Toggle
 * keys flip a static flag in AppConfig or BannerGallery and mirror the new value in the row's
 * checkbox. Other keys open a dialog, picker, system screen or update check on the activity. Every
 * tap ends with ParamStore.save, so changes persist immediately.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BannerGallery;
import com.nordalix.mybus.defines.ParamStore;

import com.nordalix.mybus.utils.AppUpdater;
import com.nordalix.mybusfj.R;

import java.util.HashMap;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are HashMaps from the settings adapter. The key must match one of the literals
        // below exactly; an unknown key changes nothing but still triggers a save.
        HashMap<String, Object> item = (HashMap) this.activity.listView.getItemAtPosition(position);
        String action = item.get("SettingItem").toString();
        // The checkbox is looked up in the tapped row and used only by the toggle branches.
        // findViewById returns null if the row layout has no setting_CheckBox.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.setting_CheckBox);
        if (action.equals("BeginGPSOnStartApp")) {
            AppConfig.isNewsEnabled = !AppConfig.isNewsEnabled;
            checkBox.setChecked(AppConfig.isNewsEnabled);
        } else if (action.equals("MapModeVector")) {
            AppConfig.isTipEnabled = !AppConfig.isTipEnabled;
            checkBox.setChecked(AppConfig.isTipEnabled);
        } else if (action.equals("RingSetting")) {
            this.activity.showRingSourceDialog();
        } else if (action.equals("NFCSetting")) {
            // Opens the system NFC settings screen through its action string.
            this.activity.startActivity(new Intent("android.settings.NFC_SETTINGS"));
        } else if (action.equals("AutoStartOnBootup")) {
            AppConfig.isTestMode = !AppConfig.isTestMode;
            checkBox.setChecked(AppConfig.isTestMode);
        } else if (action.equals("NeedTipNotOpenGPS")) {
            AppConfig.isAutoLocate = !AppConfig.isAutoLocate;
            checkBox.setChecked(AppConfig.isAutoLocate);
        } else if (action.equals("CheckStationOnStartApp")) {
            AppConfig.isMapEnabled = !AppConfig.isMapEnabled;
            checkBox.setChecked(AppConfig.isMapEnabled);
        } else if (action.equals("DownLoadStation")) {
            // This only shows a confirmation message; no sync happens in this listener.
            this.activity.showConfirm("您确认开始同步站点及线路数据吗？");
        } else if (action.equals("RTRefreshInterval")) {
            this.activity.showIntervalPicker();
        } else if (action.equals("AutoUseRemoteCollection")) {
            AppConfig.isCollectEnabled = !AppConfig.isCollectEnabled;
            checkBox.setChecked(AppConfig.isCollectEnabled);
        } else if (action.equals("AutoStartNewsServiceOnBootup")) {
            AppConfig.isAutoUpdate = !AppConfig.isAutoUpdate;
            checkBox.setChecked(AppConfig.isAutoUpdate);
        } else if (action.equals("DrawConnectionLine")) {
            AppConfig.isDebugEnabled = !AppConfig.isDebugEnabled;
            checkBox.setChecked(AppConfig.isDebugEnabled);
        } else if (action.equals("CheckVersion")) {
            // The new updater is kept in dataHelper, which SettingUpdateTask uses to show the
            // update dialog.
            this.activity.dataHelper = new AppUpdater(this.activity, this.activity.refreshRunnable, true, true, true);
        } else if (action.equals("DisplayGalleryInMain")) {
            BannerGallery.hiddenInFullMode = !BannerGallery.hiddenInFullMode;
            checkBox.setChecked(BannerGallery.hiddenInFullMode);
        } else if (action.equals("DisplaySmallGallery")) {
            BannerGallery.hiddenInCompactMode = !BannerGallery.hiddenInCompactMode;
            checkBox.setChecked(BannerGallery.hiddenInCompactMode);
        }
        ParamStore.save(this.activity);
    }
}
