/*
 * Base activity that builds a shared frame with a title text, a back button and a content area,
 * then lets subclasses swap in their own layout by resource name.
 */
package com.melvenia.loginlib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvenia.loginlib.R;

public class BaseAcitvity extends Activity {
	private TextView mTitleView;
	private FrameLayout mContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
						// The back arrow behaves exactly like the system back key.
						onBackPressed();
					}
				});
	}

	protected void setContentView(String layout) {
		int layoutId = getResources().getIdentifier(layout, "layout", getPackageName());
		// Clearing first leaves only the newest layout in the content frame. The call fails if
		// setMainView has not run yet, since the frame is still null.
		mContentLayout.removeAllViews();
		getLayoutInflater().inflate(layoutId, mContentLayout);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleView.setText(title);

	}

}
