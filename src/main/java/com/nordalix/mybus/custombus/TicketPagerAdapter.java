/*
 * Serves the ticket main screen's pager from the activity's fragments list, so page count and
 * order follow that list. Each entry is cast to a support Fragment, and an index outside the list
 * throws.
 */
package com.nordalix.mybus.custombus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TicketPagerAdapter extends FragmentPagerAdapter {
	final Custombus_TicketMainActivity activity;

	TicketPagerAdapter(Custombus_TicketMainActivity activity,
			FragmentManager fragmentmanager) {
		super(fragmentmanager);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) this.activity.fragments
				.get(position);
	}
}
