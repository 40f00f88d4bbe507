/*
 * Runnable that handles a server reply stored on AppointmentDetailActivity, branching on the
 * activity's responseType and reading its responseData. Save, add and delete replies are
 * deserialized into a RouteGroup. A total of 1 counts as success: the group replaces
 * AppointmentManageActivity.appointmentStore and the activity closes. Any other result shows a
 * failure toast. A station-list reply fills the appointment from the parsed stop list and the
 * activity's busLineQuery, then calls bindAppointment to show it.
 */
package com.nordalix.mybus;

import android.widget.Toast;

import com.nordalix.mybus.defines.RouteGroup;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.defines.StopPointList;

import java.util.Vector;

class AppointmentResultHandler implements Runnable {
    /**
     * Shared with the activity: run reads responseType, responseData, appointment, timeView and
     * busLineQuery from it, so these must be set before this runnable is posted.
     */
    final AppointmentDetailActivity activity;
    
    AppointmentResultHandler(AppointmentDetailActivity appointmentDetailActivity) {
        activity = appointmentDetailActivity;
    }

    // 122: save, 120: add, 121: delete, 26: stations of the line
    public void run() {
        if (activity.responseType == 122) {
            if ((activity.responseData != null) && (activity.responseData.length != 0)) {
                RouteGroup saveResult = RouteGroup.deserialize(activity.responseData);
                // Success needs a non-empty reply whose total is exactly 1; a null or empty reply
                // falls through to the failure toast below.
                if (saveResult.getTotal() == 1) {
                    AppointmentManageActivity.appointmentStore = saveResult;
                    activity.timeView.setText(AppointmentManageActivity.formatTimeRange(activity.appointment));
                    Toast.makeText(activity, "预约保存成功", 0).show();
                    activity.finish();
                    return;
                }
            }
            Toast.makeText(activity, "预约保存失败", 0).show();
        } else if (activity.responseType == 120) {
            String message = "预约新增失败";
            if ((activity.responseData != null) && (activity.responseData.length != 0)) {
                RouteGroup addResult = RouteGroup.deserialize(activity.responseData);
                if (addResult.getTotal() == 1) {
                    AppointmentManageActivity.appointmentStore = addResult;
                    Toast.makeText(activity, "预约新增成功", 0).show();
                    activity.finish();
                    return;
                }
                // A total of 2 reports the limit, and getVersion supplies the maximum count placed
                // in the message; any other total keeps the generic failure text.
                if (addResult.getTotal() == 2)
                    message = "最多只能设置" + addResult.getVersion() + "个预约";
            }
            Toast.makeText(activity, message, 0).show();
        } else if (activity.responseType == 121) {
            if ((activity.responseData != null) && (activity.responseData.length != 0)) {
                RouteGroup deleteResult = RouteGroup.deserialize(activity.responseData);
                if (deleteResult.getTotal() == 1) {
                    AppointmentManageActivity.appointmentStore = deleteResult;
                    Toast.makeText(activity, "预约删除成功", 0).show();
                    activity.finish();
                    return;
                }
            }
            Toast.makeText(activity, "预约删除失败", 0).show();
        } else {
            if (activity.responseType == 26)
            	try{
	                if ((activity.responseData != null) && (activity.responseData.length != 0)) {
	                    Vector<StopPoint> stations = StopPointList.fromBytes(activity.responseData).getPoints();
	                    activity.appointment.setPhone(AppointmentDetailActivity.joinStationNames(activity, stations));
	                    activity.appointment.setCity(activity.busLineQuery.getRouteName());
	                    activity.appointment.setZip(activity.busLineQuery.getStartStop());
	                    // The first station is the default; with more than 2 stops the middle one
	                    // replaces it, so 5 stops give index 2, 4 stops also give index 2, and 1
	                    // or 2 stops keep index 0.
	                    String myStation = stations.elementAt(0).getName();
	                    try{
	                    	if(stations.size() > 2){
		                    	int middleIndex = stations.size() / 2;
		                    	myStation = stations.elementAt(middleIndex).getName();
		                    }
	                    }catch(Exception ce){
	                    	ce.printStackTrace();
	                    }
	                    activity.appointment.setAddress(myStation);
	                    activity.bindAppointment();
	                    return;
	                }
	                // Reached only when the station reply is null or empty.
	                Toast.makeText(activity, "没有要查询线路的站点", 8000).show();
            	}catch(Exception e){               		
            		return;
            	}
        }
    }
}
