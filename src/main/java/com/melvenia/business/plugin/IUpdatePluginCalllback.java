package com.melvenia.business.plugin;

/**
 * Told when a content has been ordered (PurchaseUtil). The screens that implement it refresh
 * through their own order checks, so the default does nothing.
 */
public interface IUpdatePluginCalllback {
	default void notify(String opusId, int channelId, String contentId, int quality, int opertionType, boolean success) {
	}

	/**
	 * cancel and errCallback have no default, so every implementer must provide them.
	 */
	void cancel();

	void errCallback();
}
