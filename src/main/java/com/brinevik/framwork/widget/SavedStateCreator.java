/*
 * Parcelable callbacks that rebuild a CustomViewPager.SavedState from a Parcel with the supplied
 * class loader, and that allocate SavedState arrays of the requested size. The typed helpers back
 * the untyped interface methods.
 */
package com.brinevik.framwork.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks{

	@Override
	public Object createFromParcel(Parcel in, ClassLoader loader) {
		
		return createSavedState(in, loader);
	}

	@Override
	public Object[] newArray(int size) {
		
		return createSavedStateArray(size);
	}
	
	public CustomViewPager.SavedState createSavedState(Parcel in, ClassLoader loader){
		
		return new CustomViewPager.SavedState(in, loader);
	}
	
	public CustomViewPager.SavedState[] createSavedStateArray(int size){
		
		return new CustomViewPager.SavedState[size];
	}
}
