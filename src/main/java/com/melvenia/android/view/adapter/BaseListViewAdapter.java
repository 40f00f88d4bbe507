/*
 * A generic BaseAdapter over a List held by reference, not copied. Changes made through addDatas,
 * remove, insert or clearDatas also change the caller's list, and the reverse holds too. None of
 * these methods notify the attached view, so callers must call notifyDataSetChanged after them.
 * Subclasses implement getView and load images with setImageByURL, which uses the display options
 * from getDisplayImageOptions. The scroll-state setter records, from outside, whether the list is
 * idle.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melvenia.android.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.framwork.image.ImageFetcher;
import com.brinevik.framwork.image.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *         ListView的Adapter基类
 * 
 *         支持数据的节点增删查改功能
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
	
	protected List<T> arrays;
	protected Context context;
	protected LayoutInflater mInflater;
	protected Object object = new Object();
	private String TAg = "listadapter";

	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	// 图片管理
	private DisplayImageOptions displayImageOptions;
	
	protected int gridItemNum = 0;//每一个grid数目，如果是listview，则为0

	public BaseListViewAdapter(Context context, List<T> list) {
		this.context = context;
		this.arrays = list;
		mInflater = LayoutInflater.from(context);
		// getDisplayImageOptions is called from the constructor, so an override runs before the
		// subclass's own fields are set and must not depend on them.
		displayImageOptions = getDisplayImageOptions();
	}

	protected DisplayImageOptions getDisplayImageOptions() {
		return ImageLoadHelper.createDisplayImageOptions(R.drawable.favorite_simple, true, true);
	}

	/**
	 * Does not create mInflater, so subclasses using this constructor inflate with their own
	 * LayoutInflater.
	 */
	public BaseListViewAdapter(Context context, List<T> list, int gridItemNum) {
		this.context = context;
		this.arrays = list;
		this.gridItemNum = gridItemNum;
		
	}

	/**
	 * 增加数据
	 * 
	 * @param list
	 */
	public void addDatas(ArrayList<T> list) {
		if (list != null && this.arrays != null) {
			// Appends in place. A null list, or a held list already dropped by clearAdapter, is
			// ignored.
			this.arrays.addAll(list);

		}
	}

	/**
	 * 改变数据
	 */
	public void setDatas(ArrayList<T> list){
		
		// Replaces the held list with the new one, whatever the sizes; nothing changes only when
		// either list is null.
		if(list==null || this.arrays==null){
			return;
		}
		
		this.arrays=list;
		
	}
	
	/**
	 * 节点移除
	 * @param object 要保证object是T类型的
	 */
	public void remove(T object){
		// Removes the first element equal to object under equals. An absent element leaves the
		// list unchanged.
		if(arrays!=null)
			arrays.remove(object);
	}
	
	/**
	 * 节点插入到指定位置
	 * @param object 要保证object是T类型的
	 */
	public void insert(T object, int index){
		// index must lie in 0..size, or the List throws IndexOutOfBoundsException.
		if(arrays!=null)
			arrays.add(index, object);
	}
	
	/**
	 * 清除所有数据
	 */
	public void clearDatas() {
		if (this.arrays != null)
			this.arrays.clear();
	}

	public List<T> getList() {
		return arrays;
	}

	@Override
	public int getCount() {
		return arrays == null ? 0 : arrays.size();
	}

	@Override
	public T getItem(int position) {

		// An out-of-range position throws from List.get. null is returned only after clearAdapter.
		return arrays == null ? null : arrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when items are inserted or removed.
		return position;
	}

	public void clearAdapter() {
		// After this, getCount returns 0 and getItem returns null, so the view shows nothing.
		arrays = null;
		context = null;
		object = null;
	}

	public void clearImage() {

	}

	public void clearImageByIndex(int start, int end) {

	}

	public void setImageByIndex(int start, int end) {

	}

	protected int getEnd(int end) {
		// Clamps end to the list size, so 25 with 20 items gives 20. arrays must be non-null.
		return end> arrays.size()?arrays.size():end;
	}

	protected void setImageByURL(CustomerImageView cell, String url, int index) {
		ImageFetcher.displayImage(url, cell, displayImageOptions);
	}

	protected void setImageByURL(ImageView cell, String url) {
		ImageFetcher.displayImage(url, cell, displayImageOptions);
	}

	protected boolean isScrollStateIdle() {
		return scrollState == OnScrollListener.SCROLL_STATE_IDLE;
	}

	
	protected void setImgBackgroundDrawable(CustomerImageView cell, String url, int position){
		setImageByURL(cell, url, position);
	}

	/**
	 * Holds whatever value the caller passes; the adapter never updates it itself.
	 */
	public void setScrollState(int scrollState) {
		this.scrollState = scrollState;
	}

	public int getScrollState() {
		return scrollState;
	}

	/**
	 * 加锁图标调用
	 */
	public void addLockImage(String url){
		
	}
	/**
	 * 加锁图标调用
	 */
	public void addLockImage(String[] urls){
		
	}
	/**
	 * 设置编辑模式
	 */
	public void setIsEditMode(boolean isEditMode){
		
	}

	public int getGridItemNum() {
		return gridItemNum;
	}
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
