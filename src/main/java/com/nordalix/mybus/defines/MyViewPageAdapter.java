package com.nordalix.mybus.defines;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A ViewPager adapter over a fixed list of page views, one page per view.
 */
public class MyViewPageAdapter extends PagerAdapter {
	private final List<View> views;

	public MyViewPageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is its view, which instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view still attached to an earlier container is detached first, because addView throws
		// for a view that has a parent.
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
}
