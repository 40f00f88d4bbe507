package com.brinevik.framwork;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the fragment screens: it can also host child activities (LocalActivityManager, like
 * ActivityGroup) and knows its current fragment.
 */
public abstract class FragmentGroupActivity extends FragmentActivity {

	private LocalActivityManager mLocalActivityManager;
	private Fragment mCurrentFragment;
	/** Whether the screen draws its own tab strip. */
	protected final boolean isDrawTab;

	public FragmentGroupActivity() {
		this(false);
	}

	public FragmentGroupActivity(boolean isDrawTab) {
		this.isDrawTab = isDrawTab;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// true: only one child activity is resumed at a time.
		mLocalActivityManager = new LocalActivityManager(this, true);
		// Each lifecycle step below is passed on to the child activities after this activity's
		// own. The saved state restores them.
		mLocalActivityManager.dispatchCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the children whether they are ending with this screen.
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocalActivityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(isFinishing());
	}

	public LocalActivityManager getLocalActivityManager() {
		return mLocalActivityManager;
	}

	public Activity getCurrentActivity() {
		// Null before onCreate.
		return mLocalActivityManager == null ? null : mLocalActivityManager.getCurrentActivity();
	}

	public Fragment getCurrentFragment() {
		return mCurrentFragment;
	}

	public void setCurrentFragment(Fragment fragment) {
		mCurrentFragment = fragment;
	}
}
