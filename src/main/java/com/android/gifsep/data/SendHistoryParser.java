/*
 * Holds one sent-message history record and parses a JSON array of them. parseArray copies string
 * keys with getString. It turns four numeric keys (content id, history id, platform id and send
 * status) into decimal strings, and leaves them null when absent or JSON null. Errors are handled
 * per element, so bad records are skipped and the rest are returned. The attachments list is not
 * filled by parseArray and stays null unless setAttachments is called.
 */
package com.android.gifsep.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendHistoryParser
{
	private List<Frame> attachments;
	private String feeTypeBySendType;
	private String busiType;
	private String calledMdn;
	private String callingMdn;
	private String contentId;
	private String createTime;
	private String feeType;
	private String filePaths;
	private String historyId;
	private String mmsSn;
	private String modifyTime;
	private String platformId;
	private String sendStatus;
	private String sn;
	private String subject;
	private String sendType;

	public List<Frame> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Frame> attachments) {
		this.attachments = attachments;
	}

	public String getFeeTypeBySendType()
	{
		return feeTypeBySendType;
	}

	public void setFeeTypeBySendType(String feeTypeBySendType)
	{
		this.feeTypeBySendType = feeTypeBySendType;
	}

	public String getBusiType()
	{
		return busiType;
	}

	public void setBusiType(String busiType)
	{
		this.busiType = busiType;
	}

	public String getCalledMdn()
	{
		return calledMdn;
	}

	public void setCalledMdn(String calledMdn)
	{
		this.calledMdn = calledMdn;
	}

	public String getCallingMdn()
	{
		return callingMdn;
	}

	public void setCallingMdn(String callingMdn)
	{
		this.callingMdn = callingMdn;
	}

	public String getContentId()
	{
		return contentId;
	}

	public void setContentId(String contentId)
	{
		this.contentId = contentId;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public String getFeeType()
	{
		return feeType;
	}

	public void setFeeType(String feeType)
	{
		this.feeType = feeType;
	}

	public String getFilePaths()
	{
		return filePaths;
	}

	public void setFilePaths(String filePaths)
	{
		this.filePaths = filePaths;
	}

	public String getHistoryId()
	{
		return historyId;
	}

	public void setHistoryId(String historyId)
	{
		this.historyId = historyId;
	}

	public String getMmsSn()
	{
		return mmsSn;
	}

	public void setMmsSn(String mmsSn)
	{
		this.mmsSn = mmsSn;
	}

	public String getModifyTime()
	{
		return modifyTime;
	}

	public void setModifyTime(String modifyTime)
	{
		this.modifyTime = modifyTime;
	}

	public String getPlatformId()
	{
		return platformId;
	}

	public void setPlatformId(String platformId)
	{
		this.platformId = platformId;
	}

	public String getSendStatus()
	{
		return sendStatus;
	}

	public void setSendStatus(String sendStatus)
	{
		this.sendStatus = sendStatus;
	}

	public String getSn()
	{
		return sn;
	}

	public void setSn(String sn)
	{
		this.sn = sn;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getSendType()
	{
		return sendType;
	}

	public void setSendType(String sendType)
	{
		this.sendType = sendType;
	}

	/**
	 * Returns records in array order. feeTypeBySendType, historyBusiType, both mdn keys, create
	 * and modify times, fee type, file paths, mms sn, sn, subject and sendType are required. A
	 * missing one throws JSONException, which drops only that element. An empty array gives an
	 * empty list, and a null array throws NullPointerException.
	 */
	public static List<SendHistoryParser> parseArray(JSONArray data)
	{
		List<SendHistoryParser> list = new ArrayList<SendHistoryParser>();
		for (int i = 0; i < data.length(); ++i)
		{
			try
			{
				JSONObject item = data.getJSONObject(i);
				if (item != null)
				{
					SendHistoryParser parser = new SendHistoryParser();

					parser.setFeeTypeBySendType(item.getString("feeTypeBySendType"));
					parser.setBusiType(item.getString("historyBusiType"));
					parser.setCalledMdn(item.getString("historyCalledMdn"));
					parser.setCallingMdn(item.getString("historyCallingMdn"));
					if (item.has("historyContentId") && !item.isNull("historyContentId")) {
						// Prefixing "" turns the int into its decimal text, so 42 is stored as
						// "42". getInt also accepts numeric text such as "42", and throws on other
						// text, which drops the element.
						parser.setContentId("" + item.getInt("historyContentId"));
					}
					parser.setCreateTime(item.getString("historyCreateTime"));
					parser.setFeeType(item.getString("historyFeeType"));
					parser.setFilePaths(item.getString("historyFilePaths"));
					if (item.has("historyId") && !item.isNull("historyId")) {
						parser.setHistoryId("" + item.getInt("historyId"));
					}
					parser.setMmsSn(item.getString("historyMmsSn"));
					parser.setModifyTime(item.getString("historyModifyTime"));
					parser.setBusiType(item.getString("historyBusiType"));
					if (item.has("historyPlatformId") && !item.isNull("historyPlatformId"))
					{
						parser.setPlatformId("" + item.getInt("historyPlatformId"));
					}
					if (item.has("historySendStatus") && !item.isNull("historySendStatus"))
					{
						parser.setSendStatus("" + item.getInt("historySendStatus"));
					}
					parser.setSn(item.getString("historySn"));
					parser.setSubject(item.getString("historySubject"));
					parser.setSendType(item.getString("sendType"));

					list.add(parser);
				}
			}
			catch (JSONException e)
			{
				// The error is only printed. The half-built record is discarded, and the loop
				// moves on to the next element.
				e.printStackTrace();
			}
		}

		return list;
	}
}
