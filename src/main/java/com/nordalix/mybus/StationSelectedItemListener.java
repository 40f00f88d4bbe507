package com.nordalix.mybus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Item click handler for a selector list. It returns the row's Text value to the caller as the
 * TextSelected extra with RESULT_OK, then closes the selector.
 */
class StationSelectedItemListener implements AdapterView.OnItemClickListener {
    final StationSelectorActivity activity;
    
    StationSelectedItemListener(StationSelectorActivity activity) {
        this.activity = activity;
    }
    
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The row must be a HashMap whose Text entry is a String; otherwise the cast throws.
        String textSelected = (String) ((HashMap) activity.listView.getItemAtPosition(position)).get("Text");
        Intent result = new Intent();
        result.putExtra("TextSelected", textSelected);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
