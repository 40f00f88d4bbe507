/*
 * Shows a list of routes loaded from AppConfig.cityServerUrl and lets the user narrow it by
 * typing. onCreate builds an HttpRequest with this activity as its DataCallback and posts
 * LoadRoutesTask, which starts the loader on a new thread while a loading dialog is shown. The
 * callbacks store the result code and bytes in fields and, unless the screen is paused, post
 * updateRunnable to the main-thread handler. filterRoutes turns routeData into adapter rows for
 * showRoutes.
 */
package com.nordalix.mybus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.StationRecord2;
import com.nordalix.mybus.defines.StationRecordList;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteBusManageActivity extends BaseActivity implements DataCallback
{
	ListView routeListView;
	EditText routeInput;
	int resultCode;
	byte[] responseData;
	MessageDialog.Builder progressDialog = null;

	private HttpRequest routeLoader = null;
	/**
	 * Starts true, so a reply that arrives before onResume is stored but not posted; onResume and
	 * onStop toggle it.
	 */
	private boolean paused = true;
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted to it run
	 * there.
	 */
	private Handler handler = new Handler();
	private LoadRoutesTask loadTask = null;

	/**
	 * When null or empty, filterRoutes returns an empty list and the list view shows nothing.
	 */
	StationRecordList routeData = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routebus_details);
		if (!AppConfig.checkLoggedIn(this))
		{
			return;
		}

		routeListView = (ListView) findViewById(R.id.textLV);
		initListeners();

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		routeInput = (EditText) findViewById(R.id.edittext_input_route);
		routeInput.addTextChangedListener(new RouteBusTextWatcher(this));

		StationInfo s = new StationInfo();
		routeLoader = new HttpRequest(AppConfig.cityServerUrl, 150, s, this);
		loadTask = new LoadRoutesTask();
		// Posting defers execute() to the main thread's queue until after onCreate returns.
		handler.post(loadTask);
		showLoadingDialog();
	}

	void showRoutes(String filter)
	{
		List<Map<String, Object>> data = filterRoutes(filter);
		SimpleAdapter lsta = new SimpleAdapter(this, data, R.layout.text_text_text_item,
				new String[] { "RouteName", "RegBusCount", "RunBusCount" }, new int[] {
						R.id.TextView1, R.id.TextView2, R.id.TextView3 });
		routeListView.setAdapter(lsta);
	}

	private List<Map<String, Object>> filterRoutes(String filter)
	{
		int i;
		// e.g. " 12 " becomes "12" and keeps records whose name contains "12"; an empty filter
		// keeps every record.
		filter = filter.trim();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		if (routeData == null || routeData.getStations().size() <= 0)
		{
			return data;
		}
		for (i = 0; i < routeData.getStations().size(); i++)
		{
			StationRecord2 r = (StationRecord2) routeData.getStations().elementAt(i);
			if (filter.equals("") || r.getStationName().contains(filter))
			{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("RouteName", r.getStationName());
				// Numbers are stored as strings because SimpleAdapter binds these keys to
				// TextViews.
				map.put("RegBusCount", r.getSequence() + "");
				map.put("RunBusCount", r.getDistance() + "");
				// The record itself goes under a key the adapter does not bind, so item clicks can
				// reach it.
				map.put("RouteBusStatus", r);
				data.add(map);
			}
		}
		return data;
	}

	private void initListeners()
	{
		routeListView.setOnItemClickListener(new RouteBusItemClickListener(this));
	}

	private void showLoadingDialog()
	{
		progressDialog = new MessageDialog.Builder(this)
				.setMessage(this.getResources().getString(R.string.is_reading_data))
				.setPositiveButton(R.string.cancel, new RouteBusCloseListener(this))
				.setCancelable(false).showDialog();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		paused = false;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		paused = true;
	}

	@Override
	public void onData(int resultCode, byte[] data)
	{
		this.resultCode = resultCode;
		this.responseData = data;
		// The fields are overwritten even while paused, so only the latest result is kept.
		if (!paused)
		{
			handler.post(updateRunnable);
		}
	}

	@Override
	public void onStatus(int status)
	{
		this.resultCode = status;
		// A status carries no data, so any earlier response bytes are cleared.
		this.responseData = null;
		if (!paused)
		{
			handler.post(updateRunnable);
		}
	}

	Runnable updateRunnable = new RouteBusLoadTask(this);

	class LoadRoutesTask extends AsyncTask implements Runnable
	{
		@Override
		protected Object doInBackground(Object... param)
		{
			// doInBackground only launches the loader on another thread and returns, so the
			// AsyncTask finishes without waiting for the download.
			Thread t = new Thread(routeLoader);
			t.start();
			return null;
		}

		@Override
		public void run()
		{
			execute();
		}
	}
}
