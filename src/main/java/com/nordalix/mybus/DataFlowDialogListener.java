/*
 * Dialog button handler that opens DF_ShowDataFlowActivity and passes the activity's dataflowIds
 * as a Serializable extra under the key dataflowcode.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.nordalix.mybus.dataflow.DF_ShowDataFlowActivity;

import java.io.Serializable;

class DataFlowDialogListener implements DialogInterface.OnClickListener {
	final MainTabHostActivity activity;
	DataFlowDialogListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(DialogInterface dialog, int which) {
		Intent dialogIntent = new Intent(activity, DF_ShowDataFlowActivity.class);
		Bundle bundle = new Bundle();
		// The cast requires that dataflowIds be serializable, and the receiving activity must read
		// the extra under this same key.
		dialogIntent.putExtra("dataflowcode", (Serializable) activity.dataflowIds);
		activity.startActivity(dialogIntent);
	}
}
