/*
 * Handler, bound to the looper of the thread that constructs it, that applies a query result to
 * the data flow activity's views. Message 1 fills the cancelable list, or shows a placeholder text
 * in its place when that list is empty, and always fills the applicable list. Message 2 shows a
 * query-error toast, and other codes are ignored.
 */
package com.nordalix.mybus.dataflow;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ResultHandler extends Handler {
    final DF_ShowDataFlowActivity activity;

    ResultHandler(DF_ShowDataFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // With no cancelable packages, the order view and the list are hidden and only the
                // placeholder text remains visible.
                if (this.activity.cancelablePackages.size() == 0) {
                    this.activity.orderView.setVisibility(View.GONE);
                    this.activity.orderTextView.setText("暂无订购可选流量套餐");
                    this.activity.dataflowListView.setVisibility(View.GONE);
                    this.activity.orderTextView.setVisibility(View.VISIBLE);
                } else {
                    this.activity.dataflowListView.setVisibility(View.VISIBLE);
                    this.activity.orderTextView.setVisibility(View.GONE);
                    this.activity.dataflowListView.setAdapter(this.activity.new PackageAdapter(this.activity.cancelablePackages));
                    FlowDialog.setListViewHeightBasedOnChildren(this.activity.dataflowListView);
                }

                this.activity.scrollView.setVisibility(View.VISIBLE);
                // This list is filled whichever branch ran above, so applicable packages show even
                // when the cancelable list is empty.
                this.activity.packageListView.setAdapter(this.activity.new PackageAdapter(this.activity.applicablePackages));
                FlowDialog.setListViewHeightBasedOnChildren(this.activity.packageListView);


                break;
            case 2:
                // The literal 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.activity.context, "查询数据异常", 0).show();
                break;
            default:
                return;
        }
    }
}
