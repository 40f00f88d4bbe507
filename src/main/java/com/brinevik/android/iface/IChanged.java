package com.brinevik.android.iface;

/**
 * Pages told when they become the selected fragment and when they stop.
 */
public interface IChanged {

	void onFragmentSelected();

	void onFragmentUnSelected();
}
