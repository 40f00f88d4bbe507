package com.brinevik.android.help;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the reader on a chapter. The reader is the comic "plugin" (com.brinevik.plugin), addressed
 * by its class name as the plugin screens always were.
 */
public class StartPlayerHelp {

	private static final String PLAYER_ACTIVITY = "com.brinevik.plugin.ComicPlayerActivity";

	public static void startPlayer(Context context, int channelId, String opusId, String contentId, int quality,
			int pluginType) {
		Intent intent = new Intent();
		// The class is looked up in the context's own package; if it is not declared there,
		// starting it throws ActivityNotFoundException.
		intent.setClassName(context, PLAYER_ACTIVITY);
		// These keys and types (int channelId, quality and pluginType, String ids) are what the
		// reader gets.
		intent.putExtra("channelId", channelId);
		intent.putExtra("opusId", opusId);
		intent.putExtra("contentId", contentId);
		intent.putExtra("quality", quality);
		intent.putExtra("pluginType", pluginType);
		context.startActivity(intent);
	}
}
