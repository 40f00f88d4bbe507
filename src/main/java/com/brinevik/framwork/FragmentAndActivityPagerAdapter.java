package com.brinevik.framwork;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages that are fragments (type 0), child activities started from an Intent (type 1) or views
 * already inside the pager (type 2).
 */
public abstract class FragmentAndActivityPagerAdapter extends PagerAdapter {

	public static final int TYPE_FRAGMENT = 0;
	public static final int TYPE_ACTIVITY = 1;
	public static final int TYPE_VIEW = 2;

	private final FragmentManager mFragmentManager;
	private final LocalActivityManager mActivityManager;

	public FragmentAndActivityPagerAdapter(FragmentManager fm) {
		this(fm, null);
	}

	public FragmentAndActivityPagerAdapter(FragmentManager fm, LocalActivityManager am) {
		mFragmentManager = fm;
		mActivityManager = am;
	}

	public abstract Object getItem(int index);

	/**
	 * Fragment by default. Subclasses override this to mix in activity or view pages.
	 */
	public int getItemType(int index) {
		return TYPE_FRAGMENT;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = getItem(position);
		switch (getItemType(position)) {
		case TYPE_ACTIVITY: {
			// Activity pages need the two-argument constructor; the one-argument one leaves the
			// manager null.
			View view = mActivityManager.startActivity("page" + position, (Intent) item).getDecorView();
			// A repeated id can return a window whose decor view is already in the pager. It is
			// added only once.
			if (view.getParent() == null) {
				container.addView(view);
			}
			return view;
		}
		case TYPE_VIEW:
			// View pages are already inside the pager and are returned as they are.
			return item;
		default: {
			// The tag ties a fragment to this pager's id and position. A later call then finds and
			// re-attaches it instead of adding the item again.
			String tag = "page:" + container.getId() + ":" + position;
			Fragment f = mFragmentManager.findFragmentByTag(tag);
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			if (f == null) {
				f = (Fragment) item;
				ft.add(container.getId(), f, tag);
			} else {
				ft.attach(f);
			}
			// Allowing state loss lets paging after onSaveInstanceState work without throwing.
			// Running at once makes the fragment's view exist for isViewFromObject.
			ft.commitAllowingStateLoss();
			mFragmentManager.executePendingTransactions();
			return f;
		}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Fragments are only detached and stay in the manager under their tag. Activity and view
		// pages stay in the container.
		if (object instanceof Fragment) {
			mFragmentManager.beginTransaction().detach((Fragment) object).commitAllowingStateLoss();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		if (object instanceof Fragment) {
			return ((Fragment) object).getView() == view;
		}
		return view == object;
	}
}
