package com.nordalix.mybus.defines;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistoryList;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Base of the bus screens: the title bar (back, home, title, menu and the bottom menu bar), one
 * request at a time run on a thread with its result handed to the UI thread, the progress dialog,
 * the history list and the state flags.
 *
 * A screen builds {@link #request}, calls {@link #startRequest()} and gets the reply through
 * onData; unless the screen overrides onData, the reply is stored in {@link #responseType} and
 * {@link #responseData} and the runnable given to {@link #initActivity(Bundle, Runnable)} runs on
 * the UI thread.
 */
public class BaseActivity extends Activity implements DataCallback {

	// ---- request ----
	public HttpRequest request = null;
	/** Code of the last reply. */
	public int responseType = 0;
	/** Bytes of the last reply (null when the server sent none). */
	public byte[] responseData = null;
	/** Runs on the UI thread after each reply. */
	protected Runnable resultRunnable = null;
	/**
	 * Created when the activity is constructed, on the UI thread, so every Runnable posted here
	 * runs on the UI thread.
	 */
	public Handler handler = new Handler();
	/**
	 * Only one progress dialog is open at a time, because showProgressDialog closes the previous
	 * one first.
	 */
	private Dialog progressDialog = null;

	// ---- line fetch (201 line names, then 30 line details; see FetchResultRunnable) ----
	public int commandType = 0;
	public String lineName = "";
	public Vector<LineDetail> lineDetails = null;
	public boolean requestLineDetail = false;
	public boolean stopAfterFirst = false;
	public Runnable networkRunnable = new FetchResultRunnable(this);
	/** Background work of the screen, started on a thread by {@link #startBackgroundTask()}. */
	public Runnable backgroundTask = null;

	// ---- state ----
	public boolean isPaused = false;
	public boolean inBackground = false;
	public boolean dialogConfirmed = false;

	// ---- history list ----
	public ListView historyListView = null;
	/**
	 * Picks which stored history refreshHistory loads. It is station history unless the screen
	 * changes it.
	 */
	public int historyType = HistoryStore.HISTORY_TYPE_STATION;

	// ---- title bar ----
	private View titleBar = null;
	private View bottomMenuBar = null;
	private View homeButton = null;
	private View backButton = null;
	private View menuButton = null;

	/**
	 * onCreate of a screen that uses the reply runnable: the runnable runs on the UI thread
	 * after each reply.
	 */
	protected void initActivity(Bundle savedInstanceState, Runnable onResult) {
		// This replaces super.onCreate, so a screen calls this instead of super.onCreate, never
		// both.
		super.onCreate(savedInstanceState);
		// Set before any request starts, so a reply arriving on the request's thread finds the
		// runnable already in place.
		resultRunnable = onResult;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Wired after inflating because findViewById finds the title-bar views only once the
		// layout is set.
		initTitleBar();
	}

	/** Finds the title-bar views of the current layout and wires back, home and menu. */
	protected void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.title);
		// The bar is the title's parent. If a layout has no title, the bar stays null and
		// setTopBarVisibility does nothing.
		titleBar = title != null && title.getParent() instanceof View ? (View) title.getParent() : null;
		homeButton = findViewById(R.id.home);
		backButton = findViewById(R.id.back);
		menuButton = findViewById(R.id.menu);
		bottomMenuBar = findViewById(R.id.layout_bottom_menu_bar);
		// Layouts may leave out any of these buttons, and a missing one stays null with no
		// listener.
		if (homeButton != null)
			homeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					goHome();
				}
			});
		if (backButton != null)
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					goBack();
				}
			});
		if (menuButton != null)
			menuButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openOptionsMenu();
				}
			});
	}

	/** The title bar's back button: leaves the screen. */
	public void goBack() {
		finish();
	}

	/** The text of the title bar's back button, where it is a text button. */
	public void setTopButtonText(String text) {
		if (backButton instanceof TextView)
			((TextView) backButton).setText(text);
	}

	/** Back to the main tab screen. */
	protected void goHome() {
		Intent intent = new Intent();
		intent.setClassName(this, "com.nordalix.mybus.MainTabHostActivity");
		// Brings a running main tab screen to the front instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void setTitleText(String text) {
		TextView title = (TextView) findViewById(R.id.title);
		if (title != null)
			title.setText(text);
	}

	private static void show(View v, int visibility) {
		if (v != null)
			v.setVisibility(visibility);
	}

	public void setTopBarVisibility(int visibility) {
		show(titleBar, visibility);
	}

	public void setBottomBarVisibility(int visibility) {
		show(bottomMenuBar, visibility);
	}

	public void setHomeButtonVisibility(int visibility) {
		show(homeButton, visibility);
	}

	public void setBackButtonVisibility(int visibility) {
		show(backButton, visibility);
	}

	public void setMenuButtonVisibility(int visibility) {
		show(menuButton, visibility);
	}

	// ---- requests ----

	/** Runs {@link #request} on a new thread; the reply comes back through onData or onStatus. */
	public void startRequest() {
		// With no request, nothing is sent and no reply comes, so a dialog opened by
		// startRequestWithDialog stays until its timeout.
		if (request != null)
			new Thread(request).start();
	}

	/** Runs the request with the progress dialog shown, closed after the reply or the timeout. */
	public void startRequestWithDialog(int timeoutMs) {
		showProgressDialog(true, getString(R.string.is_reading_data));
		startRequest();
		// Closes whatever progress dialog is open when the timeout fires, even one shown after
		// this call. If the reply came first, there is nothing left to close.
		handler.postDelayed(new Runnable() {
			public void run() {
				dismissProgress();
			}
		}, timeoutMs);
	}

	/** Runs {@link #request} on the calling thread and keeps its reply in responseData. */
	public void requestData() {
		if (request == null)
			return;
		// Runs on the calling thread, unlike startRequest. The reply is only stored here: onData's
		// runnable is not posted.
		commandType = request.getRequestCode();
		responseData = request.performRequest();
	}

	/** Fetches the names of the lines for the parameter (201) and then, if asked, their details (30). */
	public void fetchLines(ByteSerializable param, boolean withDetails, boolean firstOnly) {
		requestLineDetail = withDetails;
		stopAfterFirst = firstOnly;
		request = new HttpRequest(AppConfig.cityServerUrl, 201, param, this);
		handler.post(new StartWorkerRunnable(this));
	}

	/** Starts {@link #backgroundTask} on a new thread. */
	public void startBackgroundTask() {
		if (backgroundTask != null)
			handler.post(new ActivityStarter(this));
	}

	public void onLineNameLoaded(String name) {
	}

	public void onLineDetailsLoaded(String name, Vector<LineDetail> details) {
	}

	/** Sends the last request again. */
	public void retry() {
		if (request != null) {
			showProgressDialog(true, getString(R.string.is_reading_data));
			startRequest();
		}
	}

	@Override
	public void onData(int what, byte[] result) {
		// Written on the request's thread and read later on the UI thread. A second reply arriving
		// before the posted runnable runs overwrites the first.
		responseType = what;
		responseData = result;
		handler.post(new Runnable() {
			public void run() {
				dismissProgress();
				if (resultRunnable != null)
					resultRunnable.run();
			}
		});
	}

	@Override
	public void onStatus(int state) {
		responseType = state;
		// Null data marks a failed request, and resultRunnable is not run for it.
		responseData = null;
		handler.post(new Runnable() {
			public void run() {
				dismissProgress();
				// No dialog on a finishing or paused screen, because its window may be gone.
				if (!isFinishing() && !isPaused)
					showNetworkError();
			}
		});
	}

	/** The network-error dialog with a retry button. */
	protected void showNetworkError() {
		// Retry sends the same request again.
		new MessageDialog.Builder(this).setTitle("提示")
				.setMessage("网络连接失败，请检查网络后重试。")
				.setPositiveButton("重试", new RetryClickListener(this))
				.setNegativeButton("取消", new DismissListenerOne(this)).create().show();
	}

	// ---- progress ----

	public void showProgressDialog(boolean cancelable, String message) {
		dismissProgress();
		// A finishing screen gets no new dialog, but the old one is still closed.
		if (isFinishing())
			return;
		progressDialog = new CustomDialog.Builder(this).setMessage(message).setCancelable(cancelable).create();
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			// Dismissing can throw once the window is gone. The failure is ignored and the
			// reference is cleared either way.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			progressDialog = null;
		}
	}

	/** Asks whether to leave the screen; "yes" finishes it. */
	public void showExitConfirm(String message) {
		// Cleared before each ask, so the flag reflects only this dialog's answer.
		dialogConfirmed = false;
		new MessageDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("是", new ConfirmExitListener(this, true))
				.setNegativeButton("否", new DismissListenerOne(this)).create().show();
	}

	/** Asks before re-syncing the station and line data; "确定" resets their versions and starts the sync. */
	public void showConfirm(String message) {
		new MessageDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new SyncDataClickListener(this))
				.setNegativeButton("取消", new DismissListenerThree(this)).create().show();
	}

	// ---- input helpers ----

	/** Sets the station suggestions of the input. */
	public void setupAutoComplete(AutoCompleteTextView input) {
		input.setAdapter(AppConfig.getStationAdapter(this));
		// Suggestions appear after the first typed character.
		input.setThreshold(1);
	}

	/** Re-filters the input's suggestions for its current text. */
	public void refreshInputText(AutoCompleteTextView input) {
		String text = input.getText().toString();
		// Setting the same text again re-runs the suggestion filter. setText puts the cursor at
		// the start, so it is moved back to the end.
		input.setText(text);
		moveCursorToEnd(input);
	}

	public void moveCursorToEnd(EditText input) {
		Editable e = input.getText();
		if (e != null)
			input.setSelection(e.length());
	}

	// ---- history list ----

	/** Fills {@link #historyListView} with the stored history of {@link #historyType}. */
	public void refreshHistory(Context context) {
		// A screen without a history list loads nothing.
		if (historyListView == null)
			return;
		HistoryList list = HistoryStore.load(context, historyType);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Vector<HistoryItem> items = list.getItems();
		for (int i = 0; i < items.size(); i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			// "Name" is the only column shown. The "HistoryItem" key keeps the entry with its row
			// for the long-click listener.
			row.put("Name", items.elementAt(i).getTitle());
			row.put("HistoryItem", items.elementAt(i));
			rows.add(row);
		}
		historyListView.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_1,
				new String[] { "Name" }, new int[] { android.R.id.text1 }));
		historyListView.setOnItemLongClickListener(new HistoryLongClickListener(this));
	}

	public void clearHistory(Context context, int type) {
		HistoryStore.clearHistory(context, type);
	}

	/** Asks to delete one entry, or all entries when deleteAll. */
	public void showHistoryItemDialog(BaseActivity activity, String title, boolean deleteAll, HistoryItem item, int type) {
		// An empty title falls back to "提示". item is read only when deleteAll is false, so it may
		// be null only for delete-all. A null title throws.
		new MessageDialog.Builder(activity).setTitle(title.equals("") ? "提示" : title)
				.setMessage(deleteAll ? "清空全部历史记录？" : "删除记录“" + item.getTitle() + "”？")
				.setPositiveButton("确定", new HistoryDeleteClickListener(activity, deleteAll, activity, type, item))
				.setNegativeButton("取消", new DismissListenerTwo(activity)).create().show();
	}

	/** A row of a list dialog was chosen (DialogItemClickListener): a picked suggestion. */
	public void onDialogItemSelected(String value) {
		onSuggestionPicked(value);
	}

	/** A suggestion was picked; screens with an input put it there. */
	public void onSuggestionPicked(String value) {
	}


	// ---- names the real-time, station, transfer and appointment screens use ----

	/** The rows of the history list shown by the screen. */
	public List<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();

	/** Wires the title bar of the current layout. */
	public void initCommonViews() {
		initTitleBar();
	}

	/** Fills {@link #historyListView} with the history of {@link #historyType}. */
	public void initHistoryList() {
		refreshHistory(this);
	}

	/** onCreate of a screen whose runnable runs on the UI thread after each reply. */
	protected void onCreateWithHandler(Bundle savedInstanceState, Runnable onResult) {
		initActivity(savedInstanceState, onResult);
	}

	/** Sends {@link #request} on a new thread. */
	public void sendRequest() {
		startRequest();
	}

	public void showProgress(boolean cancelable, String message) {
		showProgressDialog(cancelable, message);
	}

	public void dismissLoading() {
		dismissProgress();
	}

	public void setTitleBarVisibility(int visibility) {
		setTopBarVisibility(visibility);
	}

	/** Hook: a broadcast the screen registered for. */
	public void onReceiveBroadcast(Context context, Intent intent) {
	}

	/** Hook: text recognised by the speech input. */
	public void onTextReceived(String text) {
	}

	/** Hook: the screen's data changed; reload what it shows. */
	public void refresh() {
	}

	// ---- lifecycle flags ----

	@Override
	protected void onResume() {
		super.onResume();
		// onStatus reads this flag to skip the error dialog while the screen is paused.
		isPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		inBackground = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		inBackground = true;
	}

	@Override
	protected void onDestroy() {
		// The progress dialog is closed before the window goes, so it does not outlive the screen.
		dismissProgress();
		super.onDestroy();
	}
}
