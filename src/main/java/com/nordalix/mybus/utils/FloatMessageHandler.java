/*
 * Parses the heading text in msg.obj, negates it, and stores it on the helper's activity. It calls
 * updateMyLocation only on the first reading (lastReading 0) or when the value moved more than
 * highThreshold from the last accepted reading.
 */
package com.nordalix.mybus.utils;

import android.os.Handler;
import android.os.Message;

class FloatMessageHandler extends Handler {
    FloatMessageHandler(OrientationHelper helper) {
        super();
        holder = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        Float heading = -Float.parseFloat(msg.obj.toString());
        holder.activity.compassRotation = heading;
        // For example, with lastReading -10 and highThreshold 5, a new value of -12 differs by 2,
        // so nothing refreshes.
        boolean changed = (holder.lastReading == 0.0F)
                || (Math.abs(holder.lastReading - holder.activity.compassRotation) > holder.highThreshold);
        if (!changed) {
            return;
        } else {
            holder.lastReading = holder.activity.compassRotation;
            holder.activity.updateMyLocation();
            return;
        }
    }

    final OrientationHelper holder;
}
