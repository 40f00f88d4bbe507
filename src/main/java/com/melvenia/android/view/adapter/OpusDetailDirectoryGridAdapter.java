/*
 * Binds catalogue items into grid cells, inflating the cell layout only when no recycled view is
 * passed in and caching its child views in a ViewHolder. getView chooses between two binding paths
 * based on a download-mode flag that setDownloadMode sets. The normal path sets the chapter name,
 * its colour and background from the item's reading state, and at most one status badge. The
 * foreign flag also disables the name view.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.brinevik.android.R;
import com.brinevik.framwork.widget.ImageCheckBox;

import java.util.ArrayList;

public class OpusDetailDirectoryGridAdapter extends BaseListViewAdapter<CartoonCatalogueItem> {
	public static final String tag = "OpusDetailDirectoryGridAdapter";
	
	/**
	 * Public, so callers can change it after construction; it only affects whether the purchased
	 * badge is shown in setNormalView.
	 */
	public boolean isWholeOrdered = false; //整部作品是否订购
	private LayoutInflater layoutInflater;
	private boolean isDownloadMode;
	private int channelId;
	private boolean isForeign;
	
	public OpusDetailDirectoryGridAdapter(Context context, ArrayList<CartoonCatalogueItem> viewDatas,int channelId, boolean isOrdered, boolean isForeign) {
		super(context, viewDatas);
		this.layoutInflater = LayoutInflater.from(context);
		this.isWholeOrdered = isOrdered;
		this.channelId = channelId;
		this.isForeign = isForeign;
	}
	
	public void setDownloadMode(boolean isDownloadMode) {
		this.isDownloadMode = isDownloadMode;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false lets the layout params apply while the grid
			// itself adds the view.
			convertView = this.layoutInflater.inflate(R.layout.opus_detail_directory_grid_item, parent, false);
			holder.contentName = (TextView) convertView.findViewById(R.id.content_name);
			holder.checkBox = (ImageCheckBox) convertView.findViewById(R.id.cb);
			holder.statusView = (ImageView) convertView.findViewById(R.id.content_status);
			holder.contentSize = (TextView) convertView.findViewById(R.id.txt_content_size);
			// The holder is stored under a keyed tag so that the plain tag stays free for the
			// bound item.
			convertView.setTag(R.id.view_holder, holder);

		} else {
			holder = (ViewHolder) convertView.getTag(R.id.view_holder);
		}
		CartoonCatalogueItem viewData = this.getItem(position);
		// Rewritten on every bind, so a recycled cell's plain tag always holds the item for its
		// current position.
		convertView.setTag(viewData);
		if (isForeign) { //境外不能点开
			 holder.contentName.setEnabled(false);
		}
		if (isDownloadMode) 
			this.setDownloadView(position, holder, viewData);
		else
			this.setNormalView(position, holder, viewData);
		
		return convertView;
	}
	
	private void setNormalView(int position, ViewHolder holder, CartoonCatalogueItem viewData) {
		holder.contentName.setText(viewData.contentName);
		holder.contentName.setTextColor(this.context.getResources().getColorStateList(viewData.isRecentlyView ? R.color.charpter_reading_selector : viewData.isWatched() ? R.color.charpter_readed_selector : R.color.charpter_normal_selector));
		holder.contentName.setBackgroundResource(viewData.isRecentlyView ? R.drawable.btn_charpter_reading_selector : viewData.isWatched() ? R.drawable.btn_charpter_readed_selector : R.drawable.btn_charpter_normal_selector);
		// Only one badge is shown, in the order downloaded, free, purchased. For example, a free
		// chapter that is downloaded shows the downloaded tag.
		if (viewData.isDownloaded()) { //已下载
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setImageResource(R.drawable.tag_downloaded);
		} else if (viewData.isFree()) { //免费章节
			holder.statusView.setVisibility(View.VISIBLE);
			if (this.isForeign) 
				holder.statusView.setImageResource(R.drawable.tag_free_enable);
			else
				holder.statusView.setImageResource(R.drawable.tag_free);
		}
		//未订购整部作品就不用加上订购标签了
		else if ((isWholeOrdered && !viewData.isFree() && !viewData.isWatched()) || viewData.isOrdered()) { //已购章节
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setImageResource(R.drawable.tag_purchased);
		} else {
			// Hiding the badge explicitly matters because a recycled cell may still show the badge
			// from its previous item.
			holder.statusView.setVisibility(View.GONE);
		}
		//不是下载模式时两个组件都不显示
		holder.checkBox.setVisibility(View.GONE);
		holder.contentSize.setVisibility(View.GONE);
	}

	private void setDownloadView(int position, ViewHolder holder, CartoonCatalogueItem viewData) {
	}

	/**
	 * Holds the four child views found once per inflated cell, so rebinding skips findViewById.
	 */
	public static class ViewHolder {
		public TextView contentName;
		public ImageView statusView;
		public ImageCheckBox checkBox;
		public TextView contentSize;
	}
}
