/*
 * Holds one phrase record as strings and parses a server reply into a list of them. parseList
 * expects a JSON object whose "message" value is itself the text of a JSON array, so the reply is
 * parsed in two steps. Any JSON error propagates and fails the whole call.
 */
package com.android.gifsep.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Phrase
{
	public String id;
	public String status;
	public String modifyTime;
	public String createTime;
	public String description;
	public String sort;
	public String content;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * Each element must carry all seven phrase keys, or getString throws and the caller gets
	 * nothing back. The list keeps array order and is not sorted by the sort field. An empty array
	 * gives an empty list, and a missing "message" key throws before the loop.
	 */
	public static ArrayList<Phrase> parseList(String string) throws Exception
	{
		ArrayList<Phrase> list = new ArrayList<Phrase>();
		JSONObject j = new JSONObject(string);
		String mesString = j.getString("message");
		// The message value is read as a string and then parsed a second time, here into the array
		// of phrase objects.
		JSONArray jsonArray = new JSONArray(mesString);
		for (int j2 = 0; j2 < jsonArray.length(); j2++)
		{
			JSONObject item = jsonArray.getJSONObject(j2);
			if (item != null)
			{
				Phrase phrase = new Phrase();
				phrase.setContent(item.getString("phraseContent"));
				phrase.setCreateTime(item.getString("phraseCreateTime"));
				phrase.setDescription(item.getString("phraseDescript"));
				phrase.setId(item.getString("phraseId"));
				phrase.setModifyTime(item.getString("phraseModifyTime"));
				phrase.setSort(item.getString("phraseSort"));
				phrase.setStatus(item.getString("phraseStatus"));
				list.add(phrase);
			}
		}
		return list;
	}

}
