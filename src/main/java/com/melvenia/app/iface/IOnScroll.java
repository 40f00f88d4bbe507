package com.melvenia.app.iface;

/**
 * A callback with no arguments; the implementer decides what the scroll triggers.
 */
public interface IOnScroll {
	void OnScroll();
}
