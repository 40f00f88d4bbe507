/*
 * Handles the ringtone source menu. Row 0 opens the system ringtone picker and row 1 a general
 * audio chooser. Row 2 clears AppConfig.lastSearchKeyword and saves settings. Any row then
 * dismisses the dialog through the builder.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.ParamStore;

class SettingRingtoneClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;
    private final MessageDialog.Builder listener;

    SettingRingtoneClickListener(SettingActivity activity, MessageDialog.Builder listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        Intent chooser;
        if (position == 0) {
            intent = new Intent("android.intent.action.RINGTONE_PICKER");
            intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
            // Type 1 is RingtoneManager.TYPE_RINGTONE; the default ringtone is offered as the
            // default entry and silence is not offered.
            intent.putExtra("android.intent.extra.ringtone.TYPE", 1);
            intent.putExtra("android.intent.extra.ringtone.DEFAULT_URI", RingtoneManager.getDefaultUri(1));
            intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", false);
            chooser = Intent.createChooser(intent, "选择铃声");
            this.activity.startActivityForResult(chooser, AppConstants.ringtoneRequestCode);
        } else if (position == 1) {
            intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("audio/*");
            chooser = Intent.createChooser(intent, "选择铃声");
            // The picker and the audio chooser use ringtoneRequestCode and ringtoneRequestCode +
            // 1, so the activity's result handling can tell the two sources apart.
            this.activity.startActivityForResult(chooser, AppConstants.ringtoneRequestCode + 1);
        } else if (position == 2) {
            AppConfig.lastSearchKeyword = "";
            ParamStore.save(this.activity);
        }
        // Positions beyond 2 only dismiss.
        this.listener.dismiss();
    }
}
