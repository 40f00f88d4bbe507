package com.android.gifsep.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 长图（多帧）的一帧：/resource/image/imageExt 返回的 imageExts 列表中的一项
 */
public class GalleryItem {
	public int id;
	public int type;
	public String name;
	/** 帧图片的本地缓存路径 */
	public String framePath;
	/** 该帧文字图层的保存路径 */
	public String textFramePath;
	/** 帧图片的下载地址 */
	public String frameUrl;

	public static List<GalleryItem> parseFromJson(String json) {
		List<GalleryItem> items = new ArrayList<GalleryItem>();
		try {
			// Any parse error ends the loop, and the items read so far are kept. E.g. a bad third
			// entry returns the first two.
			JSONArray array = new JSONObject(json).getJSONArray("imageExts");
			for (int i = 0; i < array.length(); i++) {
				JSONObject job = array.getJSONObject(i);
				GalleryItem item = new GalleryItem();
				item.id = job.getInt("id");
				item.type = job.getInt("type");
				item.name = job.getString("name");
				// framePath, textFramePath and frameUrl stay null here.
				items.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
}
