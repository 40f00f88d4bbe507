/*
 * Handles what=1 messages from MonitorTask on the controller's handler thread. Each one records
 * the line name and increments stopCount. When the count equals stopThreshold, it stops monitoring
 * and marks the reached group selected so it is skipped. It also starts an AlarmTask unless one is
 * active or an alarm is ringing, and opens DialogActivity with the controller as callback and the
 * opt-out checkbox text.
 */
package com.nordalix.mybus.zuoche;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.nordalix.mybus.DialogActivity;
import com.nordalix.mybus.RTimeActivity;
import com.nordalix.mybus.defines.AlarmTask;

class JiangLiHandler extends Handler
{
	final JiangLiController controller;

	JiangLiHandler(JiangLiController controller)
	{
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Read before the switch, so every message sent here needs a non-null obj.
		controller.lineName = msg.obj.toString();
		switch (msg.what)
		{
		case 1:
			controller.stopCount++;
			if (controller.stopCount == JiangLiController.stopThreshold)
			{
				controller.monitoring = false;
				JiangLiController.routeStore.getGroups().get(msg.arg1).selected = true;

				if (RTimeActivity.alertTask == null
						|| RTimeActivity.alertTask.isCancelled())
				{
					if (RTimeActivity.alarmRinging)
					{

					}
					else
					{
						RTimeActivity.alertTask = new AlarmTask(
								controller.context, 2, new long[] {});
						RTimeActivity.alertTask.execute();
					}
				}

				Intent i = new Intent(controller.context, DialogActivity.class);
				i.putExtra("title", "");
				i.putExtra("message", "亲，您已乘坐了" + JiangLiController.stopThreshold
						+ "站，获得了惊喜大礼，是否领取？");
				i.putExtra("positiveButton", "");
				i.putExtra("negativeButton", "");
				i.putExtra("checkBoxVisibility", 0);

				i.putExtra("checkBoxMsg", "本月不再参加此活动");
				DialogActivity.dialogCallback = controller;
				controller.context.startActivity(i);
			}// 记满站

			break;
	
		}
	}
}
