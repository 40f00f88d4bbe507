/*
 * Item click listener whose handler does nothing, so taps on list items have no effect.
 */
package com.android.gifsep.jp;

import android.view.View;
import android.widget.AdapterView;

// EmptyItemClickListener.java 空项点击监听器
class EmptyItemClickListener implements AdapterView.OnItemClickListener {
	final JingpinFragment fragment;

    EmptyItemClickListener(JingpinFragment fragment) {
        this.fragment = fragment;
    }

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // 点击不做任何操作
    }
}
