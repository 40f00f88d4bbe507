/*
 * Applies a server reply to the card search screen, with responseType selecting the kind of reply.
 * For 2100 it fills in the card number and balance from a TextRecord and requests the records. For
 * 2101 it appends a page of records to the list. It changes views, so it must run on the main
 * thread. Any exception finishes the activity.
 */
package com.nordalix.mybus.ecard;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.defines.LineStops;
import com.nordalix.mybus.defines.TextRecord;
import com.nordalix.mybus.utils.MessageUtil;

class SearchResultTask implements Runnable {
    
    final ECardSearchActivity activity;
    
    SearchResultTask(ECardSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {

        try {

            if (activity.responseType == 2100) { // 卡信息查询
                if (activity.responseData != null
                        && activity.responseData.length != 0) {
                    TextRecord record = TextRecord.fromBytes(activity.responseData);
                    if (record != null) {
                        activity.cardNumberInput.setText(record.getText1());
                        AppConfig.lastRouteName = record.getText1();
                        ParamStore.save(activity);

                        activity.balanceLayout.setVisibility(View.VISIBLE);
                        activity.recordsLayout.setVisibility(View.VISIBLE);

                        // text4 is read as decimal hundredths and printed with
                        // String.valueOf(float). So "1234" shows 12.34元, while "50" shows 0.5元.
                        float value = Integer.parseInt(record.getText4()) / 100.0f;
                        activity.balanceText.setText(String.valueOf(value) + "元");

                        activity.requestRecords();
                        // Returning here skips dismissProgress, so the progress dialog stays open
                        // after the records request starts.
                        return;
                    }
                }
                MessageUtil.showMessage(activity, "没有查询到相关卡号信息");
            }
            else if (activity.responseType == 2101) { // 消费记录查询
                if (activity.responseData != null
                        && activity.responseData.length != 0) {
                    LineStops lineStops = LineStops.fromBytes(activity.responseData);
                    if (lineStops.getStops().size() > 0) {
                        activity.queryResult.getStops().addAll(lineStops.getStops());
                        activity.records = activity.toRecordMaps(activity.queryResult);
                        activity.recordAdapter.notifyDataSetChanged();
                        activity.hasMore = true;

                        // A page shorter than pageSize is treated as the last one: with pageSize
                        // 10, a reply of 7 records turns load-more off.
                        if (lineStops.getStops().size() < activity.pageSize) {
                            activity.recordsListView.setLoadMoreEnabled(false);
                        }
                    }
                }
                // hasMore is set true even for an empty or missing page, which reopens the gate
                // that LoadMoreListener closed.
                activity.hasMore = true;
                activity.recordsListView.updateNoDataFooter();
            }
        }
        catch (Exception e) {
            // After finish, dismissProgress below still runs.
            activity.finish();
        }

        activity.dismissProgress();
    }
}
