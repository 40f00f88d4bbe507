package com.melvenia.loginlib.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import com.melvenia.loginlib.R;

import java.util.HashMap;

/**
 * A login-library screen of tabs (register, get back the password): each tab shows one fragment,
 * created on first selection and kept, with the given arguments (an empty bundle for none).
 */
public abstract class FragmentTabsPager extends BaseFragmentAcitvity implements TabHost.OnTabChangeListener {

	private TabHost mTabHost;
	private final HashMap<String, Class<?>> mClasses = new HashMap<String, Class<?>>();
	private final HashMap<String, Bundle> mArgs = new HashMap<String, Bundle>();
	private Fragment mCurrent;

	/** Adds the tabs with addTextTab. */
	protected abstract void setTabs();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("dm_tabs_pager");
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		setTabs();
		mTabHost.setOnTabChangedListener(this);
		onTabChanged(mTabHost.getCurrentTabTag());
	}

	protected void addTextTab(String tag, String text, Class<?> fragmentClass, Bundle args) {
		mClasses.put(tag, fragmentClass);
		mArgs.put(tag, args == null ? new Bundle() : args);
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(text).setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String t) {
				return new View(FragmentTabsPager.this);
			}
		}));
	}

	@Override
	public void onTabChanged(String tag) {
		if (tag == null || !mClasses.containsKey(tag)) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (mCurrent != null) {
			ft.detach(mCurrent);
		}
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			fragment = Fragment.instantiate(this, mClasses.get(tag).getName(), mArgs.get(tag));
			ft.add(R.id.dm_tab_content, fragment, tag);
		} else {
			ft.attach(fragment);
		}
		mCurrent = fragment;
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();
	}
}
