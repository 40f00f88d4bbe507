/*
 * Shows a category's images as a three-column grid that grows page by page, and opens a tapped
 * image in an editor. onCreate sizes the columns from the screen width, adds a loading footer and
 * starts StoreInitialLoadTask, which calls loadPage(true) in the background. Scrolling to the
 * footer while more remain starts StorePageLoadTask with loadPage(false). loadPage writes page,
 * hasMore and pageItems off the UI thread, and showItems then appends pageItems to items and
 * regroups them in threes for StoreItemAdapter. ActivityHandler hides pending views keyed by
 * message codes.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.android.gifsep.data.MmsCatchItem;
import com.android.gifsep.jp.ImageItem;
import com.android.gifsep.jp.ImageLoadDisplayer;
import com.android.gifsep.adapter.CompleteListener;
import com.android.gifsep.jp.LoadingView;
import com.android.gifsep.jp.Partitioner;
import com.android.gifsep.sdk.R;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.UrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TheStoreActivity extends FragmentActivity {
	// 默认数据
	int page = 1;
	/**
	 * Set to 0 once a page returns fewer than pageSize items; while it is 0 the scroll listener
	 * starts no more loads.
	 */
	int hasMore = 1;
	/**
	 * Items requested per page; pageSize / 3 = 4 is also the lowest last visible position that can
	 * trigger a load-more.
	 */
	int pageSize = 12;
	int screenWidth, screenHeight;
	int padding;// 边间隔、图片间隔
	int columnWidth;// 列宽
	int columnHeight;// 列高
	int imageWidth;// 图宽
	int imageHeight;// 图高
	int editMode = 0;// 表明此次调用是否从编辑界面来
	GifApiClient apiClient;
	Partitioner<ImageItem> grouper;
	/**
	 * Every item loaded so far, in order; pageItems holds only the latest page's result.
	 */
	List<ImageItem> items;
	List<ImageItem> pageItems;
	List<CategoryItem> categories;
	StoreItemAdapter adapter;
	ListView listView;
	LinearLayout footerView;
	// 处理外部view显示
	ActivityHandler handler;
	/**
	 * Views waiting to be hidden, keyed by the decimal string of a Message's what; ActivityHandler
	 * removes an entry here together with the same key in pendingIds.
	 */
	Map<String, ImageView> pendingViews;
	Set<String> pendingIds;
	// 加载View
	ImageView loadImage;
	TextView loadText;
	LinearLayout loadLayout;
	LoadingView loadingView;
	/**
	 * Compared in onActivityResult; only this request code paired with RESULT_PICKED is handled.
	 */
	static final int REQUEST_PICK = 1000; // 请求选取
	static final int RESULT_PICKED = 10000; // 选取成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.store_activity_fragment_main);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		pendingViews = new HashMap<String, ImageView>();
		pendingIds = new HashSet<String>();
		handler = new ActivityHandler(this);

		Intent intent = getIntent();
		// 0 when the launching intent has no 'edit' extra.
		editMode = intent.getIntExtra("edit", 0);

		apiClient = new GifApiClient();
		initTitleBar();
		grouper = new Partitioner<ImageItem>();
		items = new ArrayList<ImageItem>();
		listView = (ListView) findViewById(R.id.listView);
		adapter = new StoreItemAdapter(this);
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.sdk_cm_foot_loading, null);
		// The footer is added before setAdapter, which older platform versions require, and is not
		// selectable, so taps on it produce no item click.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		initListView();

		// 42dp of side and inter-image spacing; at density 3 that is 126px, so a 1080px screen
		// gives columnWidth (1080 - 126) / 3 = 318 and columnHeight 318 * 188 / 150 = 398.
		padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, (10 + 10 + 11 + 11),
				getResources().getDisplayMetrics());
		columnWidth = (screenWidth - padding) / 3;
		columnHeight = columnWidth * 188 / 150;
		// The image size is the column size capped at 150 x 188 and serves only as the decode
		// target in bindImage; the view itself keeps the full column size.
		imageWidth = columnWidth;
		if (imageWidth > 150) {
			imageWidth = 150;
		}
		imageHeight = columnHeight;
		if (imageHeight > 188) {
			imageHeight = 188;
		}

		loadImage = (ImageView) findViewById(R.id.myImageLoad);
		loadText = (TextView) findViewById(R.id.myImageLoad_Txt);
		loadLayout = (LinearLayout) findViewById(R.id.myImageLoad_Lin);
		loadingView = new LoadingView(loadLayout, loadImage, loadText);
		loadingView.showAll();
		loadingView.showLoading(
				getResources().getString(R.string.dialog_loading),
				R.anim.animation_loading_no_text);
		// StoreInitialLoadTask shows the loading overlay again in its own onPreExecute.
		new StoreInitialLoadTask().execute();
	}

	public void initTitleBar() {
		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.newcaiman_title_back_layout);
		Button b = (Button) this.findViewById(R.id.newcaiman_title_button_back);
		TextView t = (TextView) this.findViewById(R.id.newcaiman_title_back);
		t.setText("背景图库");
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void initListView() {
		listView.setDivider(null);
		// Hidden until a load-more starts; StorePageLoadTask hides it again when it finishes.
		footerView.setVisibility(View.GONE);
		// With both flags false, image loading is never paused; the wrapper only forwards scroll
		// events to the listener below.
		listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, false,
				new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						if (scrollState == SCROLL_STATE_IDLE) {
							// getCount includes the footer, so a last visible position of count -
							// 1 means the footer is on screen. With 12 items in rows of three,
							// count is 5 and the footer sits at 4, which also meets pageSize / 3 =
							// 4.
							int count = view.getCount();
							int lastItemPostion = view
									.getLastVisiblePosition();
							// 从footerView开始判断是否加载
							if (lastItemPostion == (count - 1)
									&& lastItemPostion >= (pageSize / 3)
									&& hasMore > 0) {
								// A fresh task is created for each load, since an AsyncTask
								// instance can execute only once.
								StorePageLoadTask task = new StorePageLoadTask();
								task.execute();
								footerView.setVisibility(View.VISIBLE);
							}
						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// do nothing
					}
				}));
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Only a non-negative id whose item is an ImageItem reaches openItem; a null or
				// other object is ignored.
				if (id >= 0) {
					Object object = parent.getItemAtPosition(position);
					if (object != null && object instanceof ImageItem) {
						ImageItem item = (ImageItem) object;
						openItem(item);
					}
				}
			}
		});
	}

	private void showItems() {
		// pageItems is null before the first successful load; the whole accumulated list is
		// regrouped on each call, and getView handles groups of one to three.
		if (pageItems != null) {
			items.addAll(pageItems);
		}
		adapter.setItems(grouper.partition(items, 3));
	}

	public String loadPage(boolean isRefresh) {
		String status = "";
		// A refresh restarts at page 1; otherwise the next page is requested. On failure the
		// number is reverted so the same page is asked for again: page 2 becomes 3, the load
		// fails, and it goes back to 2.
		if (isRefresh) {
			page = 1;
		} else {
			page = page + 1;
		}
		try {
			status = "0";
			if (!isRefresh) {
				// The two-second pause applies only to load-more and runs on the background
				// thread.
				Thread.sleep(2000);
			}
			String json = apiClient.getCategoryImages(this,
					"3725", page, pageSize, 0);
			pageItems = ImageItem.obetainArrayFromJson(json, 0);
			// A page shorter than pageSize marks the end of the data.
			if (pageItems.size() < pageSize) {
				hasMore = 0;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			if (isRefresh) {
				page = 1;
			} else {
				page = page - 1;
			}
			status = "1";
		}
		return status;
	}

	public void openItem(ImageItem item) {
		Intent intent;
		// An extension type of '1' opens the long editor; any other value, including null, opens
		// the standard one.
		if ("1".equals(item.getExtType())) {
			intent = new Intent(this, MMSEditorActivityLong.class);
		} else {
			intent = new Intent(this, MMSEditorActivity.class);
		}
		intent.putExtra("MmsCatchItem", TheHotPicImageActivity.toMmsItem(item));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request or result code is ignored. A pick converts the returned
		// 'CategoryBannerImage' item, passes it back under 'MmsCatchItem' with RESULT_OK and
		// closes this screen.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_PICKED) {
			ImageItem item = (ImageItem) data
					.getSerializableExtra("CategoryBannerImage");
			MmsCatchItem t = TheHotPicImageActivity.toMmsItem(item);
			Intent intent = new Intent();
			intent.putExtra("MmsCatchItem", t);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	// 首次加载内容
	class StoreInitialLoadTask extends AsyncTask<String, Integer, String> {
		TheStoreActivity outer = TheStoreActivity.this;
		@Override
		protected void onPreExecute() { // 在主UI线程中执行
			super.onPreExecute();
			loadingView.showAll();
			loadingView.showLoading(
					getResources().getString(R.string.dialog_loading),
					R.anim.animation_loading_no_text);
		}

		@Override
		protected String doInBackground(String... arg0) { // 在另一线程中执行
			return loadInBackground(arg0);
		}

		@Override
		protected void onPostExecute(String loadResult) { // 在主UI线程中执行
			showResult(loadResult);
		}

		protected String loadInBackground(String... arg0) {
			// Runs in the background and reloads from page 1.
			return loadPage(true);
		}

		protected void showResult(String loadResult) {
			super.onPostExecute(loadResult);
			if ("0".equals(loadResult)) {
				loadingView.hideAll();
				showItems();
			} else {
				// On failure the overlay switches to a retry control whose listener restarts the
				// first load.
				loadingView.showRetry(new myReshList());
			}
		}

		private class myReshList implements CompleteListener {

			@Override
			public void onComplete() {
				// A new task is built because a finished AsyncTask cannot execute again.
				new StoreInitialLoadTask().execute();
			}

		}

	}

	// 加载更多
	class StorePageLoadTask extends AsyncTask<String, Integer, String> {
		/**
		 * No onPreExecute here; the scroll listener shows the footer itself before this task runs.
		 */
		@Override
		protected String doInBackground(String... arg0) { // 在另一线程中执行
			return loadInBackground(arg0);
		}

		@Override
		protected void onPostExecute(String loadResult) { // 在主UI线程中执行
			showResult(loadResult);
		}

		protected String loadInBackground(String... arg0) {
			return loadPage(false);
		}

		protected void showResult(String loadResult) {
			super.onPostExecute(loadResult);
			if ("0".equals(loadResult)) {
				showItems();
			}
			// The footer is hidden whether the load succeeded or not; on failure the grid keeps
			// its current items.
			footerView.setVisibility(View.GONE);
		}
	}

	@SuppressLint("ViewHolder")
	class StoreItemAdapter extends BaseListAdapter<ArrayList<ImageItem>> {
		TheStoreActivity outer = TheStoreActivity.this;
		public StoreItemAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row without reusing convertView, and the last row uses a
			// separate layout.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ArrayList<ImageItem> gif = (ArrayList<ImageItem>) items.get(position);
			LinearLayout layout;
			if (position != items.size() - 1) {
				layout = (LinearLayout) inflater.inflate(
						R.layout.sdk_hotpicture_imagethree_listview_item, parent,
						false);
			} else {
				layout = (LinearLayout) inflater.inflate(
						R.layout.sdk_hotpicture_imagethree_listview_item_last, parent,
						false);
			}
			LinearLayout leftLayout = (LinearLayout) layout
					.findViewById(R.id.imageViewLeftLayout);
			LinearLayout middleLayout = (LinearLayout) layout
					.findViewById(R.id.imageViewMiddleLayout);
			LinearLayout rightLayout = (LinearLayout) layout
					.findViewById(R.id.imageViewRightLayout);
			// 第一面板
			ImageItem leftGifId = gif.get(0);
			// The left cell is filled without a check, so every group must hold at least one item;
			// the middle cell needs two and the right cell needs three.
			ImageView leftGif = createImageView();
			ImageView leftTagGif = createTaggedImageView(leftGifId);
			bindImage(leftGif, leftGifId);
			leftLayout.addView(layoutPair(leftGif, leftTagGif));
			// Each listener holds its row's own item: opened, or in edit mode returned to the editor.
			leftGif.setOnClickListener(new StoreSelectClickListener(this, leftGifId));
			// 第二面板
			if (gif.size() >= 2) {
				ImageItem middleGifId = gif.get(1);
				ImageView middleGif = createImageView();
				ImageView middleTagGif = createTaggedImageView(middleGifId);
				bindImage(middleGif, middleGifId);
				middleLayout.addView(layoutPair(middleGif, middleTagGif));
				middleGif.setOnClickListener(new StoreSelectClickListenerB(this, middleGifId));
			} else {
				// INVISIBLE keeps the empty cell's width, so the filled cells stay in their
				// columns.
				middleLayout.setVisibility(android.view.View.INVISIBLE);
			}
			// 第三面板
			if (gif.size() == 3) {
				ImageItem rightGifId = gif.get(2);
				ImageView rightGif = createImageView();
				ImageView rightTagGif = createTaggedImageView(rightGifId);
				bindImage(rightGif, rightGifId);
				rightLayout.addView(layoutPair(rightGif, rightTagGif));
				rightGif.setOnClickListener(new StoreSelectClickListenerC(this, rightGifId));
			} else {
				rightLayout.setVisibility(android.view.View.INVISIBLE);
			}
			return layout;
		}

		public void bindImage(ImageView imageView, ImageItem image) {
			String id = UrlBuilder.getThumbnailUrl(image.getMojiImgId());
			// The placeholder shows until the thumbnail is displayed through ImageLoadDisplayer at
			// the capped decode size.
			imageView.setImageResource(R.drawable.sdk_caiman_item_default);
			ImageLoader.getInstance()
					.displayImage(
							id,
							new ImageLoadDisplayer(imageView,
									new ImageSize(imageWidth, imageHeight)), SDKCMActivity.buildImageOptions());
		}

		public ImageView createImageView() {
			ImageView imageView = new ImageView(context);
			// These plain params are replaced by RelativeLayout params when layoutPair adds the
			// view to its frame.
			ViewGroup.LayoutParams head = new ViewGroup.LayoutParams(columnWidth,
					columnHeight);
			imageView.setLayoutParams(head);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		public ImageView createTaggedImageView(ImageItem image) {
			ImageView tagged = new ImageView(context);
			// The item is stored as the view's tag, and the view starts GONE, so it takes no space
			// until made visible.
			tagged.setTag(image);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tagged.setLayoutParams(params);
			tagged.setVisibility(View.GONE);
			return tagged;
		}

		public RelativeLayout layoutPair(ImageView image, ImageView tagged) {
			RelativeLayout pair = new RelativeLayout(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			pair.setLayoutParams(params);
			// The image is centred in a column-sized frame, and the tag view is added after it so
			// it draws on top, at the top-right corner with 2px margins.
			ViewGroup.LayoutParams params2 = new RelativeLayout.LayoutParams(
					columnWidth, columnHeight);
			((RelativeLayout.LayoutParams) params2)
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			image.setLayoutParams(params2);
			pair.addView(image);
			ViewGroup.LayoutParams params3 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams) params3)
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			((RelativeLayout.LayoutParams) params3).setMargins(0, 2, 2, 0);
			tagged.setLayoutParams(params3);
			pair.addView(tagged);
			return pair;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops decoded bitmaps from the image loader's memory cache whenever the screen leaves
		// the foreground.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	static class ActivityHandler extends Handler {
		/**
		 * A weak reference lets the activity be collected while messages are still queued.
		 */
		WeakReference<TheStoreActivity> activityRef;

		ActivityHandler(TheStoreActivity activity) {
			activityRef = new WeakReference<TheStoreActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TheStoreActivity imageActivity = activityRef.get();
			// A message is ignored once the activity is gone or finishing, or when no view is
			// pending for its what.
			if ((imageActivity != null)
					&& (!imageActivity.isFinishing())
					&& (imageActivity.pendingViews.containsKey(msg.what + ""))) {
				ImageView targetView = imageActivity.pendingViews.get(msg.what
						+ "");
				if (targetView != null) {
					// The view is hidden and its key dropped from both collections, so a repeated
					// message with the same code does nothing.
					targetView.setVisibility(View.GONE);
					imageActivity.pendingViews.remove(msg.what + "");
					imageActivity.pendingIds.remove(msg.what + "");
				}
			}
		}
	}
}
