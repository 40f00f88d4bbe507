/*
 * Callback that is handed the selected HistoryItem through onHistorySelected.
 */
package com.nordalix.mybus.defines;

import com.nordalix.mybus.history.HistoryItem;

public interface HistorySelectListener {
	void onHistorySelected(HistoryItem result);
}
