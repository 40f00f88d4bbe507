/*
 * Hosts two tabs in a ViewPager with a TabPageIndicator. Each tab is a TypeTheFragment for the
 * same category id, but with a different type code, "2" or "0". The pager adapter records each
 * live fragment in a map keyed by its position string. Selecting any tab other than the first
 * posts a delayed MSG_REFRESH message, and RefreshHandler then asks the fragment at currentPage to
 * load if it is empty. Pending refresh messages are removed in onDestroy.
 */
package com.android.gifsep.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gifsep.api.GifApiClient;
import com.android.gifsep.sdk.R;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TheTypeImageActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	List<CategoryItem> types;
	GifApiClient api;
	int screenWidth;
	int screenHeight;
	String categoryId;
	int action;
	String title;
	Map<String, TypeTheFragment> fragments;
	/**
	 * Updated only when a tab other than position 0 is selected, so it keeps its previous value
	 * when the user returns to the first tab.
	 */
	int currentPage = 0;
	public final static int MSG_REFRESH = 1000;
	/**
	 * Delay in milliseconds between selecting a tab and the refresh check.
	 */
	int refreshDelay = 2000;
	public RefreshHandler refreshHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.type_activity_fragment_main);

		Intent intent = getIntent();
		categoryId = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		action = intent.getIntExtra("action", 0);
		refreshHandler = new RefreshHandler(this);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		fragments = new HashMap<String, TypeTheFragment>();
		types = new ArrayList<CategoryItem>();
		types.add(new CategoryItem("2", "成品图", categoryId));
		types.add(new CategoryItem("0", "背景图", categoryId));
		api = new GifApiClient();
		initTitleBar();

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		pager.setOnPageChangeListener(this);
		pager.setAdapter(new TypePagerAdapter(getSupportFragmentManager()));
		indicator.setViewPager(pager);
		// Registered after setViewPager so that page changes reach onPageSelected through the
		// indicator once it is attached to the pager.
		indicator.setOnPageChangeListener(this);
	}

	public void initTitleBar() {
		RelativeLayout ft = (RelativeLayout) findViewById(R.id.newcaiman_title_back_layout);
		Button btn = (Button) findViewById(R.id.newcaiman_title_button_back);
		TextView textview = (TextView) findViewById(R.id.newcaiman_title_back);
		if (title != null)
			textview.setText(title);
		btn.setOnClickListener(new TypeImageFinishClickListener(this));
	}

	class TypePagerAdapter extends FragmentStatePagerAdapter {
		public TypePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The position is wrapped by the list size before lookup.
			return types.get(position % types.size()).name;
		}

		@Override
		public int getCount() {
			return types == null ? 0 : types.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each created fragment is stored under its position string; destroyItem removes it,
			// so the map holds only fragments the adapter currently keeps.
			TypeTheFragment fragment = TypeTheFragment.newInstance(types.get(position), api, screenWidth, screenHeight, action, position);
			fragments.put(position + "", fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			fragments.remove(position + "");
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// The first tab never triggers a delayed refresh.
		if (position == 0) {
		} else {
			currentPage = position;
			refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, refreshDelay);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued refresh so no message is handled after destruction.
		if (refreshHandler != null) {
			refreshHandler.removeMessages(MSG_REFRESH);
		}
	}

	static class RefreshHandler extends Handler {
		WeakReference<TheTypeImageActivity> activityRef;

		RefreshHandler(TheTypeImageActivity activity) {
			activityRef = new WeakReference<TheTypeImageActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TheTypeImageActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case MSG_REFRESH:
				// The lookup uses currentPage as a string and finds nothing if the adapter has
				// already destroyed that fragment, in which case the refresh is skipped.
				TypeTheFragment headGallary = activity.fragments.get(activity.currentPage + "");
				if (headGallary != null && !activity.isFinishing()) {
					headGallary.loadIfEmpty();
				}
				break;
			}
		}

	};
}
