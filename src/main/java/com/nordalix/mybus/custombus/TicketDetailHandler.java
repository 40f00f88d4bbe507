/*
 * Runs the ticket detail screen's UI reactions on the handler's thread. Message 1 refreshes the
 * ticket. Message 2 marks a successful check and plays a success sound. Message 3 plays a failure
 * sound and shows a dialog with the text in msg.obj. A sound plays only when
 * RTimeActivity.alarmRinging is false and no earlier sound task is still active.
 */
package com.nordalix.mybus.custombus;

import android.os.Handler;
import android.os.Message;

import com.nordalix.mybus.RTimeActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.SoundPlayTask;
import com.nordalix.mybusfj.R;

class TicketDetailHandler extends Handler {
	final Custombus_TicketDetailActivity activity;

	TicketDetailHandler(Custombus_TicketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.activity.refreshTicket();
			break;
		case 2:
			this.activity.onCheckSuccess();
			if (!RTimeActivity.alarmRinging
					&& ((this.activity.soundTask == null) || (this.activity.soundTask
							.isCancelled()))) {
				this.activity.soundTask = new SoundPlayTask(
						this.activity,R.raw.checkticket_ok);
				this.activity.soundTask.execute(new Void[0]);
			}
			break;
		case 3:
			if (!RTimeActivity.alarmRinging
					&& ((this.activity.soundTask == null) || (this.activity.soundTask
							.isCancelled()))) {
				this.activity.soundTask = new SoundPlayTask(this.activity,
						R.raw.checkticket_fail);
				this.activity.soundTask.execute(new Void[0]);
			}

			// The previous dialog is dismissed first, so only the latest failure message stays on
			// screen; dismiss errors are swallowed.
			if (this.activity.messageDialog != null) {
				try {
					this.activity.messageDialog.dismiss();
				} catch (Exception ex) {
				}
			}

			this.activity.messageDialog = new MessageDialog.Builder(
					this.activity).setMessage(msg.obj.toString()).setPositiveButton(
					R.string.iknow, new IKnowClickListener(
							this)).setCancelable(true)
					.create();
			this.activity.messageDialog.show();
		}
	}
}
