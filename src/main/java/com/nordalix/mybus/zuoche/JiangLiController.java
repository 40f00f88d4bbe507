/*
 * Tracks rides on promoted bus lines and triggers a reward after a configured number of reached
 * stops. recordRide stores each enabled line and direction as a StopGroup in the static
 * routeStore, may show the join dialog, and calls startMonitor. startMonitor launches a
 * MonitorTask thread if none is running; that thread polls MapSearchActivity.currentLocation every
 * intervalMs and posts each newly reached stop to JiangLiHandler. At stopThreshold the handler
 * opens DialogActivity with this object as its TaskCallback. onStart opens the reward, and
 * onResult records the month so monitoring does not restart that month.
 */
package com.nordalix.mybus.zuoche;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordalix.mybus.RTimeActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.defines.StopGroup;
import com.nordalix.mybus.defines.StopGroupList;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.defines.TaskCallback;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybusfj.R;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class JiangLiController implements TaskCallback
{

	/* 奖励设定 */
	public static StopGroupList routeStore = new StopGroupList(); // 设定的线路信息
	public static boolean noMoreThisMonth = false; // 点击了本月不再参加
	public static String lastMonth = ""; // 上次参加月份
	public static int stopThreshold = 3; // 配置的累计站数阈值

	public static String jiangLiUrl = ""; // 配置的奖励URL
	/**
	 * XML fetched by refresh; isRouteEnabled, recordRide and every getter read their keys (routes,
	 * jiangliUrl, help, button, shareUrl, zhanshu) from it.
	 */
	public static String configXml = "";
	public static int intervalMs = 500; // 定位时间间隔
	/**
	 * Compared in MonitorTask against AppConfig.calcLineDistance results; a stop closer than this
	 * counts as reached.
	 */
	public static double distanceMeters = 100.0;// 距离

	/**
	 * Loop condition of MonitorTask; startMonitor returns early while it is set, and
	 * JiangLiHandler clears it at the threshold to end the thread.
	 */
	boolean monitoring = false;
	/**
	 * Set by JiangLiHandler from each message's line name; onStart passes it to
	 * ZuoCheDianZiQuanActivity as line_name.
	 */
	String lineName = "";
	/**
	 * Stops reached in the current monitoring run; startMonitor resets it to 0 and JiangLiHandler
	 * increments it.
	 */
	int stopCount = 0;
	public Context context;

	/**
	 * Bound to the thread that constructs the controller; MonitorTask posts stop hits here so
	 * counting and starting activities happen on that thread.
	 */
	private Handler handler = new JiangLiHandler(this);

	/**
	 * Resets the shared static jiangLiUrl, stopThreshold and routeStore, so a new controller
	 * discards lines recorded through an earlier one.
	 */
	public JiangLiController(Context context)
	{
		this.context = context;
		monitoring = false;
		jiangLiUrl = "";
		stopThreshold = 3;
		routeStore = new StopGroupList();
		refresh();
	}

	/**
	 * Takes the ride-reward rules from the app's configuration of ZuoCheJiangLiActivity and, for a
	 * user who joins again this month (actionZuoche), resumes counting on the lines recorded.
	 */
	public void refresh()
	{
		configXml = NetworkUtils2.configXml(ZuoCheJiangLiActivity.class.getName());
		startMonitor();
	}

	/**
	 * True only when the comma-separated routes list holds routeName as an exact entry, e.g.
	 * routes "1,22" enables "22" but not "2"; a null or blank value disables every line.
	 */
	public static boolean isRouteEnabled(String routeName)
	{
		String value = NetworkUtils2.getXmlValue(configXml, "routes");
		if (value == null || value.trim().equals(""))
		{
			return false;
		}
		List<String> routes = AppConfig.splitTrimmed(value, ",");
		return routes.contains(routeName);
	}

	/**
	 * Skips null or empty stop lists and lines not enabled in configuration. Otherwise it reloads
	 * jiangLiUrl and stopThreshold, adds the line unless a group with the same name (ignoring
	 * case) and the same direction code exists, may show the join dialog, then tries to start
	 * monitoring.
	 */
	public void recordRide(String aLineName, String direction,
			Vector<StopPoint> stopPoints, Context context, boolean pop)
	{
		if (stopPoints == null || stopPoints.size() <= 0
				|| !isRouteEnabled(aLineName))
		{
			return;
		}
		jiangLiUrl = NetworkUtils2.getXmlValue(configXml, "jiangliUrl");
		try
		{
			if (!jiangLiUrl.equals(""))
			{
				// A failed decode is swallowed, leaving the raw configured value in jiangLiUrl.
				jiangLiUrl = URLDecoder.decode(jiangLiUrl, "UTF-8");
			}
		} catch (Exception e)
		{
		}
		loadStopThreshold();
		boolean foundMatch = false;

		// An existing matching group keeps its own points and selected flags; the new stopPoints
		// are not merged into it.
		for (int i = 0; i < routeStore.getGroups().size(); i++)
		{
			StopGroup stopGroup = routeStore.getGroups().get(i);

			if (stopGroup.getName().equalsIgnoreCase(aLineName)
					&& stopGroup.getCode().equals(direction))
			{
				foundMatch = true;
				break;
			}

		}

		if (!foundMatch)
		{
			StopGroup stopGroup = new StopGroup();
			stopGroup.setName(aLineName);
			stopGroup.setCode(direction);
			stopGroup.setPoints(stopPoints);
			routeStore.getGroups().add(stopGroup);
		}

		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		String thisMonth = sdf.format(new Date());
		// The dialog appears only when pop is set, a context exists, the user has not opted out
		// with the checkbox, and the reward was not recorded this month.
		if (pop && context != null && !noMoreThisMonth
				&& !(thisMonth.equals(lastMonth)))
		{
			showJiangLiDialog(context);
		}
		startMonitor();
	}

	/**
	 * Returns the configured help value. When that value is empty, or the lookup throws (a null
	 * value makes equals throw), it falls back to a default message that embeds stopThreshold.
	 */
	public static String getHelpText()
	{
		String help = "亲，该线路目前在做活动，连续乘坐" + stopThreshold + "站后，"
				+ "惊喜等着您哦!";
		try
		{
			help = NetworkUtils2.getXmlValue(configXml, "help");
			if (help.equals(""))
			{
				help = "亲，该线路目前在做活动，连续乘坐" + stopThreshold + "站后，"
						+ "惊喜等着您哦!";
			}
		} catch (Exception e)
		{
			help = "亲，该线路目前在做活动，连续乘坐" + stopThreshold + "站后，"
					+ "惊喜等着您哦!";
		}
		return help;
	}

	/**
	 * Returns the configured button value, or an empty string when the lookup throws, including
	 * through equals on a null value.
	 */
	public static String getButtonText()
	{
		String btn = "";
		try
		{
			btn = NetworkUtils2.getXmlValue(configXml, "button");
			if (btn.equals(""))
			{
				btn = "";
			}
		} catch (Exception e)
		{
			btn = "";
		}
		return btn;
	}

	/**
	 * Returns the shareUrl value URL-decoded. If decoding fails the raw value is kept; if the
	 * lookup throws, including through a null value, the result is empty.
	 */
	public static String getShareUrl()
	{
		String shareUrl = "";
		try
		{
			shareUrl = NetworkUtils2.getXmlValue(configXml, "shareUrl");
			if (!shareUrl.equals(""))
			{
				try
				{
					shareUrl = URLDecoder.decode(shareUrl, "UTF-8");
				} catch (Exception e)
				{
				}
			}
		} catch (Exception e)
		{
			shareUrl = "";
		}
		return shareUrl;
	}

	/**
	 * Shows and wires tv_jiangli only for enabled lines; nothing here hides it for other lines.
	 */
	public static void showJiangLiView(final Activity activity, String line)
	{
		if (isRouteEnabled(line))
		{

			TextView view = (TextView) activity.findViewById(R.id.tv_jiangli);
			view.setVisibility(View.VISIBLE);
			view.setText(getButtonText());
			view.setOnClickListener(new JiangLiClickListener(activity));
		}
	}

	/**
	 * Fills the tip layout with the help text and attaches the opt-out checkbox listener. It then
	 * chooses buttons the same three ways as JiangLiClickListener. Any exception, such as a
	 * missing view, silently drops the dialog.
	 */
	public static void showJiangLiDialog(Context context)
	{
		try
		{
			LayoutInflater factory = LayoutInflater.from(context);
			View view = factory.inflate(R.layout.opengps_tip_dialog, null);
			TextView txt = (TextView) view.findViewById(R.id.tv_msg);
			txt.setText(getHelpText());
			CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox1);
			cb.setOnCheckedChangeListener(new CheckBoxChangeListener(cb,
					context));

			if (HttpRequest.hasPhoneValue())
			{
				SimpleDateFormat sdf = new SimpleDateFormat("MM");
				String thisMonth = sdf.format(new Date());

				if (!thisMonth.equals(lastMonth))
				{
					new MessageDialog.Builder(context)
							.setTitle("")
							.withCustomView(view)
							.setPositiveButton("", new MonthOnceDialogListener())
							.setCancelable(true).create().show();
				}
				else
				{
					new MessageDialog.Builder(context)
							.setTitle("")
							.withCustomView(view)
							.setPositiveButton("", new KeepJoiningListener())
							.setNegativeButton("",
									new ClearJiangLiContextListener(context))
							.setCancelable(true).create().show();
				}

			}
			else
			{
				new MessageDialog.Builder(context)
						.setTitle("")
						.withCustomView(view)
						.setPositiveButton("", new DeclineListener())
						.setNegativeButton("",
								new OpenGpsSettingsContextListener(context))
						.setCancelable(true).create().show();
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Runs on its own thread while monitoring is true. In each pass it checks every group not yet
	 * marked selected and marks at most one unselected stop within distanceMeters. For that stop
	 * it posts what=1 with the line name and group index, so each line gains at most one stop per
	 * interval.
	 */
	class MonitorTask implements Runnable
	{
		public void run()
		{

			while (monitoring)
			{
				/* 定位处理 */
				if (MapSearchActivity.currentLocation != null)
				{
					for (int i = 0; i < routeStore.getGroups().size(); i++)
					{
						StopGroup group = routeStore.getGroups().get(i);

						boolean flag = false;

						for (int j = 0; j < group.getPoints().size()
								&& flag == false && !group.selected; j++)
						{
							StopPoint stopPoint = group.getPoints().get(j);
							if ((stopPoint.selected == false)
									&& (AppConfig.calcLineDistance(
											stopPoint.getLatitude(),
											stopPoint.getLongitude(),
											MapSearchActivity.currentLocation
													.getLatitude(),
											MapSearchActivity.currentLocation
													.getLongitude()) < distanceMeters))
							{
								stopPoint.selected = true;
								Message msg = new Message();
								msg.obj = group.getName();
								msg.arg1 = i;
								msg.what = 1;
								handler.sendMessage(msg);
								flag = true;
							}

						}

					}
				}

				// With intervalMs at 500, a line can gain at most two stops per second.
				try
				{
					Thread.sleep(intervalMs);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Starts a thread only if none is running, a phone value exists, lastMonth is not the current
	 * month and at least one line is recorded. stopCount is reset so each run counts from zero.
	 */
	public void startMonitor()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		String thisMonth = sdf.format(new Date());

		if (monitoring || !HttpRequest.hasPhoneValue()
				|| thisMonth.equals(lastMonth)
				|| routeStore.getGroups().size() <= 0)
		{
			return;
		}

		stopCount = 0;
		monitoring = true;
		new Thread(new MonitorTask()).start();
	}

	/**
	 * Parses zhanshu as an integer: "5" gives 5, while "1", "0" or unparsable text give 3. A null
	 * or empty value keeps the current threshold.
	 */
	public static void loadStopThreshold()
	{
		try
		{

			String value = NetworkUtils2.getXmlValue(configXml, "zhanshu");
			if (value != null && !value.equals(""))
			{
				stopThreshold = Integer.valueOf(value);
				if (stopThreshold <= 1)
				{
					stopThreshold = 3;
				}
			}
		} catch (Exception e)
		{
			stopThreshold = 3;
		}
	}

	/**
	 * TaskCallback start. If jiangLiUrl is set, it appends userphone and jifentype to jiangLiUrl
	 * itself and opens it; otherwise it opens ZuoCheDianZiQuanActivity for lineName. Either way it
	 * then cancels and clears the alarm task. recordRide reloads jiangLiUrl from configuration.
	 */
	@Override
	public void onStart()
	{
		if (jiangLiUrl != null && !jiangLiUrl.equals(""))
		{
			String param = "userphone=" + HttpRequest.getPrimaryPhone();
			jiangLiUrl = AppConfig.appendQueryParam(jiangLiUrl, param);
			jiangLiUrl = AppConfig.appendQueryParam(jiangLiUrl,
					"jifentype=ZuoCheJiangLi");
			NotifyBanner.openUrl(context, jiangLiUrl);
		}
		else
		{
			Intent intent = new Intent(context,
					ZuoCheDianZiQuanActivity.class);
			intent.putExtra("line_name", lineName);
			context.startActivity(intent);
		}
		try
		{
			if (RTimeActivity.alertTask != null)
			{
				RTimeActivity.alertTask.cancel(true);
				RTimeActivity.alertTask = null;
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Only stops and clears the alarm task; the month is not recorded, so a later startMonitor can
	 * count again.
	 */
	@Override
	public void onCancel()
	{
		try
		{
			if (RTimeActivity.alertTask != null)
			{
				RTimeActivity.alertTask.cancel(true);
				RTimeActivity.alertTask = null;
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * On success, stores the current month in lastMonth and saves it, which blocks startMonitor
	 * and the join dialog. Only the month number is kept, so the same month in a later year also
	 * matches.
	 */
	@Override
	public void onResult(boolean success)
	{
		if (success)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("MM");
			lastMonth = sdf.format(new Date());
			ParamStore.save(context);
		}
	}
}
