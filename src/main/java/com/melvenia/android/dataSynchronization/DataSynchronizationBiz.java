package com.melvenia.android.dataSynchronization;

import com.brinevik.android.net.HttpClientHelp;
import com.brinevik.android.help.PrintLog;

/** Uploads buffered behaviour logs to the comic server; true when the server took them. */
public class DataSynchronizationBiz {

	public boolean Synchronization(String url, String logs) {
		try {
			HttpClientHelp client = new HttpClientHelp(false);
			client.addParams("logs", logs);
			String result = client.doPost(url);
			// Success only when the reply text contains "code":0 written without spaces. A null
			// reply or any exception counts as not taken.
			return result != null && result.contains("\"code\":0");
		} catch (Exception e) {
			PrintLog.e("Synchronization", String.valueOf(e));
			return false;
		}
	}
}
