/*
 * Turns a JSON array of history records into a list of objects whose public string fields copy the
 * record's keys, mostly renamed without the "history" prefix. Unlike Frame and SendHistoryParser,
 * parseArray lets any JSONException escape. One bad element therefore fails the whole call, and no
 * partial list is returned.
 */
package com.android.gifsep.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryParser
{
	public String busiType;
	public String calledMdn;
	public String callingMdn;
	public String imageType;
	public String feeType;
	public String historyId;
	public String subject;
	public String createTime;
	public String mojiId;
	public String composeText;
	public String platformId;
	public String sn;
	public String sendStatus;
	/**
	 * extType is the only optional key. It stays null when absent, and every other key must be
	 * present or getString throws.
	 */
	public String extType;
	

	public static List<HistoryParser> parseArray(JSONArray data) throws Exception
	{
		List<HistoryParser> list = new ArrayList<HistoryParser>();
		for (int i = 0; i < data.length(); i++)
		{
			HistoryParser item = new HistoryParser();
			JSONObject j = data.getJSONObject(i);
			item.busiType = j.getString("historyBusiType");
			item.calledMdn = j.getString("historyCalledMdn");
			item.callingMdn = j.getString("historyCallingMdn");
			item.imageType = j.getString("imageType");
			item.feeType = j.getString("historyFeeType");
			item.historyId = j.getString("historyId");
			item.subject = j.getString("historySubject");
			item.createTime = j.getString("historyCreateTime");
			item.mojiId = j.getString("mojiId");
			item.composeText = j.getString("attachmentComposeText");
			item.platformId = j.getString("historyPlatformId");
			item.sn = j.getString("historySn");
			item.sendStatus = j.getString("historySendStatus");
			if (j.has("extType")) {
				item.extType = j.getString("extType");
			}
			list.add(item);
		}
		return list;
	}
 
}
