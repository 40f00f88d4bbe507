/*
 * Fragment that shows one category's images as a paged grid of three columns. newInstance stores
 * the category, API client and display settings. onCreateView inflates the list, sizes the cells
 * from the screen width and, when initialLoad is 0, starts RefreshTask. RefreshTask and
 * LoadMoreTask both call fetchPage in the background, which fills pendingItems and updates
 * pageIndex and hasMore. Back on the UI thread, applyLoadedItems appends pendingItems to items and
 * regroups everything into rows of up to three for ImageRowAdapter. Taps on cells end in openItem,
 * which launches an editor.
 */
package com.android.gifsep.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gifsep.MMSEditorActivity;
import com.android.gifsep.MMSEditorActivityLong;
import com.android.gifsep.adapter.BaseListAdapter;
import com.android.gifsep.api.GifApiClient;
import com.android.gifsep.jp.ImageItem;
import com.android.gifsep.jp.ImageLoadDisplayer;
import com.android.gifsep.jp.LoadingView;
import com.android.gifsep.jp.Partitioner;
import com.android.gifsep.sdk.R;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.UrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class TypeTheFragment  extends Fragment {
	/**
	 * Fields are assigned directly on the new instance rather than through setArguments. In
	 * fetchPage, queryMode 1 selects getCategoryImagesByType and any other value selects
	 * getImageRelations. An initialLoad of 0 makes onCreateView fetch the first page immediately.
	 */
	public static TypeTheFragment newInstance(CategoryItem category,GifApiClient dataSource,int screenWith,
			int sourceType,int queryMode,int initialLoad){
		TypeTheFragment tf = new TypeTheFragment();
		tf.category = category;
		tf.dataSource = dataSource;
		tf.screenWidth = screenWith;
		tf.sourceType = sourceType;
		tf.queryMode = queryMode;
		tf.initialLoad = initialLoad;
		return tf;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fresh partitioner and an empty item list are created with each view, so a recreated
		// view starts with no items and loadIfEmpty will fetch again.
		this.rowBuilder = new Partitioner<ImageItem>();
		this.items = new ArrayList<ImageItem>();
		View view = inflater.inflate(R.layout.hotpicture_activity_listview, container, false);
		this.listView     = (ListView)view.findViewById(R.id.listView);
		this.noContentLayout = (LinearLayout)view.findViewById(R.id.noContentLayout);
		this.adapter = new ImageRowAdapter(inflater.getContext());
		this.footerLoading = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sdk_cm_foot_loading, null);	
		// The footer is added before setAdapter, which older ListView versions require. Passing
		// false for isSelectable means taps on the footer are not treated as item clicks.
		this.listView.addFooterView(footerLoading, null, false);
		this.listView.setAdapter(adapter);
		this.setupListeners();
		// 設置每個item的寬與高
		this.marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42.0F, getResources().getDisplayMetrics());
		// Worked example: 42dp is 126px at density 3. On a 1080px-wide screen that gives cellWidth
		// (1080-126)/3 = 318 and cellHeight 318*188/150 = 398, using integer division.
		this.cellWidth = (screenWidth - this.marginPx )/ 3;
		this.cellHeight = this.cellWidth * 188 / 150;
		this.imageWidth = this.cellWidth;
		// The decode size is capped at 150px wide and 188px high at the same ratio. In the example
		// above the thumbnail is decoded at 150x188 and stretched by FIT_XY into the 318x398 cell.
		if(this.imageWidth > 150){
			this.imageWidth = 150;
		}
		this.imageHeight = this.imageWidth * 188 / 150;
		this.loadingImage = (ImageView) view.findViewById(R.id.myImageLoad);
		this.loadingText = (TextView)view.findViewById(R.id.myImageLoad_Txt);
		this.loadingLayout = (LinearLayout) view.findViewById(R.id.myImageLoad_Lin);
		// The loading view is shown at once. It stays up until a RefreshTask finishes, which may
		// not be until loadIfEmpty is called when initialLoad is non-zero.
		this.loadingDialog = new LoadingView(loadingLayout, loadingImage, loadingText);
		this.loadingDialog.showAll();
		this.loadingDialog.showLoading(getResources().getString(R.string.dialog_loading),
				R.anim.animation_loading_no_text);
		// A non-zero initialLoad defers the first fetch until loadIfEmpty is called.
		if(this.initialLoad == 0){
			(new RefreshTask()).execute(new String[0]);
		}
		return view;
	}
	
	/**
	 * items is null before onCreateView runs, and it is only filled in applyLoadedItems on the UI
	 * thread. A call made while a RefreshTask is still running therefore also sees it empty.
	 */
	public void loadIfEmpty(){
		if(items == null || items.size() <= 0){
			(new RefreshTask()).execute(new String[0]);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Must run after listView and footerLoading are assigned in onCreateView. The footer starts
	 * hidden until a next-page load shows it.
	 */
	public void setupListeners(){
		this.listView.setDivider(null);
		this.footerLoading.setVisibility(View.GONE);
		// Both pause flags are false, so thumbnails keep loading during scrolls and flings. Scroll
		// events are still forwarded to the wrapped TypeFragmentScrollListener.
		this.listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, false,
				new TypeFragmentScrollListener(this)));
		this.listView.setOnItemClickListener(new TypeFragmentPrimaryItemClickListener(this));
		this.listView.setOnItemClickListener(new TypeFragmentSecondaryItemClickListener(this));
	}
	/**
	 * Each adapter item is a row of up to three ImageItems. Row views are inflated fresh on every
	 * call without reusing convertView, which is what the lint suppression covers.
	 */
	@SuppressLint("ViewHolder")
	class ImageRowAdapter extends BaseListAdapter<ArrayList<ImageItem>> {
		TypeTheFragment host = TypeTheFragment.this;
		public ImageRowAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout rowView = null;
			LayoutInflater li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// This name resolves to the adapter's own inherited list of rows set through setItems.
			// The fragment's field of the same name holds single ImageItems and could not yield a
			// row.
			ArrayList<ImageItem> row = items.get(position);

			// the last row uses its own layout
			if (position != items.size() - 1) {
				rowView = (LinearLayout)li.inflate(R.layout.sdk_hotpicture_imagethree_listview_item,parent, false);
			} else {
				rowView = (LinearLayout)li.inflate(R.layout.sdk_hotpicture_imagethree_listview_item_last,parent, false);
			}
			LinearLayout leftLayout = (LinearLayout)rowView.findViewById(R.id.imageViewLeftLayout);
			LinearLayout middleLayout = (LinearLayout)rowView.findViewById(R.id.imageViewMiddleLayout);
			LinearLayout rightLayout = (LinearLayout)rowView.findViewById(R.id.imageViewRightLayout);
			// row.get(0) assumes every row has at least one item. The middle and right slots are
			// optional.
			ImageItem leftItem = row.get(0);
			ImageView leftImage = createImageView();
			ImageView leftshare = createTaggedImageView(leftItem);
			this.loadImage(leftImage, leftItem);
			RelativeLayout leftrelative = createCellLayout(leftImage, leftshare);
			leftLayout.addView(leftrelative);
			// Each column attaches a different listener class, so what a tap does depends on
			// whether the cell is left, middle or right.
			leftImage.setOnClickListener(new TypeFragmentActionClickListener(this,leftItem));
			if (row.size() >= 2) {
				ImageItem middleItem = row.get(1);
				ImageView middleImage = createImageView();
				ImageView middleshare = createTaggedImageView(middleItem);
				this.loadImage(middleImage, middleItem);
				RelativeLayout middlerelative = createCellLayout(middleImage, middleshare);
				middleLayout.addView(middlerelative);
				middleImage.setOnClickListener(new TypeFragmentDetailClickListener(this,middleItem));
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's width, so a short final row
				// stays aligned. For example, a row of two items hides only the right slot.
				middleLayout.setVisibility(View.INVISIBLE);
			}
			if (row.size() == 3) {
				ImageItem rightItem = row.get(2);
				ImageView rightImage = createImageView();
				ImageView rightshare = createTaggedImageView(rightItem);
				this.loadImage(rightImage, rightItem);
				RelativeLayout rightrelative = createCellLayout(rightImage, rightshare);
				rightLayout.addView(rightrelative);
				rightImage.setOnClickListener(new TypeFragmentShareClickListener(this,rightItem));
			} else {
				rightLayout.setVisibility(View.INVISIBLE);
			}
			return rowView;
		}

		public void loadImage(ImageView view, ImageItem item) {
			// The placeholder is set before the asynchronous request so the cell is not blank
			// while loading. The displayer targets imageWidth by imageHeight, the capped decode
			// size, not the cell size.
			String uri = UrlBuilder.getThumbnailUrl(item.getMojiImgId());
			view.setImageResource(R.drawable.sdk_caiman_item_default);
			ImageLoader.getInstance().displayImage(uri,
					new ImageLoadDisplayer(view, new ImageSize(imageWidth, imageHeight)),
					SDKCMActivity.buildImageOptions());
		}

		public ImageView createImageView() {
			ImageView img = new ImageView(this.context);
			// These plain LayoutParams are later replaced by createCellLayout with RelativeLayout
			// params of the same cellWidth by cellHeight size.
			img.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellHeight));
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			return img;
		}
		
		/**
		 * The overlay starts GONE and carries its ImageItem as its tag, so whatever later shows or
		 * handles it can recover the item from the view.
		 */
		public ImageView createTaggedImageView(ImageItem item) {
			ImageView img = new ImageView(this.context);
			img.setTag(item);
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
			img.setVisibility(View.GONE);
			return img;
		}
		
		/**
		 * Child order matters: the share view is added after the image, so it draws on top of the
		 * image's top-right corner with a 2px top and right margin.
		 */
		public RelativeLayout createCellLayout(ImageView imageView,ImageView shareView) {
			RelativeLayout relative = new RelativeLayout(this.context);
			relative.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(cellWidth, cellHeight));
			relative.addView(imageView);
			RelativeLayout.LayoutParams rightparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
					, ViewGroup.LayoutParams.WRAP_CONTENT);
			rightparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightparam.setMargins(0, 2, 2, 0);
			shareView.setLayoutParams(rightparam);
			relative.addView(shareView);
			return relative;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The shared ImageLoader memory cache is cleared every time the fragment pauses, so on
		// return the thumbnails have to come from the loader's other caches or the network.
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	/**
	 * Runs on the background thread of either task and returns "0" on success or "1" on any
	 * exception. Loading more moves pageIndex forward first and rolls it back on failure. For
	 * example, if page 3 fails, pageIndex is left at 2 and the next attempt asks for page 3 again.
	 */
	public String fetchPage(boolean isInit){
		String resultFlag = "0";
		if(isInit){
			this.pageIndex = 1;
		}else{
			pageIndex++;
		}
		try {
			if(!isInit){
				// There is a two-second pause before each next-page request. The first page is
				// fetched with no delay.
				Thread.sleep(2000);
			}
			// Both queries ask for pageSize items of the current pageIndex. pendingItems is only
			// replaced once the call and the JSON parsing have both succeeded.
			pendingItems =  ImageItem.obetainArrayFromJson(queryMode == 1
					? this.dataSource.getCategoryImagesByType(this.getActivity(),category.key, category.id, pageIndex, pageSize)
					: this.dataSource.getImageRelations(this.getActivity(),category.key, category.id, pageIndex, pageSize), 0);
			// A short page marks the end. For example, 7 items when 12 were asked for sets hasMore
			// to 0. Nothing in this class sets it back to 1.
			if(pendingItems.size() < this.pageSize){
				hasMore = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultFlag = "1";
			if(isInit){
				pageIndex = 1;
			}else{
				pageIndex--;
			}
		}
		return resultFlag;
	}
	
	/**
	 * First-page load. It shows the loading view, fetches page 1, and then either applies the
	 * items and hides the loading view or shows a retry control wired to TypeFragmentLoadCallback.
	 */
	class RefreshTask extends AsyncTask<String, Void, String> {
		TypeTheFragment host = TypeTheFragment.this;
		@Override
		protected String doInBackground(String... params) {
			return fetchPage(true);
		}

		@Override
		protected void onPostExecute(String result) {
			onPageLoaded(result);
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			loadingDialog.showAll();
			loadingDialog.showLoading(getResources().getString(R.string.dialog_loading),
					R.anim.animation_loading_no_text);
		}
		
		/**
		 * Called from onPostExecute on the UI thread. Any result other than "0" counts as a
		 * failure and leaves items untouched.
		 */
		protected void onPageLoaded(String result){
			super.onPostExecute(result);
			if("0".equals(result)){
				loadingDialog.hideAll();
				applyLoadedItems();
			}else{
				loadingDialog.showRetry(new TypeFragmentLoadCallback(this));
			}
		}
	}
	
	/**
	 * Next-page load. On failure nothing is appended and fetchPage has already stepped pageIndex
	 * back. On success or failure, the footer spinner is hidden afterwards.
	 */
	class LoadMoreTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return fetchPage(false);
		}

		@Override
		protected void onPostExecute(String result) {
			onPageLoaded(result);
		}

		protected void onPageLoaded(String result){
			super.onPostExecute(result);
			if("0".equals(result)){
				applyLoadedItems();
			}
			footerLoading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * New items are appended, never replaced, and the whole list is regrouped into rows of at most
	 * three. The no-content layout replaces the list only when the total list is still empty after
	 * appending.
	 */
	private void applyLoadedItems(){
		if(pendingItems != null){
			items.addAll(pendingItems);
		}
		if(items.size() == 0){
			noContentLayout.setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.GONE);
		}else{
			adapter.setItems(rowBuilder.partition(items, 3));
		}
	}
	
	/**
	 * The editor is chosen by extType: "1" opens MMSEditorActivityLong, and any other value,
	 * including null, opens MMSEditorActivity. Either way the item travels as an MmsCatchItem
	 * extra.
	 */
	public void openItem(ImageItem item){
		Intent intent = null;
		if("1".equals(item.getExtType())){
			intent = new Intent(getActivity(), MMSEditorActivityLong.class);		
		}else{
			intent = new Intent(getActivity(), MMSEditorActivity.class);		
		}
		intent.putExtra("MmsCatchItem",TheHotPicImageActivity.toMmsItem(item));		
		startActivity(intent);
	}
	
	ListView listView;
	ImageView loadingImage;
	TextView loadingText;
	LinearLayout loadingLayout;
	LoadingView loadingDialog;
	CategoryItem category;
	GifApiClient dataSource;
	/**
	 * Flat list of every ImageItem loaded so far across pages, in load order.
	 */
	List<ImageItem> items;
	/**
	 * The page most recently fetched by fetchPage, waiting for applyLoadedItems to append it on
	 * the UI thread.
	 */
	List<ImageItem> pendingItems;
	Partitioner<ImageItem> rowBuilder;
	ImageRowAdapter adapter;
	/**
	 * One-based number of the page most recently requested, or of the last good page after a
	 * rollback.
	 */
	int pageIndex = 1;
	/**
	 * Number of items requested per page. A reply with fewer items sets hasMore to 0.
	 */
	int pageSize = 12;
	/**
	 * Cell size in pixels, derived from screenWidth minus the 42dp margin and divided into three
	 * columns.
	 */
	int cellWidth;
	int cellHeight;
	int marginPx;
	/**
	 * Thumbnail decode size: the cell size capped at 150 by 188 pixels.
	 */
	int imageWidth;
	int imageHeight;
	/**
	 * 1 while more pages may exist, 0 once a page shorter than pageSize has arrived.
	 */
	int hasMore = 1;
	int screenWidth;
	int sourceType;
	LinearLayout footerLoading;
	LinearLayout noContentLayout;
	int queryMode;
	int initialLoad;
}
