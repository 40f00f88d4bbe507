/*
 * Callback receiving loaded rows, each a map from String keys.
 */
package com.nordalix.mybus.defines;

import java.util.List;
import java.util.Map;

public interface RowsCallback {
	void onRowsLoaded(List<Map<String, Object>> rows);
}
