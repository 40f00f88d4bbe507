/*
 * Base class for expandable-list adapters. It holds the context, item size values set by callers,
 * and a placeholder drawable loaded from HdmManager's resources, which callers can replace by
 * resource id. Image binding passes only the url and the view to ImageFetcher.displayImage, and
 * subclasses supply all group and child methods.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.BaseExpandableListAdapter;

import com.melvenia.android.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.image.ImageFetcher;

/**
 *         ExpandableListView的Adapter基类
 */
public abstract class BaseExpandableListViewAdapter extends
		BaseExpandableListAdapter {

	protected int mItemWidth;
	protected int mItemHeight;
	protected int mContentHeight;

	/**
	 * 默认的图片Drawable
	 */
	protected Drawable defaultImageDrawable = null;
	protected Object object = new Object();
	protected Context mContext;

	public BaseExpandableListViewAdapter(Context context) {
		mContext = context;
		// The drawable is loaded in the constructor, so HdmManager must already be usable when an
		// adapter is built.
		defaultImageDrawable = HdmManager.getInstance().getResources()
				.getDrawable(R.drawable.favorite_simple);
	}

	/**
	 * 设定Item的大小
	 * 
	 * @param width
	 * @param height
	 * @param contentHeight
	 */
	public void setItemSize(int width, int height, int contentHeight) {
		mItemWidth = width;
		mItemHeight = height;
		mContentHeight = contentHeight;
	}

	/**
	 * 设置默认图片
	 * 
	 * @param resId
	 */
	public void setDefaultImageDrawable(int resId) {
		defaultImageDrawable = HdmManager.getInstance().getResources()
				.getDrawable(resId);
	}

	/**
	 * 根据index的范围区间设定图片
	 * 
	 * @param start
	 * @param end
	 */
	public void setImageByIndex(int start, int end) {
	}

	/**
	 * 根据url设定图片
	 * 
	 * @param cell
	 * @param url
	 * @param index
	 */
	public void setImageByURL(CustomerImageView cell, String url, int index) {
		// index is ignored here; subclasses that override this may use it.
		ImageFetcher.displayImage(url, cell);
	}

	protected void setImgBackgroundDrawable(CustomerImageView cell, String url,
			int position) {
		// Forwards to setImageByURL, so overriding that method also changes this one.
		setImageByURL(cell, url, position);
	}

}
