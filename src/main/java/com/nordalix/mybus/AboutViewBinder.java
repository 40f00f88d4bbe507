/*
 * Binds adapter values to list item views: an image view is made visible when its data is
 * non-null, and every path returns false so SimpleAdapter still applies its default binding.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class AboutViewBinder implements SimpleAdapter.ViewBinder {

		AboutViewBinder(AboutActivity iThis) {
			activity = iThis;
		}

		public boolean setViewValue(View v, Object data,
				String textRepresentation) {
			if ( v instanceof ImageView )
			{
				if(data != null )
				{
					((ImageView )v).setVisibility(View.VISIBLE);
					return false;
				}else{
					return false;
				}
			}
			else
				return false;
		}

		final AboutActivity activity;
	}
