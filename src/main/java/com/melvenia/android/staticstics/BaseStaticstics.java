package com.melvenia.android.staticstics;

import android.content.Context;

import com.brinevik.android.help.PrintLog;

import java.util.Arrays;

/**
 * The SDK's usage statistics (key operations, plays, clicks, service exceptions). The analytics
 * service behind it is not part of this build: each event is written to the log.
 */
public class BaseStaticstics {

	public static final String SUCCESS = "success";
	public static final String FAIL = "fail";
	public static final String LOGIN = "login";
	public static final String REGISTER = "register";
	public static final String PHONE_REGISTER = "phone_register";
	public static final String GET_VERITY_CODE = "get_verify_code";
	public static final String SINGLE_BUY = "single_buy";
	public static final String PLAY_FREE_OPUS = "play_free_opus";
	public static final String PLAY_PAY_OPUS = "play_pay_opus";
	public static final String NETWORK_EXCEPTION = "network_exception";
	public static final String INTERFACE_EXCEPTION = "interface_exception";

	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static final BaseStaticstics sInstance = new BaseStaticstics();

	private Context mContext;
	private long mOnlinePlayStart;

	public static BaseStaticstics getInstance() {
		return sInstance;
	}

	public void initStaticstics(Context context) {
		mContext = context;
	}

	/**
	 * Every event ends here as one log line, e.g. event("channelClick", 3) logs "channelClick[3]".
	 */
	private void event(String name, Object... args) {
		PrintLog.i("Staticstics", name + Arrays.toString(args));
	}

	public void keyOperationEvent(Context ctx, String event, String result) {
		event("keyOperation", event, result);
	}

	public void userRegisterEvent(Context ctx) {
		event("userRegister");
	}

	public void unloginUserEvent(Context ctx) {
		event("unloginUser");
	}

	public void loginEvent(Context ctx, Object... args) {
		// An Object[] passed on to Object... is used as the varargs array itself, so
		// loginEvent(ctx, "a", 1) logs "login[a, 1]", not a nested array.
		event("login", args);
	}

	public void contentCollectEvent(Context ctx, String opusId, int isFavor) {
		event("contentCollect", opusId, isFavor);
	}

	public void contentClickEvent(Context ctx, Object... args) {
		event("contentClick", args);
	}

	public void channelClickEvent(Context ctx, int channelId) {
		event("channelClick", channelId);
	}

	public void columnClickEventForHot(Context ctx, int channelId) {
		event("columnHot", channelId);
	}

	public void columnClickEventForLatest(Context ctx, int channelId) {
		event("columnLatest", channelId);
	}

	public void serviceMonitorEvent(Context ctx, String code) {
		event("serviceMonitor", code);
	}

	public void setLastDateForLoginEvent() {
		// The current time in milliseconds is logged, not stored.
		event("lastLogin", System.currentTimeMillis());
	}

	public void setLastDateForContentClickEvent(String channelId, String opusId) {
		event("lastContentClick", channelId, opusId);
	}

	public void setLastDateForChannelClickEvent(int channelId) {
		event("lastChannelClick", channelId);
	}

	public void setStartTimeForOnlinePlay(String channelId, String opusId, String contentId) {
		// Only the start time is kept; nothing is logged until the response call.
		mOnlinePlayStart = System.currentTimeMillis();
	}

	public void setResponseTimeForOnlinePlay(String channelId, String opusId, String contentId) {
		// Elapsed milliseconds since the last start, e.g. start at 5000 and response at 5300 log
		// 300. With no start yet, mOnlinePlayStart is 0 and the whole current time is logged.
		event("onlinePlayResponse", opusId, contentId, System.currentTimeMillis() - mOnlinePlayStart);
	}

	public void onlinePlayEvent(Context ctx, Object... args) {
		event("onlinePlay", args);
	}
}
