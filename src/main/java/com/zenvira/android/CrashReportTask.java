/*
 * Applies a decision about one stored crash record. When sendNow is set, it marks that record
 * NotSend, deletes the crashes still awaiting a user decision, and queues a crash upload on the
 * shared agent handler. Otherwise it only deletes the undecided crashes.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.common.AgentConfig;

import org.json.JSONObject;

final class CrashReportTask implements Runnable {
	private final long recordId;
	private final boolean sendNow;
	private final Context appContext;
	private final JSONObject extendInfo;

	CrashReportTask(long recordId, boolean sendNow,
			Context appContext, JSONObject extendInfo) {
		this.recordId = recordId;
		this.sendNow = sendNow;
		this.appContext = appContext;
		this.extendInfo = extendInfo;
	}

	@Override
	public final void run() {

		long recordIds[] = new long[] { recordId };
		if (sendNow) {
			AgentDatabase.getInstance(appContext).setCrashSendState(recordIds, AgentDatabase.CrashSendState.NotSend);
			AgentDatabase.getInstance(appContext).deleteUserNotDecidedCrashes();
			// The upload runs later on the handler's thread, not on the thread running this task.
			AgentConfig.getHandler().post(new MessageSender(appContext, MessageSender.MessageType.sendCrashInfo, this.extendInfo));
		} else {
			AgentDatabase.getInstance(appContext).deleteUserNotDecidedCrashes();
		}
	}

}
