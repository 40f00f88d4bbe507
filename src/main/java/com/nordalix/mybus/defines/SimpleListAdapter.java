/*
 * Thin SimpleAdapter subclass with two constructors that differ in argument order and map value
 * type; both pass everything straight to SimpleAdapter.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.nordalix.mybusfj.R;

import java.util.List;
import java.util.Map;

public class SimpleListAdapter extends SimpleAdapter {
	private int[] viewIds = {R.id.title,R.id.route};

	/**
	 * Takes the layout resource before the data, unlike SimpleAdapter's own constructor.
	 */
	public SimpleListAdapter(Context context, int resource,
			List<Map<String, String>> data, String[] from, int to[]) {
		super(context, data, resource, from, to);
	}

	public SimpleListAdapter(Context context,
			List<Map<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

}
