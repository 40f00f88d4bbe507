/*
 * Uploads stored analytics and crash data to the stats server and shows an app-update prompt. run
 * stops on an unknown network and, in StatsApi.secureMode, on anything but Wi-Fi; it then
 * dispatches on messageType under a lock shared by all instances. sendEvent goes to
 * uploadStatistics, sendCrashInfo builds a crash message inline, and other types do nothing here.
 * Both paths send a header and body as gzip-compressed JSON through postMessage and, only on HTTP
 * 200, refresh the stored header and drop the sent records.
 */
package com.zenvira.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenvira.android.common.AgentConfig;
import com.zenvira.android.common.Logger;

public final class MessageSender implements Runnable {
	/**
	 * Static, so at most one MessageSender at a time runs the upload dispatch in run, across every
	 * instance.
	 */
	private static final Object lock = new Object();
	Context context;
	/**
	 * Holds the context passed to showUpdateDialog, separate from the context used for uploads.
	 */
	Context updateContext;
	ProgressDialog progressDialog;
	private MessageType messageType;
	/**
	 * Sent as the extend member of crash messages; the sendEvent path does not read it.
	 */
	private JSONObject extendInfo;
	
	public enum MessageType {
		sendEvent, sendUserFeedback, getDeveloperReply, sendCrashInfo, getAppUpdate,sendApps,sendVOIPLog
	}

	/**
	 * Proxy host and port for the WAP path; isWapNetwork overwrites both with the system proxy
	 * settings before postViaWap reads them.
	 */
	transient String wapHost = "10.0.0.172";
	transient int wapPort = 80;

	public MessageSender(Context context) {
		this.context = context;
	}
	
	public MessageSender(Context context, MessageType messageType) {
		this.context = context;
		this.messageType = messageType;
	}
	
	/**
	 * Used for crash uploads, where extInfo becomes the message's extend member.
	 */
	public MessageSender(Context context, MessageType messageType, JSONObject extInfo) {
		this.context = context;
		this.extendInfo = extInfo;
		this.messageType = messageType;
	}
	
	public MessageSender(Context context, MessageType messageType, JSONObject extInfo, SendResultListener srl) {
		this.context = context;
		this.extendInfo = extInfo; 
		this.messageType = messageType;
	}

	// starts the thread that fetches the new version from the given url
	static void startDownload(MessageSender sender, String apkUrl) {
		new DownloadThread(sender, apkUrl).start();
	}

	/**
	 * Ignores sender and returns whatever createDir reports for dirPath.
	 */
	static boolean makeDir(MessageSender sender, String dirPath) {
		return createDir(dirPath);
	}
	
	/**
	 * Any exception thrown below, including those postMessage does not catch, is logged here and
	 * the run ends without retrying.
	 */
	public void run() {
		try {
			String[] networkInfo = AgentConfig.getNetworkType(this.context);
	        Logger.info("MobileAgent", "Net work type:" + networkInfo[0] );
	        // An Unknown network type stops the run before anything is read from the database, so
	        // stored data stays for a later run.
	        if (networkInfo[0] == "Unknown")
	        {
	            Logger.error("MobileAgent", "Unknown network,failed to send message.");
	            return;
	        }
	        // In secure mode the upload is skipped unless the device is on Wi-Fi, again leaving
	        // stored data untouched.
	        if (StatsApi.secureMode && networkInfo[0] != "Wi-Fi")
	        {	
	        	return;	
	        }
	        
			synchronized (MessageSender.lock) {
				Context appContext = this.context;
				switch (messageType) {
				case sendEvent:
					uploadStatistics(appContext);
					break;
	
				case sendCrashInfo:
					Context context = this.context;
					// A null header ends the run with the crash records left in their current
					// state.
					JSONObject header = EventRecord.buildHeader(context);
					if (header == null) {
						Logger.error("MobileAgent",
								"Fail to construct message header");
						return;
					}
					JSONObject message = new JSONObject();
	
					JSONArray crashArray;
					long recordIds[] = null;
					try {
						 // Building the body
						crashArray = new JSONArray();
						AgentDatabase adb = AgentDatabase.getInstance(context);
						// fetchUnsentCrashes fills crashArray and returns the matching record ids,
						// or null when there is nothing to send.
						recordIds = adb.fetchUnsentCrashes(crashArray);
						if (recordIds == null) {
							Logger.info("MobileAgent",
									"no crash info to send");
							return;
						}
						JSONObject body = new JSONObject();
						
						body.put("error", crashArray);
						
						message.put("header", header);
						message.put("body", body);
						// extendInfo may be null; JSONObject.put with a null value removes the
						// key, so the message then has no extend member.
						message.put("extend", this.extendInfo);
	
					} catch (JSONException e) {
						Logger.error("MobileAgent",
								"Fail to construct json message.");
						return;
					}
	
					Logger.info("MobileAgent",
							"send crash info is :" + message);
					// Only the logged URL lacks the .action suffix; the request itself goes to
					// Message/error.action.
					String url = AgentConfig.getServerUrl()+ "Message/error";
					Logger.info("MobileAgent", "url = " + url);
					url = AgentConfig.getServerUrl()+ "Message/error.action";
					boolean postSuccess = postMessage(message, url);
					// On success the sent records are deleted; on failure they are reset to
					// NotSend instead of being deleted.
					if (postSuccess) {
						updateHeader(header);
						AgentDatabase adb = AgentDatabase.getInstance(context);
						adb.deleteCrashes(recordIds);
						Logger.info("MobileAgent",
								"Send crash info success");
					} else {
						AgentDatabase adb = AgentDatabase
								.getInstance(context);
						adb.setCrashSendState(recordIds,
								AgentDatabase.CrashSendState.NotSend);
						Logger.warn("MobileAgent",
								"Send crash info failed");
					}
					break;
	
				default:
					break;
				}
			}
	
		} catch (Exception e) {
			Logger.error("MobileAgent",
					"Exception occurred when sending message." + e.toString());
		}

	}

	/**
	 * Reads every stored event and sorts each one by type into the launch, terminate and event
	 * arrays. It posts them to Message/parse.action and, on success, calls deleteEventsBefore with
	 * the time of the last record read.
	 */
	private void uploadStatistics(Context appContext) {
		long lastRecordTime = 0;
		JSONObject header = EventRecord.buildHeader(appContext);
		if (header == null) {
			Logger.error("MobileAgent", "Fail to construct message header");
			return;
		}
		JSONObject message = new JSONObject();

		JSONArray eventArray, launchArray, terminateArray;

		try {
			// Building the body
			launchArray = new JSONArray();
			terminateArray = new JSONArray();
			eventArray = new JSONArray();

			ArrayList<EventRecord> es = new ArrayList<EventRecord>();
			ArrayList<EventRecord> ls = new ArrayList<EventRecord>();
			ArrayList<EventRecord> ts = new ArrayList<EventRecord>();

			AgentDatabase adb = AgentDatabase.getInstance(appContext);
			ArrayList<EventRecord> eventRecords = adb.getEvents();
			for (EventRecord er : eventRecords) {
				// Ends as the time of the last record in list order. For example, records timed
				// 100, 250 and 180 leave 180, and that value is what the later delete receives.
				lastRecordTime = er.getTime();
				switch (er.getEventType()) {
				case CommonEvent:
					es.add(er);
					break;
				case LaunchEvent:
					ls.add(er);
					break;
				case CloseEvent:
					ts.add(er);
					break;
				// Events of any other type are left out of the message.
				default:
					break;
				}
			}
			for (EventRecord er : es) {
				eventArray.put(er.data);
			}
			for (EventRecord er : ls) {
				launchArray.put(er.data);
			}
			for (EventRecord er : ts) {
				terminateArray.put(er.data);
			}
			// Zero means getEvents returned nothing, or the last record's time was zero, so
			// nothing is posted.
			if(lastRecordTime == 0){
				Logger.info("MobileAgent", "no statistics data to upload");
				return;
			}
			JSONObject body = new JSONObject();
			body.put("launch", launchArray);
			body.put("terminate", terminateArray);
			body.put("event", eventArray);
			message.put("header", header);
			message.put("body", body);
			Logger.info("MobileAgent",
					"upload event info is :" + message.toString());
		} catch (JSONException e) {
			Logger.error("MobileAgent",
					"Fail to construct json message.");
			return;
		}

		String url = AgentConfig.getServerUrl()+ "Message/parse";
		Logger.info("MobileAgent", "url = " + url);
		url = AgentConfig.getServerUrl()+ "Message/parse.action";
		boolean postSuccess = postMessage(message, url);
		if (postSuccess) {
			updateHeader(header);
			Logger.info("MobileAgent",
					"Send statistics  succeed, clear local data");
			// Runs only after HTTP 200, so a failed post keeps the events for the next attempt.
			AgentDatabase.getInstance(appContext).deleteEventsBefore(lastRecordTime);
		} else {
			Logger.warn("MobileAgent", "Send feedback failed");
		}

	}
	
	// if server app info changed, update the app info in AgentDatabase.
	private void updateHeader(JSONObject headerJson) {
		try {
			// getInt throws when changed is missing or not numeric; the catch below logs it and
			// the stored header is left as it is.
			int isUpdate = headerJson.getInt("changed");
			if (isUpdate == 1) {
				AgentDatabase.getInstance(context).insertPublicHeader(headerJson);
				Logger.info("MobileAgent",
						"header changed, update public header in db");
			}
			else{
				Logger.info("MobileAgent",
				"header not changed,do not update public header in db");
			}
		} catch (Exception e) {
			Logger.error("MobileAgent",
					"Exception occured in updateHeader :" + e.toString());
		}
	}


	/**
	 * Returns true when dirPath is already a directory or when an exception is caught; otherwise
	 * it returns whatever mkdirs reports.
	 */
	private static boolean createDir(String dirPath) {
		Logger.info("MobileAgent",
				"readFile:createDir=" + dirPath);
		try {
			File file = new File(dirPath);
			if (!file.isDirectory()) {
				boolean result = file.mkdirs();
				return result;
			}
		} catch (Exception e) {
			Logger.error("MobileAgent",
					e.toString());
		}
		return true;
	}

	/**
	 * Returns true only for a response code of exactly 200, so redirects and other 2xx codes count
	 * as failure.
	 */
	private boolean postMessage(JSONObject message, String urlStr) {
		boolean sendSuccess = false;
		// isWapNetwork also stores the proxy host and port that postViaWap uses, so it must run
		// before that call.
		if (isWapNetwork(context)) {
			try {
				HttpResponse response = postViaWap(message, urlStr);
				// postViaWap returns null when its request throws; the exception that follows here
				// lands in the catch and counts as failure.
				if (response.getStatusLine().getStatusCode() == 200) {
					Logger.info("MobileAgent", " send message through wap success");
					sendSuccess = true;
				} else {
					Logger.info("MobileAgent",
							"Failed to send message through wap wrong");
					sendSuccess = false;
				}
			} catch (Exception e) {
				Logger.info("MobileAgent",
						"Failed to send message through wap exception");
				sendSuccess = false;
			}
		} else {
			try {
				byte[] encData = message.toString().getBytes("UTF-8");
				URL url = new URL(urlStr);
				HttpURLConnection httpConn;
				// An https URL yields an HttpsURLConnection, and both branches are then configured
				// the same way.
				if (!url.getProtocol().toLowerCase().equals("https")) {
					httpConn = (HttpURLConnection) url.openConnection();
				} else {
					HttpsURLConnection httpsConn = (HttpsURLConnection) url
							.openConnection();
					httpConn = httpsConn;
				}
				httpConn.setRequestMethod("POST");
				httpConn.setConnectTimeout(5000);
				httpConn.setDoOutput(true);
				httpConn.setRequestProperty("Content-Type",
						"text/xml; charset=UTF-8");

				AgentConfig.configureRequest();
				// The Content-Encoding gzip header matches the compressed body written below.
				httpConn.setRequestProperty("Accept-Encoding", "gzip");
				if(encData != null)
				httpConn.setRequestProperty("Content-Encoding", "gzip");
				OutputStream os = httpConn.getOutputStream();
				AgentConfig.configureRequest();
				GZIPOutputStream gzipOutputStream = new GZIPOutputStream(os);
				gzipOutputStream.write(encData);
				gzipOutputStream.flush();
				// Closing the gzip stream writes its trailer, and the response code is read only
				// after that, so the server receives the complete body.
				gzipOutputStream.close();

				int responseCode = httpConn.getResponseCode();
				Logger.info("MobileAgent", "ResponseCode = "
						+ responseCode);
				sendSuccess = (responseCode == 200);
			} catch (IOException e) {
				Logger.error("MobileAgent",
						"Fail to send message." + e);
			}

		}
		return sendSuccess;
	}

	/**
	 * Sends the gzip-compressed message through the proxy held in wapHost and wapPort, and returns
	 * null if anything throws.
	 */
	private HttpResponse postViaWap(JSONObject message, String urlStr) {
		HttpResponse response = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpHost host = new HttpHost("stats-server.example");
			HttpHost proxy = new HttpHost(wapHost, this.wapPort);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
					proxy);
			HttpPost httpPost = new HttpPost(urlStr);

			BasicHttpParams params = new BasicHttpParams();
			// 设置连接超时和 Socket 超时
			final int timeout = 10000;
			int socketTimeout = 20000;
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, socketTimeout);
			Logger.info("MobileAgent", " send message through wap method");
			AgentConfig.configureRequest();
			httpPost.setHeader("Accept-Encoding", "gzip");
			if(message.toString() != null)
			httpPost.setHeader("Content-Encoding", "gzip");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(bos);
			gzipOutputStream.write(message.toString().getBytes("UTF-8"));
			gzipOutputStream.close();
			ByteArrayEntity entity = new ByteArrayEntity(bos.toByteArray());
			entity.setContentType("text/plain; charset=UTF-8");
			httpPost.setEntity(entity);
			// The fixed HttpHost is the target, while the DEFAULT_PROXY parameter routes the
			// request through the WAP proxy.
			response = httpClient.execute(host, httpPost);
		} catch (Exception e) {
			Logger.info("MobileAgent", e.toString());
		}
		return response;
	}

	/**
	 * Returns true only for an active MOBILE network with a non-empty system proxy host and a
	 * non-zero port, and records that host and port as a side effect. Wi-Fi, any other type or no
	 * active network returns false.
	 */
	final boolean isWapNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			String netType = networkInfo.getTypeName();
			if (netType.equalsIgnoreCase("WIFI")) {
				return false;
			} else if (netType.equalsIgnoreCase("MOBILE")) {
				String hostTemp = Proxy.getHost(context);
				int portTemp = Proxy.getPort(context);
				if (hostTemp == null || "".equals(hostTemp) || portTemp == 0) {
					return false;
				} else {
					this.wapHost = hostTemp;
					this.wapPort = portTemp;
					Logger.info("MobileAgent",
							"The wap host ip = " + this.wapHost
									+ ", host port = " + this.wapPort);
					return true;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}

	}
	
	/**
	 * Parses the server's update JSON, builds the prompt text from app_version and update_log, and
	 * shows a dialog whose buttons and back key are handled by listeners given this sender. Any
	 * missing key throws JSONException, and no dialog is shown.
	 */
	public final synchronized void showUpdateDialog(String messageStr, Context context) {
		
		updateContext = context;
		try {
			JSONObject message = new JSONObject(messageStr);
			
			String versionStr = message.getString("app_version");
			String updateLog = message.getString("update_log");
			String isRequoredlog = message.getString("is_required");
			final String apkUrl = message.getString("appurl");
			// Boolean.valueOf yields true only for the string true, ignoring case, so any other
			// is_required value turns logging off.
			StatsApi.logEnabled = Boolean.valueOf(isRequoredlog);
			
			StringBuffer sb = new StringBuffer();
			sb.append("发现新版本:");
			sb.append(versionStr);
			sb.append(", 是否更新?\n");
			sb.append(updateLog);
			
			String msg = sb.toString();
			Logger.error("MobileAgent", "get message from server successed");
			// CRLF line breaks in the text are replaced with plain newlines before display.
			new AlertDialog.Builder(context).setTitle("软件更新")
			.setMessage(msg.replaceAll("\r\n", "\n"))
			.setPositiveButton("立即更新", new UpdateConfirmListener(this, apkUrl))
			.setNegativeButton("退出", new UpdateCancelListener(this))
			.setOnKeyListener(new BackKeyListener(this))
			.create()
			.show();
		} catch (JSONException e) {
			Logger.warn("MobileAgent", "Construct version json failed.");
		}
	}
	
	

}
