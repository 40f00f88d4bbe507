package com.brinevik.framwork;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import com.brinevik.android.R;

import java.util.HashMap;

/**
 * A fragment screen whose view is a tab strip: each tab shows one fragment (created on first
 * selection and kept), as the register and reset-password screens use it.
 */
public abstract class BaseTabFragmentActivity extends BaseFragmentActivity {

	@Override
	protected abstract BaseTabFragmentView getBaseView();

	public abstract static class BaseTabFragmentView extends BaseView implements TabHost.OnTabChangeListener {

		protected TabHost mTabHost;
		private final BaseTabFragmentActivity mActivity;
		private final HashMap<String, Class<?>> mTabClasses = new HashMap<String, Class<?>>();
		private final HashMap<String, Bundle> mTabArgs = new HashMap<String, Bundle>();
		private Fragment mCurrent;

		public BaseTabFragmentView(BaseTabFragmentActivity context, ICallBack callBack) {
			super(context, callBack);
			mActivity = context;
		}

		/** Adds the tabs (addTextTab) and picks the first one shown. */
		protected abstract void setupTabs();

		@Override
		protected int getLayoutId() {
			return R.layout.base_tab_fragment;
		}

		@Override
		protected void findViews() {
			mTabHost = (TabHost) findViewById(android.R.id.tabhost);
			// setup() must run before any addTab, which setupTabs performs.
			mTabHost.setup();
			setupTabs();
			// The listener is set after the tabs are added, so the first tab's fragment is shown
			// once by the explicit call below.
			mTabHost.setOnTabChangedListener(this);
			onTabChanged(mTabHost.getCurrentTabTag());
		}

		@Override
		protected void setListensers() {
		}

		protected void addTextTab(String tag, String text, Class<?> fragmentClass, Bundle args) {
			mTabClasses.put(tag, fragmentClass);
			mTabArgs.put(tag, args);
			mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(text).setContent(new TabHost.TabContentFactory() {
				// A tab's own content is an empty view. The visible page is the fragment in
				// real_tab_content.
				public View createTabContent(String t) {
					View v = new View(mContext);
					v.setMinimumWidth(0);
					v.setMinimumHeight(0);
					return v;
				}
			}));
		}

		protected void setCurrentTabByTag(String tag) {
			mTabHost.setCurrentTabByTag(tag);
		}

		@Override
		public void onTabChanged(String tag) {
			// A null or unknown tag is ignored, and the current fragment stays.
			if (tag == null || !mTabClasses.containsKey(tag)) {
				return;
			}
			FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
			if (mCurrent != null) {
				ft.detach(mCurrent);
			}
			// A fragment already added under this tag is attached again, keeping its state.
			// Otherwise it is made once from its class and args.
			Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = Fragment.instantiate((Context) mActivity, mTabClasses.get(tag).getName(), mTabArgs.get(tag));
				ft.add(R.id.real_tab_content, fragment, tag);
			} else {
				ft.attach(fragment);
			}
			mCurrent = fragment;
			ft.commit();
			// Runs the transaction now, so the fragment's view exists when this returns.
			mActivity.getSupportFragmentManager().executePendingTransactions();
		}
	}
}
