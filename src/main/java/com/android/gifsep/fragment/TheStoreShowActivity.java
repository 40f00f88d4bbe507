/*
 * Shows a paged, three-column grid of image thumbnails for the category id passed in the launching
 * intent, fetched through GifApiClient. onCreate sets up the list, its loading footer and the
 * loading overlay, then starts LoadFirstTask. fetchPage runs on a background thread and stores
 * each page in loadedItems; showItems then runs on the main thread, appends that page to items and
 * regroups the whole list into rows of three for GridAdapter. The page and hasMore fields carry
 * paging state from one fetchPage call to the next. A tapped item either opens an editor or is
 * handed back to the caller, depending on the "edit" extra.
 */
package com.android.gifsep.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TheStoreShowActivity extends FragmentActivity {

	int screenWidth;
	int screenHeight;
	GifApiClient api;
	Map<String, ImageView> pendingViews;
	/**
	 * UiHandler removes entries from both collections using the decimal string of a message's what
	 * value as the key.
	 */
	Set<String> pendingIds;

	Partitioner<ImageItem> itemGrouper;
	ListView listView;
	LinearLayout loadingFooter;
	GridAdapter adapter;
	List<ImageItem> items;
	LinearLayout emptyLayout;
	String categoryId;
	/**
	 * action 1 makes fetchPage call getCategoryImagesByType; any other value calls
	 * getImageRelations. edit 0 makes openItem launch an editor; any other value returns the item
	 * to the caller.
	 */
	int action, edit;

	LoadingView loadingDialog;
	LinearLayout loadLayout;
	TextView loadText;
	ImageView loadImage;

	/**
	 * fetchPage writes this on a background thread, and showItems reads it on the main thread from
	 * onPostExecute.
	 */
	List<ImageItem> loadedItems;
	int page, pageSize, pageCount;
	int spacing;
	int itemWidth, itemHeight;
	int imageWidth, imageHeight;
	/**
	 * Starts at 1 and drops to 0 once a page comes back with fewer than pageSize items.
	 */
	int hasMore;
	String title;
	UiHandler handler;

	/**
	 * Paging starts at page 1, with 12 items requested per page.
	 */
	public TheStoreShowActivity() {
		page = 1;
		hasMore = 1;
		pageSize = 12;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.store_activity_fragment_main);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		pendingViews = new HashMap<String, ImageView>();
		pendingIds = new HashSet<String>();
		handler = new UiHandler(this);

		Intent intent = getIntent();
		categoryId = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		action = intent.getIntExtra("action", 0);
		edit = intent.getIntExtra("edit", 0);

		api = new GifApiClient();
		itemGrouper = new Partitioner<ImageItem>();
		items = new ArrayList<ImageItem>();
		listView = (ListView) findViewById(R.id.listView);
		emptyLayout = (LinearLayout) findViewById(R.id.noContentLayout);
		adapter = new GridAdapter(this);
		// The footer is added before setAdapter, since older platform ListViews only accept
		// footers before an adapter is set; passing false keeps it from being selectable.
		loadingFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sdk_cm_foot_loading, null);
		listView.addFooterView(loadingFooter, null, false);
		listView.setAdapter(adapter);

		initList();
		initTitleBar();
		// 42dp of horizontal spacing is converted to pixels, and the rest of the width is split
		// into three columns with a 150:188 aspect ratio. For example, at 1080 px wide and density
		// 3, spacing is 126, itemWidth is (1080-126)/3 = 318, and itemHeight is 318*188/150 = 398
		// after integer division.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
		itemWidth = (screenWidth - spacing) / 3;
		itemHeight = (itemWidth * 188) / 150;
		loadImage = (ImageView) findViewById(R.id.myImageLoad);
		loadText = (TextView) findViewById(R.id.myImageLoad_Txt);
		loadLayout = (LinearLayout) findViewById(R.id.myImageLoad_Lin);
		loadingDialog = new LoadingView(loadLayout, loadImage, loadText);
		// The overlay stays up until LoadFirstTask reports success, or it switches to a retry
		// prompt on failure.
		loadingDialog.showAll();
		loadingDialog.showLoading(getResources().getString(R.string.dialog_loading), R.anim.animation_loading_no_text);
		new LoadFirstTask().execute();
	}

	public void initTitleBar() {
		RelativeLayout ft = (RelativeLayout) findViewById(R.id.newcaiman_title_back_layout);
		Button btn = (Button) findViewById(R.id.newcaiman_title_button_back);
		TextView textview = (TextView) findViewById(R.id.newcaiman_title_back);
		if (title != null)
			textview.setText(title);
		btn.setOnClickListener(new StoreShowCloseClickListener(this));
	}

	public void initList() {
		listView.setDivider(null);
		loadingFooter.setVisibility(View.GONE);
		// Passing false, false keeps image loading running during both scrolling and flinging; the
		// scroll events are still forwarded to StoreShowScrollListener.
		listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), false, false, new StoreShowScrollListener(this)));
		listView.setOnItemClickListener(new StoreShowItemClickListener(this));
	}

	@SuppressLint("ViewHolder")
	class GridAdapter extends BaseListAdapter<ArrayList<ImageItem>> {
		TheStoreShowActivity host = TheStoreShowActivity.this;
		TheStoreShowActivity outer = TheStoreShowActivity.this;
		public GridAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ArrayList<ImageItem> group = this.items.get(paramInt);
			LinearLayout localLinearLayout;
			if (paramInt != this.items.size() - 1) {
				localLinearLayout = (LinearLayout) inflater.inflate(R.layout.sdk_hotpicture_imagethree_listview_item, paramViewGroup, false);
			} else {
				localLinearLayout = (LinearLayout) inflater.inflate(R.layout.sdk_hotpicture_imagethree_listview_item_last, paramViewGroup, false);
			}
			LinearLayout layout1 = (LinearLayout) localLinearLayout.findViewById(R.id.imageViewLeftLayout);
			LinearLayout layout2 = (LinearLayout) localLinearLayout.findViewById(R.id.imageViewMiddleLayout);
			LinearLayout layout3 = (LinearLayout) localLinearLayout.findViewById(R.id.imageViewRightLayout);
			ImageItem localImageItem = (ImageItem) group.get(0);
			ImageView localImageView = newImageView();
			ImageView taggedImageView = newTaggedImageView(localImageItem);
			loadImage(localImageView, localImageItem);
			layout1.addView(wrapImages(localImageView, taggedImageView));
			localImageView.setOnClickListener(new StoreShowSelectClickListener(this, localImageItem));
			if (group.size() >= 2) {
				localImageItem = (ImageItem) group.get(1);
				ImageView view = newImageView();
				taggedImageView = newTaggedImageView(localImageItem);
				loadImage(view, localImageItem);
				layout2.addView(wrapImages(view, taggedImageView));
				view.setOnClickListener(new StoreShowSelectClickListenerB(this, localImageItem));
			} else {
				layout2.setVisibility(4);
			}
			if (group.size() == 3) {
				localImageItem = (ImageItem) group.get(2);
				ImageView view = newImageView();
				taggedImageView = newTaggedImageView(localImageItem);
				loadImage(view, localImageItem);
				layout3.addView(wrapImages(view, taggedImageView));
				view.setOnClickListener(new StoreShowActionClickListener(this, localImageItem));
				return localLinearLayout;
			} else {
				layout3.setVisibility(4);
				return localLinearLayout;
			}
		}

		/**
		 * The default drawable is shown until ImageLoader delivers the thumbnail for the item's
		 * image id.
		 */
		public void loadImage(ImageView imageView, ImageItem image) {
			String url = UrlBuilder.getThumbnailUrl(image.getMojiImgId());
			imageView.setImageResource(R.drawable.sdk_caiman_item_default);
			ImageLoader.getInstance().displayImage(url, new ImageLoadDisplayer(imageView, new com.nostra13.universalimageloader.core.assist.ImageSize(imageWidth, imageHeight)),
					SDKCMActivity.buildImageOptions());
		}

		public ImageView newImageView() {
			ImageView localImageView = new ImageView(context);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
			localImageView.setLayoutParams(layoutParams);
			localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return localImageView;
		}

		/**
		 * Builds a hidden, wrap-content view that carries the ImageItem as its tag; wrapImages
		 * pins it to the top-right corner over the thumbnail.
		 */
		public ImageView newTaggedImageView(ImageItem image) {
			ImageView localImageView = new ImageView(context);
			localImageView.setTag(image);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			localImageView.setLayoutParams(layoutParams);
			localImageView.setVisibility(View.GONE);
			return localImageView;
		}

		/**
		 * Replaces the layout params set by newImageView with RelativeLayout params. The thumbnail
		 * is centred at itemWidth by itemHeight, and the tagged view is aligned right with 2 px
		 * top and right margins, so it sits above the thumbnail in z-order.
		 */
		public RelativeLayout wrapImages(ImageView imageView, ImageView taggedImageView) {
			RelativeLayout layout = new RelativeLayout(this.context);
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(layoutParams);
			layout.addView(imageView);
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.setMargins(0, 2, 2, 0);
			taggedImageView.setLayoutParams(layoutParams);
			layout.addView(taggedImageView);
			return layout;
		}
	}

	class LoadFirstTask extends AsyncTask<String, String, String> {
		TheStoreShowActivity host = TheStoreShowActivity.this;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.showAll();
			loadingDialog.showLoading(getResources().getString(R.string.dialog_loading), R.anim.animation_loading_no_text);
		}

		@Override
		protected String doInBackground(String... params) {
			// Fetches page 1 and resets the page counter.
			return fetchPage(true);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		/**
		 * A result of "0" means success, so the overlay is hidden and the items are shown. Any
		 * other result leaves the overlay up with a retry action through StoreShowLoadCallback.
		 */
		protected void handleResult(String paramString) {
			super.onPostExecute(paramString);
			if ("0".equals(paramString)) {
				loadingDialog.hideAll();
				showItems();
			} else {
				loadingDialog.showRetry(new StoreShowLoadCallback(this));
			}
		}

	}

	/**
	 * Loads the next page for the list footer. The footer is hidden whether or not the fetch
	 * succeeds, and nothing is appended on failure.
	 */
	class LoadMoreTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return fetchPage(false);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected void handleResult(String paramString) {
			super.onPostExecute(paramString);
			if ("0".equals(paramString)) {
				showItems();
			}
			loadingFooter.setVisibility(View.GONE);
		}

	}

	/**
	 * The whole accumulated list is re-partitioned on each call rather than only the new page. For
	 * example, 12 items plus a second page of 5 give 17 items, which become six rows with 2 items
	 * in the last. An empty result swaps the list for emptyLayout.
	 */
	private void showItems() {
		if (loadedItems != null) {
			items.addAll(loadedItems);
		}
		if (items.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			adapter.setItems(itemGrouper.partition(items, 3));
		}
	}

	// Returns "0" on success and "1" on failure.
	public String fetchPage(boolean isfirst) {
		// The page number is advanced before the request and rolled back in the catch block, so a
		// failed follow-up load asks for the same page next time. For example, page 2 becomes 3,
		// the request fails, and page returns to 2.
		if (isfirst) {
			page = 1;
		} else {
			page++;
		}

		String ret = "0";
		try {

			if (!isfirst) {
				// Follow-up loads wait two seconds before requesting, which keeps the footer
				// visible for at least that long.
				Thread.sleep(2000);
			}
			loadedItems = ImageItem.obetainArrayFromJson(
					action == 1 ? api.getCategoryImagesByType(this, categoryId, "0", page, pageSize) : api.getImageRelations(this,
							categoryId, "0", page, pageSize), 0);

			// A short page marks the end. For example, 7 items returned against a pageSize of 12
			// sets hasMore to 0.
			if (loadedItems.size() < pageSize) {
				hasMore = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = "1";
			if (isfirst) {
				page = 1;
			} else {
				page--;
			}
		}
		return ret;
	}

	/**
	 * With edit 0, an item whose extType is "1" opens MMSEditorActivityLong and any other item
	 * opens MMSEditorActivity, each given the item converted by TheHotPicImageActivity.toMmsItem.
	 * Otherwise the item itself is returned with result code 10000 and this activity finishes.
	 */
	public void openItem(ImageItem image) {
		if (edit == 0) {
			Intent intent;
			if ("1".equals(image.getExtType())) {
				intent = new Intent(TheStoreShowActivity.this, MMSEditorActivityLong.class);
			} else {
				intent = new Intent(TheStoreShowActivity.this, MMSEditorActivity.class);
			}

			intent.putExtra("MmsCatchItem", TheHotPicImageActivity.toMmsItem(image));
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("CategoryBannerImage", image);
			setResult(10000, intent);
			TheStoreShowActivity.this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the image loader's memory cache whenever this screen is paused.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An OK result for request code 1000 is passed straight back to this activity's caller
		// under result code 10000.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
			setResult(10000, data);
			this.finish();
		}
	}

	static class UiHandler extends Handler {
		WeakReference<TheStoreShowActivity> activityRef;

		UiHandler(TheStoreShowActivity activity) {
			activityRef = new WeakReference<TheStoreShowActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TheStoreShowActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			String key = msg.what + "";
			if (activity.pendingViews.containsKey(key)) {
				ImageView imageView = activity.pendingViews.get(key);
				if (imageView != null) {
					imageView.setVisibility(View.GONE);
					activity.pendingViews.remove(key);
					activity.pendingIds.remove(key);
				}
			}
		}
	};
}
