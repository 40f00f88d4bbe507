/*
 * Parcelable callbacks that rebuild a ViewPager.SavedState from a Parcel with the supplied class
 * loader, and that allocate SavedState arrays of the requested size. The typed helper methods back
 * the untyped interface methods.
 */
package com.brinevik.framwork.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * ViewPagerSavedStateCreator 主要用于创建ViewPager的SavedState实例。
 */
class ViewPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks{

	@Override
	public Object createFromParcel(Parcel in, ClassLoader loader) {
		
		return createSavedState(in, loader);
	}

	@Override
	public Object[] newArray(int size) {
		
		return createSavedStateArray(size);
	}
	
	public ViewPager.SavedState createSavedState(Parcel in, ClassLoader loader){
		
		return new ViewPager.SavedState(in, loader);
	}
	
	public ViewPager.SavedState[] createSavedStateArray(int size){
		
		return new ViewPager.SavedState[size];
	}
}
