package com.brinevik.pluginInterface;

import org.json.JSONObject;

/** An opus as the reader lists it (the end-of-book recommendations). */
public class OpusEntity {
	public int channelId;
	public String opusId = "";
	public String opusName = "";
	public String opusUrl = "";

	public OpusEntity() {
	}

	public OpusEntity(int channelId, String opusId, String opusName, String opusUrl) {
		this.channelId = channelId;
		this.opusId = opusId;
		this.opusName = opusName;
		this.opusUrl = opusUrl;
	}

	/** From the server's JSON (the catalogue beans' keys). */
	public OpusEntity(JSONObject o) {
		// The server keys are snake_case. Missing keys give channel 0 and empty strings rather
		// than an exception.
		this(o.optInt("chann_id"), o.optString("opus_id"), o.optString("opus_name"), o.optString("opus_url"));
	}
}
