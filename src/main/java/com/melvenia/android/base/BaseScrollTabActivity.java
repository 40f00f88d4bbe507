package com.melvenia.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brinevik.framwork.BaseFragmentActivity;
import com.melvenia.android.base.view.BaseScrollTabView;

/** A screen with a scrolling tab strip; each tab shows one fragment, kept by its tag. */
public abstract class BaseScrollTabActivity extends BaseFragmentActivity {

	private Fragment mCurrent;

	public void showFragment(String tag, Class<?> fragmentClass, Bundle args) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = fm.findFragmentByTag(tag);
		// Hides the previous tab's fragment, unless that fragment is the one being shown again.
		if (mCurrent != null && mCurrent != fragment) {
			ft.hide(mCurrent);
		}
		// Each tag's fragment is created once and afterwards only hidden and shown, so it keeps
		// its state.
		if (fragment == null) {
			fragment = Fragment.instantiate(this, fragmentClass.getName(), args);
			ft.add(((BaseScrollTabView) baseView).getContentLayoutId(), fragment, tag);
		} else {
			ft.show(fragment);
		}
		mCurrent = fragment;
		setCurrentFragment(fragment);
		// This allows a tab switch after the state is saved, though the change may then be lost on
		// restore.
		ft.commitAllowingStateLoss();
	}
}
