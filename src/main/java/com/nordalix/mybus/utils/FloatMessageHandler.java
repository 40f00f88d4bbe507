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
        holder.headingTarget.heading = heading;
        boolean changed = (holder.lastHeading == 0.0F)
                || (Math.abs(holder.lastHeading - holder.headingTarget.heading) > holder.headingThreshold);
        if (!changed) {
            return;
        } else {
            holder.lastHeading = holder.headingTarget.heading;
            holder.headingTarget.refresh();
            return;
        }
    }

    final OrientationHelper holder;
}
