/*
 * Singleton lookup tables for emoticons: one static map from an emoticon id to a name, another
 * from that id to a drawable resource id, plus a list of ids. Forward lookups are single map
 * reads. The reverse lookups scan the entries and return the first key whose value matches, or
 * null when none does.
 */
package com.android.gifsep.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdMapper {
	
	private static IdMapper INSTANCE = new IdMapper();
	
	private static Map<Integer, String> emoticonNames = new HashMap<Integer, String>();
	
	private static Map<Integer, Integer> codeToResource = new HashMap<Integer, Integer>();
	
	private static final String TAG = IdMapper.class.getSimpleName();
	
	private static List<Integer> idList = new ArrayList<Integer>();

	private IdMapper() {
	}

	public static IdMapper getInstance() {
		return INSTANCE;
	}

	/**
	 * 给定表情图标的ID获取资源图片
	 * 
	 * @param emoticonResId
	 * @return
	 */
	public Integer getResourceId(final Integer emoticonResId) {

		Integer result = null;
		result = codeToResource.get(emoticonResId);
		return result;
	}

	/**
	 * Returns the shared static list itself, so changes one caller makes are seen by every other
	 * caller.
	 */
	public List<Integer> getIdList() {
		return idList;
	}

	public String getName(final Integer emoticonResId) {

		String result = emoticonNames.get(emoticonResId);
		return result;
	}

	/**
	 * 给定表情图标的资源ID获取表情的ID
	 * 
	 * @param resId
	 * @return
	 */
	public Integer findIdByResource(final Integer resId) {

		Integer result = null;
		if (resId == null) {
			return result;
		}
		for(Map.Entry<Integer, Integer> tmp : codeToResource.entrySet()) {
			// Compares unboxed ints, because == on two Integer objects compares references. When
			// several ids share a resource, HashMap iteration order decides which key is returned.
			if (resId.intValue() == tmp.getValue().intValue()) {
				result = tmp.getKey();
				break;
			}
		}

		return result;
	}

	public Integer findIdByName(final String name) {

		Integer result = null;
		for(Map.Entry<Integer, String> tmp : emoticonNames.entrySet()) {
			if (tmp.getValue().equals(name)) {
				result = tmp.getKey();
				break;
			}
		}

		return result;
	}

	public Integer findIdByLabel(final String label) {

		Integer result = null;
		for(Map.Entry<Integer, String> tmp : emoticonNames.entrySet()) {
			if (tmp.getValue().equals(label)) {
				result = tmp.getKey();
				break;
			}
		}

		return result;
	}
}
