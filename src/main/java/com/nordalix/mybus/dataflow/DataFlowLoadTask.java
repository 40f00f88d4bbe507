/*
 * Runnable that acts only when the activity's responseType is 171: it dismisses the activity's
 * progress indicator, then decodes responseData as a StationInfo and passes its name to
 * parseResponse.
 */
package com.nordalix.mybus.dataflow;

import com.nordalix.mybus.defines.StationInfo;

class DataFlowLoadTask implements Runnable {
    final DF_ShowDataFlowActivity activity;

    DataFlowLoadTask(DF_ShowDataFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.responseType == 171) {
                this.activity.dismissProgress();
                // Progress is dismissed even when no bytes arrived; only a non-null, non-empty
                // array is decoded.
                if (this.activity.responseData != null && this.activity.responseData.length != 0) {
                    this.activity.parseResponse(StationInfo.fromBytes(this.activity.responseData).getName());

                }

            }
        } catch (Exception e) {
        }
    }
}
