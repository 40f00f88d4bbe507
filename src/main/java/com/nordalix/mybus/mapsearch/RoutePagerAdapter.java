package com.nordalix.mybus.mapsearch;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The transfer plan cards under the map: one page per view of the activity's hcListViews, read
 * afresh on each call since the activity replaces the list when it shows new plans.
 */
class RoutePagerAdapter extends PagerAdapter {
	final MapSearchActivity activity;

	RoutePagerAdapter(MapSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.hcListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = activity.hcListViews.get(position);
		// A page view can still sit in an earlier container after the list changes. Detaching it
		// first avoids addView failing on a view that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as gone, so notifyDataSetChanged rebuilds all of them from the
		// current hcListViews.
		return POSITION_NONE;
	}
}
