/*
 * Fragment template: subclasses supply a layout id, find their views in findViews and attach
 * handlers in setListeners, which run in that order once the view exists.
 */
package com.melvenia.loginlib.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		return inflater.inflate(getLayoutId(), container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findViews(view);
		setListeners();
	}
	
	protected abstract int getLayoutId();
	
	protected abstract void findViews(View view);
	
	protected abstract void setListeners();
	
	protected View findViewById(int resId) {
		return getView().findViewById(resId);
	}

}
