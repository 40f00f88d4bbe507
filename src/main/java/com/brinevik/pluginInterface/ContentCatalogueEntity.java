package com.brinevik.pluginInterface;

import org.json.JSONObject;

/** A chapter in the reader's catalogue. */
public class ContentCatalogueEntity {
	public String contentId = "";
	public String contentName = "";

	public ContentCatalogueEntity(JSONObject o) {
		// optString gives an empty string for a missing key rather than throwing.
		contentId = o.optString("contentId");
		contentName = o.optString("contentName");
	}
}
