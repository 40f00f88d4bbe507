/*
 * Click handler that showJiangLiView puts on the tv_jiangli view. It shows one of three
 * MessageDialogs, each titled with the configured button text and showing the help text. Without a
 * phone value, the dialog offers registration through OpenGpsSettingsActivityListener. With one, a
 * single-button dialog appears while lastMonth differs from the current month; otherwise a second
 * button with ClearJiangLiActivityListener lets the user reset the month.
 */
package com.nordalix.mybus.zuoche;

import android.app.Activity;
import android.view.View;

import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.net.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

class JiangLiClickListener implements View.OnClickListener
{
	private final Activity activity;

	JiangLiClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (HttpRequest.hasPhoneValue())
		{
			// "MM" keeps only the two-digit month, e.g. "07", the same form onResult stores in
			// lastMonth.
			SimpleDateFormat sdf = new SimpleDateFormat("MM");
			String thisMonth = sdf.format(new Date());

			if (!thisMonth.equals(JiangLiController.lastMonth))
			{
				new MessageDialog.Builder(activity)
						.setTitle(JiangLiController.getButtonText())
						.setMessage(JiangLiController.getHelpText())
						.setPositiveButton("",
								new ShareNoticeListener(this))
						.setCancelable(true).create().show();
			}
			else
			{
				new MessageDialog.Builder(activity)
						.setTitle(JiangLiController.getButtonText())
						.setMessage(JiangLiController.getHelpText())
						.setPositiveButton("",
								new ShareDismissListener(this))
						.setNegativeButton("",
								new ClearJiangLiActivityListener(this, activity))
						.setCancelable(true).create().show();

			}
		}
		else
		{
			new MessageDialog.Builder(activity)
					.setTitle(JiangLiController.getButtonText())
					.setMessage(JiangLiController.getHelpText())
					.setPositiveButton("", new ShareCancelListener(this))
					.setNegativeButton("",
							new OpenGpsSettingsActivityListener(this, activity))
					.setCancelable(true).create().show();
		}

	}

}
