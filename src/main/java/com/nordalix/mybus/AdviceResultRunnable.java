/*
 * Handles a finished request for an AdviceActivity, branching on its responseType after hiding the
 * progress indicator. For type 77 it shows the text just entered as a single new list entry. For
 * type 151 it parses the returned bytes into the reply list and updates the paging state. Any
 * exception closes the activity.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BusRecord;
import com.nordalix.mybus.defines.VersionedItemList;
import com.nordalix.mybus.net.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

// 处理返回结果
class AdviceResultRunnable implements Runnable {

	/**
	 * Activity whose response fields and list view this runnable reads and changes.
	 */
	final AdviceActivity activity;

	AdviceResultRunnable(AdviceActivity adviceActivity) {
		this.activity = adviceActivity;
	}

	@Override
	public void run() {
		try {
			activity.dismissProgress();

			if (activity.responseType == 77) {
				// 上传留言
				if (!activity.dialogConfirmed) {
					// A null responseData counts as failure and shows a toast instead.
					if (activity.responseData != null) {
						// The record's fields are reused: lineCode holds the trimmed message,
						// endName the phone id and remark the HH:mm time.
						BusRecord uploadSuccess = new BusRecord();
						uploadSuccess.lineCode = activity.adviceContent.getText().toString().trim();
						uploadSuccess.endName = HttpRequest.getPhoneId();
						SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
						uploadSuccess.remark = sdf1.format(new Date());
						// adviceData is replaced, not appended to, so it holds only this new
						// record.
						activity.adviceData = new VersionedItemList();
						activity.adviceData.getItems().add(uploadSuccess);
						activity.fillItems(true);
						activity.replyListView.setSelection(activity.replyListView.getAdapter().getCount() - 1);// 定位到新item

						activity.adviceContent.setText("");
					} else {
						AppConfig.showToast(activity,
								"由于网络或其它原因，您的留言上传不成功", 5000);
					}
				}
			} else if (activity.responseType == 151) {
				// 拉取新一页内容的返回值处理
				if (activity.isLoading)
					activity.replyListView.onRefreshComplete();// 刷新完成

				AdviceActivity.currentIndex = 0;

				ActionLogger al = new ActionLogger(activity);
				al.sendAction(AppConfig.newTipCheckedAction);

				if ((activity.responseData != null)
						&& (activity.responseData.length != 0)) {
					// Only non-empty bytes are parsed; on null or empty data the previous
					// adviceData stays.
					activity.adviceData = VersionedItemList.fromBytes(activity.responseData);
					activity.fillItems(false);
					activity.loaded = true;

					// A short page means no more data: with pageSize 20, a page of 12 items turns
					// load-more off.
					if (activity.adviceData.getItems().size() < activity.pageSize) {
						activity.replyListView.setLoadMoreEnabled(false);
						activity.noMoreData = true;
					}
				}
				// loaded is set even when no data arrived, so the footer update still happens.
				activity.loaded = true;
				activity.replyListView.updateNoDataFooter();

				// The flag is cleared before scrolling so the jump to the end happens once.
				if (activity.scrollToEnd) {
					activity.scrollToEnd = false;
					activity.replyListView.setSelection(activity.replyListView.getAdapter().getCount() - 1);// 定位到新item
				}
			}
		} catch (Exception e) {
			// 这里catch所有的exception，不向外抛
			activity.finish();
		}
	}
}
