/*
 * The same title-bar-and-content frame as the plain base activity, built on the support
 * FragmentActivity so subclasses can host support fragments. The back button calls onBackPressed.
 */
package com.melvenia.loginlib.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvenia.loginlib.R;

public class BaseFragmentAcitvity extends FragmentActivity {
	private TextView mTitleView;
	private FrameLayout mContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every subclass gets dm_base as its outer layout; mTitleView and mContentLayout stay null
		// until this runs.
		setMainView("dm_base");
	}

	protected void setMainView(String layout) {
		int layoutId = getResources().getIdentifier(layout, "layout", getPackageName());
		setContentView(layoutId);

		mContentLayout = (FrameLayout) findViewById(R.id.dm_content);

		mTitleView = (TextView) findViewById(R.id.dm_title_text);
		findViewById(R.id.dm_title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	protected void setContentView(String layout) {
		int layoutId = getResources().getIdentifier(layout, "layout", getPackageName());
		mContentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutId, mContentLayout);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Activity.setTitle(int) routes through this override, so titles given as resource ids
		// also land in the custom title text.
		mTitleView.setText(title);

	}

}
