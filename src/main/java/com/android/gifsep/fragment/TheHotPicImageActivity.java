/*
 * Shows a place's images from GifApiClient in one of three layouts chosen after loading: a
 * category-tabbed pager under a banner and description header, the same tabs without a header, or
 * a paged three-column grid list. onCreate sizes cells from the screen and wires the views, then
 * InitTask loads place info off the UI thread. That result sets hasBanner, hasRecommendText and
 * recommendMode, which onDataLoaded reads to pick the ViewFlipper child. In grid mode RefreshTask
 * and NextPageTask call fetchPage, which leaves results in pendingItems for onDataLoaded to append
 * to loadedItems and regroup for ImageGridAdapter. Page switches post delayed refresh messages to
 * ActivityHandler, which finds the current fragment in maps kept by the pager adapters; tapping a
 * grid image converts it to an MmsCatchItem and opens an editor.
 */
package com.android.gifsep.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.android.gifsep.MMSEditorActivity;
import com.android.gifsep.MMSEditorActivityLong;
import com.android.gifsep.adapter.BaseListAdapter;
import com.android.gifsep.api.GifApiClient;
import com.android.gifsep.data.CategoryTag;
import com.android.gifsep.data.ImageDataItem;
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
import com.viewpagerindicator.TabPageIndicator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * Registered as the page-change listener of both pagers; onPageSelected uses hasBanner and
 * hasRecommendText to tell which pager's fragments it is dealing with.
 */
public class TheHotPicImageActivity extends FragmentActivity  implements OnPageChangeListener{

	/**
	 * Message codes for ActivityHandler; the two refresh codes are posted from onPageSelected with
	 * switchDelayMillis delay and are the only ones onDestroy removes.
	 */
	public static final int MSG_TITLED_REFRESH = 1000;
	public static final int MSG_NO_TITLE_REFRESH = 10000;
	public static final int MSG_TITLED_REFRESH_DELAY = 1000;
	public static final int MSG_SHARE_ERROR_DELAY = 2000;
	public static final int MSG_DISMISS_DIALOG = 3000;
	public static final int MSG_SHARE_TIMEOUT = 5000;
	public static final int MSG_SHARE_TOO_LONG = 6000;
	/**
	 * Height given to titledPager while the current titled fragment has no items; onDataLoaded
	 * computes it as screen height minus header, tab indicator and back bar. Being static, the
	 * last computed value is shared by every instance of this activity.
	 */
	public static int pagerHeight = 0;

	/**
	 * Items from the latest fetchPage call, written on a background thread and consumed by
	 * onDataLoaded, which appends them to loadedItems and sets this back to null.
	 */
	List<ImageItem> pendingItems;

	/**
	 * Every grid item shown so far, in display order; when a header row is shown, its first three
	 * entries are empty placeholder items.
	 */
	List<ImageItem> loadedItems;

	ViewFlipper contentFlipper;
	ListView listView;
	ImageGridAdapter listAdapter;
	Partitioner<ImageItem> itemGrouper;
	int screenWidth;
	int screenHeight;
	int sidePadding;
	int itemWidth;
	int itemHeight;
	int thumbWidth;
	int thumbHeight;
	int bannerWidth;
	int bannerHeight;
	LinearLayout loadingFooter;

	/**
	 * Live fragments keyed by page position as a string, filled by each pager adapter's getItem
	 * and cleared by destroyItem; lookups use currentPageIndex + "".
	 */
	Map<String, TheFragment> titledFragments;
	Map<String, NoTitleFragment> noTitleFragments;
	ViewPager titledPager;
	LinearLayout titleLayout;
	LinearLayout titleImageLayout;
	TextView titleText;
	View titleLine;
	View titleImageLine;
	ImageView bannerImage;
	Button titleButton;
	PopupWindow sharePopup;
	PopupWindow menuPopup;
	ScrollView scrollView;
	public ActivityHandler handler;
	RelativeLayout titleBackLayout;

	String placeAccessUrl;
	String accessUrl;
	String pendingText;
	TabPageIndicator titleIndicator;
	ViewPager noTitlePager;
	TabPageIndicator noTitleIndicator;

	TitledPagerAdapter titledAdapter;
	NoTitlePagerAdapter noTitleAdapter;

	String categoryId;
	String placeId;
	String placeDescript;
	String recommendBanner;
	String recommendDescript;
	String recommendId;
	String recommendModifyTime;

	String subjectState;
	String textContent;

	/**
	 * Set by loadPlaceInfo; when both are false there is no header, which selects the no-title
	 * pager and drops the header row from the grid.
	 */
	boolean hasBanner = false;
	boolean hasRecommendText = false;

	int action;

	String title;
	GifApiClient dataStore;

	ImageView loadImage;
	TextView loadText;
	LinearLayout loadLayout;
	LoadingView loadingIndicator;

	List<CategoryTag> recommendItems;

	List<CategoryItem> categories;

	/**
	 * 1 while the place has category tags (tabbed pagers); loadPlaceInfo sets 0 when the tag list
	 * is null or empty, which switches to the grid list.
	 */
	int recommendMode = 1;

	/**
	 * currentPage is the 1-based page last requested by fetchPage; hasMorePages drops to 0 once a
	 * page returns fewer than pageSize items, which stops the scroll-triggered loads.
	 */
	int currentPage = 1;
	int hasMorePages = 1;
	int pageSize = 12;

	/**
	 * Position of the selected pager page, read by ActivityHandler when a delayed refresh fires,
	 * so it reflects the page selected at delivery time rather than when the message was posted.
	 */
	int currentPageIndex = 0;
	int switchDelayMillis = 2 * 1000;
	ProgressDialog progressDialog = null;

	/**
	 * Reset to -1 by the share-timeout handling in ActivityHandler.
	 */
	int lastShareResult = -1;
	Object lock = new Object();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotpicture_activity_fragment_main);
		Intent intent = getIntent();
		// placeId drives every request in loadPlaceInfo, title labels the back bar, and action
		// defaults to 0 when the extra is absent.
		placeId = intent.getStringExtra("placeId");
		title = intent.getStringExtra("title");
		action = intent.getIntExtra("action", 0);

		dataStore = new GifApiClient();
		itemGrouper = new Partitioner<ImageItem>();
		handler = new ActivityHandler(this);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Grid cells split the screen width minus 42 dp across three columns at a 150:188 aspect;
		// for example 1080 px wide at density 3 gives sidePadding 126, itemWidth 318 and
		// itemHeight 398.
		sidePadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 42, getResources()
						.getDisplayMetrics());
		itemWidth = (screenWidth - sidePadding) / 3;
		itemHeight = itemWidth * 188 / 150;
		// Decode sizes are capped, thumbnails at 150 by 188 and banners at 240 by 75, so on that
		// screen a thumbnail decodes at 150 by 188 and FIT_XY stretches it to 318 by 398.
		thumbWidth = itemWidth;
		if (thumbWidth > 150) {
			thumbWidth = 150;
		}
		thumbHeight = thumbWidth * 188 / 150;
		bannerWidth = screenWidth;
		if (bannerWidth > 240) {
			bannerWidth = 240;
		}
		bannerHeight = bannerWidth * 75 / 240;

		listView = (ListView) findViewById(R.id.listView);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		// Returning true consumes every touch reaching the ScrollView's listener before its own
		// onTouchEvent runs, so the user can't drag it.
		scrollView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});

		// The footer must exist before initTitleViews, which hides it, and is added before
		// setAdapter, which older platform versions require for footer views.
		listAdapter = new ImageGridAdapter(this);
		loadedItems = new ArrayList<ImageItem>();
		loadingFooter = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.sdk_cm_foot_loading, null);
		listView.addFooterView(loadingFooter, null, false);
		listView.setAdapter(listAdapter);
		initTitleViews();

		// The maps are created before initPagers installs the adapters whose getItem writes into
		// them; initPagerViews must also run first because initPagers uses the pagers and
		// indicators it finds.
		titledFragments = new HashMap<String, TheFragment>();
		noTitleFragments = new HashMap<String, NoTitleFragment>();
		initPagerViews();
		initBackButton();

		initPagers();

		// Starts the load chain: InitTask, then either onDataLoaded directly or RefreshTask; an
		// AsyncTask instance runs only once, so every retry creates a new task.
		InitTask initTask = new InitTask();
		initTask.execute();
	}

	public void initTitleViews() {
		titleLayout = (LinearLayout) findViewById(R.id.hasTitleLayout);
		titleImageLayout = (LinearLayout) findViewById(R.id.hasTitleImageLayout);
		titleText = (TextView) findViewById(R.id.hasTitleText);
		titleLine = (View) findViewById(R.id.hasTitleLine);
		titleImageLine = (View) findViewById(R.id.hasTitleImageLine);
		titleButton = (Button) findViewById(R.id.hasTitleButton);
		titleButton.setOnClickListener(new ShowTitlePopupClickListener(this));

		listView.setDivider(null);
		loadingFooter.setVisibility(View.GONE);

		// Both pause flags are false, so image loading keeps running while scrolling and the
		// wrapper only forwards scroll events to the listener below.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, false, new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// reached the last row: fetch the next page if there is one
					if (view.getLastVisiblePosition() == view.getCount() - 1 && hasMorePages == 1)
					{
						// getCount includes the footer row, so this fires when the footer is the
						// last visible row once scrolling stops; the footer shown here is hidden
						// by NextPageTask when it finishes, success or not.
						NextPageTask task = new NextPageTask();
						task.execute();
						loadingFooter.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		}));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	/**
	 * Both adapters get the same categories list instance, still empty here; onDataLoaded appends
	 * to it and notifies, so pages appear only after the place info loads.
	 */
	private void initPagers() {
		categories = new ArrayList<CategoryItem>();
		titledAdapter = new TitledPagerAdapter(getSupportFragmentManager(),
				categories, dataStore, screenWidth, screenHeight, titledPager);
		noTitleAdapter = new NoTitlePagerAdapter(getSupportFragmentManager(),
				categories, dataStore, screenWidth, screenHeight);
		titledPager.setAdapter(titledAdapter);
		noTitlePager.setAdapter(noTitleAdapter);
		// setViewPager makes each indicator its pager's page-change listener, replacing the one
		// set in initPagerViews, so the activity registers with the indicator, which forwards the
		// events.
		titleIndicator.setViewPager(titledPager);
		noTitleIndicator.setViewPager(noTitlePager);
		titleIndicator.setOnPageChangeListener(this);
		noTitleIndicator.setOnPageChangeListener(this);
	}

	public void initBackButton() {
		titleBackLayout = (RelativeLayout) this
				.findViewById(R.id.newcaiman_title_back_layout);
		Button titleButtonBack = (Button) this
				.findViewById(R.id.newcaiman_title_button_back);
		TextView titleTextBack = (TextView) this
				.findViewById(R.id.newcaiman_title_back);
		// Without a title extra the layout's own text stays.
		if (title != null) {
			titleTextBack.setText(title);
		}
		titleButtonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initPagerViews() {
		contentFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		loadImage = (ImageView) findViewById(R.id.myImageLoad);
		loadText = (TextView) findViewById(R.id.myImageLoad_Txt);
		loadLayout = (LinearLayout) findViewById(R.id.myImageLoad_Lin);
		if (loadingIndicator == null) {
			loadingIndicator = new LoadingView(loadLayout, loadImage, loadText);
		}

		titledPager = (ViewPager) findViewById(R.id.pager);
		titleIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		titledPager.setOnPageChangeListener(this);

		noTitlePager = (ViewPager) findViewById(R.id.pagerNoTitle);
		noTitleIndicator = (TabPageIndicator) findViewById(R.id.indicatorNoTitle);
		noTitlePager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Neither header part means the no-title pager is in use. Position 0 returns before
		// currentPageIndex changes; any other page schedules a NoTitleFragment load two seconds
		// later.
		if (this.hasBanner == false && this.hasRecommendText == false) {
			if (position == 0) {
				return;
			}

			currentPageIndex = position;
			handler.sendEmptyMessageDelayed(MSG_NO_TITLE_REFRESH,
					switchDelayMillis);
		} else {
			// Titled pager: it is resized to the selected fragment's list height when that
			// fragment already has items, otherwise to pagerHeight while a delayed loadFirstPage
			// is scheduled.
			currentPageIndex = position;
			TheFragment fragment = titledFragments.get(currentPageIndex + "");
			if (fragment != null && fragment.hasItems()) {
				LayoutParams params = (LayoutParams) titledPager
						.getLayoutParams();
				params.height = fragment.getListHeight();
				titledPager.setLayoutParams(params);
			}
			else {
				LayoutParams params = (LayoutParams) titledPager
						.getLayoutParams();
				params.height = pagerHeight;
				titledPager.setLayoutParams(params);
				handler.sendEmptyMessageDelayed(MSG_TITLED_REFRESH,
						switchDelayMillis);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pending refresh messages are removed so they can't reach fragments after the activity is
		// gone; other message codes are not removed here.
		if (handler != null) {
			handler.removeMessages(MSG_TITLED_REFRESH);
			handler.removeMessages(MSG_NO_TITLE_REFRESH);
		}
		if (sharePopup != null) {
			sharePopup.dismiss();
			sharePopup = null;
		}
		if (menuPopup != null) {
			menuPopup.dismiss();
			menuPopup = null;
		}

	}

	/**
	 * Static with a WeakReference so queued messages don't hold the activity in memory; each
	 * message is ignored once the activity is collected or finishing.
	 */
	static class ActivityHandler extends Handler {

		WeakReference<TheHotPicImageActivity> activityRef;

		ActivityHandler(TheHotPicImageActivity activity) {
			this.activityRef = new WeakReference<TheHotPicImageActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final TheHotPicImageActivity activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {

				switch (msg.what) {
				case MSG_TITLED_REFRESH: {
					// Looks up the fragment of the page selected at delivery time; it is null when
					// the adapter hasn't created that page or has destroyed it.
					TheFragment fragment = activity.titledFragments
							.get(activity.currentPageIndex + "");
					if (fragment != null && !activity.isFinishing()) {
						fragment.loadFirstPage();
					}
					break;
				}
				case MSG_NO_TITLE_REFRESH: {
					NoTitleFragment fragment = activity.noTitleFragments
							.get(activity.currentPageIndex + "");
					if (fragment != null && !activity.isFinishing()) {
						fragment.loadIfEmpty();
					}
					break;
				}
				case MSG_DISMISS_DIALOG: {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					String descript = activity.placeDescript;
					if (descript != null && descript.length() > 140) {
						descript = descript.substring(0, 138);
					}
					// falls through to the share failure handling
				}
				// Reached directly on timeout and by fall-through from MSG_DISMISS_DIALOG; both
				// paths dismiss any dialog, reset lastShareResult and show the failure toast.
				case MSG_SHARE_TIMEOUT: {
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					activity.lastShareResult = -1;
					Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
					break;
				}
				case MSG_SHARE_TOO_LONG: {
					Toast.makeText(activity, "分享失败，微信分享文字太长，请修改！",
							Toast.LENGTH_LONG).show();
					break;
				}
				default:
					break;
				}
			}
		}
	}


	/**
	 * Loads place info off the UI thread and picks the next step from the "0" or "1" status string
	 * that loadPlaceInfo returns.
	 */
	class InitTask extends AsyncTask<String, Void, String> {
		TheHotPicImageActivity outer = TheHotPicImageActivity.this;

		protected String doInBackground(String... args) {

			return loadPlaceInfo(args);
		}

		protected void onPostExecute(String result) {
			onPlaceInfoLoaded(result);
		}

		/**
		 * Runs on the UI thread before doInBackground, so the loading view shows before the
		 * network call starts.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			loadingIndicator.showAll();
			loadingIndicator.showLoading(getResources().getString(
					R.string.dialog_loading), R.anim.animation_loading_no_text);
		}

		protected String loadPlaceInfo(String[] args) {
			return TheHotPicImageActivity.this.loadPlaceInfo();
		}

		protected void onPlaceInfoLoaded(String result) {
			super.onPostExecute(result);

			// "0" with recommendMode 1 builds the tabbed pagers at once; with recommendMode 0 the
			// grid needs its first image page, so the loading view stays until RefreshTask
			// finishes.
			if ("0".equals(result)) {
				if (recommendMode == 1) {
					loadingIndicator.hideAll();
					onDataLoaded();
				}
				else {
					RefreshTask refreshTask = new RefreshTask();
					refreshTask.execute();
				}
			} else {
				// On "1" the loading view offers a retry, which starts a fresh InitTask because a
				// finished AsyncTask can't be executed again.
				loadingIndicator.showRetry(new CompleteListener() {

					public void onComplete() {
						InitTask initTask = new InitTask();
						initTask.execute();
					}

				});
			}
		}

	}

	/**
	 * Fetches page 1 of the grid; started only when recommendMode is 0.
	 */
	class RefreshTask extends AsyncTask<String, Void, String> {
		TheHotPicImageActivity outer = TheHotPicImageActivity.this;

		protected String doInBackground(String... args) {

			return loadFirstPage(args);
		}

		protected void onPostExecute(String result) {
			onFirstPageLoaded(result);
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String loadFirstPage(String[] args) {
			return TheHotPicImageActivity.this.fetchPage(true);
		}

		protected void onFirstPageLoaded(String result) {
			super.onPostExecute(result);

			if ("0".equals(result)) {
				loadingIndicator.hideAll();
				// Three empty items form the first row, which ImageGridAdapter renders as the
				// header at position 0. With a header and a full 12-item page, loadedItems becomes
				// 15 items in 5 rows, rows 1 to 4 holding images.
				if (hasBanner == true || hasRecommendText == true) {
					loadedItems.add(new ImageItem());
					loadedItems.add(new ImageItem());
					loadedItems.add(new ImageItem());
				}
				onDataLoaded();
			} else {
				loadingIndicator.showRetry(new CompleteListener() {

					public void onComplete() {
						RefreshTask refreshTask = new RefreshTask();
						refreshTask.execute();
					}

				});
			}
		}
	}

	/**
	 * Started by the scroll listener; fetchPage(false) advances currentPage and waits two seconds
	 * before its request.
	 */
	class NextPageTask extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... args) {

			return loadNextPage(args);
		}

		protected void onPostExecute(String result) {
			onNextPageLoaded(result);
		}

		protected String loadNextPage(String[] args) {
			return TheHotPicImageActivity.this.fetchPage(false);
		}

		protected void onNextPageLoaded(String result) {
			super.onPostExecute(result);
			// On failure fetchPage has already stepped currentPage back, so the next scroll to the
			// end asks for the same page again.
			if ("0".equals(result)) {
				onDataLoaded();
				loadingFooter.setVisibility(View.GONE);
			} else {
				loadingFooter.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs on the UI thread after a task succeeds and applies whatever the background step stored
	 * in fields.
	 */
	public void onDataLoaded() {
		if (recommendMode == 1) {
			// Tags are converted to CategoryItem and appended to the shared categories list; each
			// call appends them again, and both adapters are then notified with that same list.
			if (recommendItems != null) {
				List<CategoryItem> list = new ArrayList<CategoryItem>();
				for (int i = 0; i < recommendItems.size(); i++) {
					list.add(new CategoryItem(recommendItems.get(i).getId(),
							recommendItems.get(i).getName()));
				}
				categories.addAll(list);
			}
			titledAdapter.setCategories(categories);
			titleIndicator.notifyDataSetChanged();
			noTitleAdapter.setCategories(categories);
			noTitleIndicator.notifyDataSetChanged();

			if (this.hasBanner == true || this.hasRecommendText == true) {
				// An empty title image layout means the header hasn't been built yet, which keeps
				// the banner from being added twice.
				if (titleImageLayout.getChildCount() == 0) {

					bannerImage = createBannerImage();
					titleImageLayout.addView(bannerImage);
					if (this.hasBanner == true) {
						String retrieveKey = UrlBuilder
								.getLocalFilePath(recommendBanner);
						bannerImage
								.setImageResource(R.drawable.sdk_banner_defaul_bg);
						ImageLoader
								.getInstance()
								.displayImage(retrieveKey,
										new ImageLoadDisplayer(
												bannerImage,
												new ImageSize(
														bannerWidth,
														bannerHeight)),
										SDKCMActivity.buildBannerOptions());
					} else {
						// Text without a banner hides only the image row and its divider; the rest
						// of the title layout stays visible.
						titleImageLayout.setVisibility(View.GONE);
						titleImageLine.setVisibility(View.GONE);
					}

					if (this.hasRecommendText != true) {
						titleText.setVisibility(View.GONE);
						titleLine.setVisibility(View.GONE);
						titleButton.setVisibility(View.GONE);
					} else {
						titleText.setText(recommendDescript);
					}

					// measure(0, 0) passes UNSPECIFIED specs and yields natural heights; for a
					// 1920 px screen with a 600 px header, 120 px indicator and 144 px back bar,
					// pagerHeight is 1056.
					titleLayout.measure(0, 0);
					int top = titleLayout.getMeasuredHeight();
					titleIndicator.measure(0, 0);
					int height = titleIndicator.getMeasuredHeight();
					titleBackLayout.measure(0, 0);
					int back = titleBackLayout.getMeasuredHeight();
					pagerHeight = screenHeight - top - height - back;

					LayoutParams params = (LayoutParams) titledPager
							.getLayoutParams();
					params.height = pagerHeight;
					titledPager.setLayoutParams(params);
				}
				// Flipper child 0 holds the titled pager and child 2 the no-title pager; child 1
				// below is the grid list.
				contentFlipper.setDisplayedChild(0);
			} else {
				titleLayout.setVisibility(View.GONE);
				contentFlipper.setDisplayedChild(2);
			}
		} else {
			// pendingItems is nulled after appending so a later call without a new fetch doesn't
			// add the same page twice; the whole loadedItems list is regrouped into rows of three
			// each time.
			if (pendingItems != null) {
				loadedItems.addAll(pendingItems);
				listAdapter.setItems(itemGrouper.partition(loadedItems, 3));
				pendingItems = null;
			}
			contentFlipper.setDisplayedChild(1);
		}

		// accessUrl stays null unless both placeAccessUrl and recommendBanner are set and not the
		// text null; it then holds the banner's local file path, not placeAccessUrl.
		if ((placeAccessUrl == null) || "null".equalsIgnoreCase(placeAccessUrl)
				|| TextUtils.isEmpty(placeAccessUrl.trim())) {
			accessUrl = null;
		} else {
			if ((recommendBanner == null)
					|| "null".equalsIgnoreCase(recommendBanner)
					|| TextUtils.isEmpty(recommendBanner.trim())) {
				accessUrl = null;
			} else {
				accessUrl = UrlBuilder.getLocalFilePath(recommendBanner);
			}
		}

	}

	/**
	 * The banner is full screen width and half as tall minus 40 px, for example 1080 by 500;
	 * FIT_XY stretches the 240 by 75 decoded image to fill it.
	 */
	public ImageView createBannerImage() {
		ImageView bannerImage = new ImageView(this);
		int width = screenWidth;
		int height = screenWidth / 2 - 40;
		android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
				width, height);
		bannerImage.setLayoutParams(layoutParams);
		bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
		return bannerImage;
	}

	/**
	 * Each list row is one group of up to three ImageItems from itemGrouper, shown side by side in
	 * the left, middle and right slots.
	 */
	public class ImageGridAdapter
			extends
			BaseListAdapter<ArrayList<ImageItem>> {
		TheHotPicImageActivity activity = TheHotPicImageActivity.this;

		public ImageGridAdapter(Context context) {
			super(context);
		}

		/**
		 * Every call inflates a new row and ignores convertView, so the views added below never
		 * pile up in a reused row.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			LinearLayout liner;
			LinearLayout linearLeft;
			LinearLayout linearMiddle;
			LinearLayout linearRight;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ArrayList<ImageItem> pictures = items.get(position);

			// Row 0 is the header only while a banner or text exists; its three placeholder items
			// are never read.
			if (position == 0
					&& (hasBanner == true || hasRecommendText == true)) {

				liner = (LinearLayout) inflater.inflate(
						R.layout.hotpicture_notitle_listview_item, container,
						false);
				convertView = liner;
				LinearLayout titleImageLayout = (LinearLayout) convertView
						.findViewById(R.id.noTitleImageLayout);
				TextView titleText = (TextView) convertView
						.findViewById(R.id.noTitleText);
				View titleLine = (View) convertView
						.findViewById(R.id.noTitleLine);
				View titleImageLine = (View) convertView
						.findViewById(R.id.noTitleImageLine);
				Button titleButton = (Button) convertView
						.findViewById(R.id.noTitleButton);

				if (hasBanner == true) {

					ImageView bannerImage = createBannerImage();
					titleImageLayout.addView(bannerImage);
					String imageUrl = UrlBuilder
							.getLocalFilePath(recommendBanner);
					bannerImage
							.setImageResource(R.drawable.sdk_banner_defaul_bg);
					ImageLoader.getInstance().displayImage(imageUrl,
							new ImageLoadDisplayer(bannerImage,

							new ImageSize(bannerWidth, bannerHeight)),
							SDKCMActivity.buildBannerOptions());
				} else {
					titleImageLine.setVisibility(View.GONE);
					titleImageLayout.setVisibility(View.GONE);
				}

				if (hasRecommendText != true) {
					titleText.setVisibility(View.GONE);
					titleLine.setVisibility(View.GONE);
					titleButton.setVisibility(View.GONE);
				} else {
					titleText.setText(recommendDescript);
					titleButton.setOnClickListener(new ActivityPopupClickListener(this, titleImageLayout));
				}
			} else {
				// The last data row uses its own layout; the loading footer is not one of the
				// items.
				if (position != items.size() - 1) {
					liner = (LinearLayout) inflater
							.inflate(
									R.layout.sdk_hotpicture_imagethree_listview_item,
									container, false);
				} else {
					liner = (LinearLayout) inflater.inflate(
							R.layout.sdk_hotpicture_imagethree_listview_item_last,
							container, false);
				}
				convertView = liner;
				linearLeft = (LinearLayout) convertView
						.findViewById(R.id.imageViewLeftLayout);
				linearMiddle = (LinearLayout) convertView
						.findViewById(R.id.imageViewMiddleLayout);
				linearRight = (LinearLayout) convertView
						.findViewById(R.id.imageViewRightLayout);

				// Each group holds at least one item here, so the left slot is always filled.
				final ImageItem firstItem = pictures.get(0);

				ImageView firstImageView = createImageView();
				ImageView firstTagImageView = createTaggedImageView(firstItem);

				bindImage(firstImageView, firstItem);
				RelativeLayout firstRelativeLayout = wrapWithRelativeLayout(
						firstImageView, firstTagImageView);

				linearLeft.addView(firstRelativeLayout);

				firstImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						openEditor(firstItem);
					}
				});

				if (pictures.size() >= 2) {
					final ImageItem item = pictures.get(1);
					ImageView middleImageView = createImageView();
					ImageView taggedImageView = createTaggedImageView(item);

					bindImage(middleImageView, item);
					RelativeLayout rel = wrapWithRelativeLayout(middleImageView,
							taggedImageView);

					linearMiddle.addView(rel);

					middleImageView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							openEditor(item);
						}
					});
				} else {
					// INVISIBLE rather than GONE keeps the empty slot's space in the row.
					linearMiddle.setVisibility(View.INVISIBLE);
				}

				if (pictures.size() == 3) {
					final ImageItem item = pictures.get(2);
					ImageView rightImageView = createImageView();
					ImageView taggedImageView = createTaggedImageView(item);

					bindImage(rightImageView, item);
					RelativeLayout rel = wrapWithRelativeLayout(rightImageView,
							taggedImageView);
					linearRight.addView(rel);

					rightImageView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							openEditor(item);
						}
					});
				} else {
					linearRight.setVisibility(View.INVISIBLE);
				}
			}

			return convertView;
		}

		/**
		 * The placeholder drawable is set first so the cell isn't blank while loading; the
		 * thumbnail URL comes from the item's mojiImgId and is decoded at thumbWidth by
		 * thumbHeight.
		 */
		public void bindImage(ImageView image, ImageItem item) {
			String retrieveKey = UrlBuilder
					.getThumbnailUrl(item.getMojiImgId());
			image.setImageResource(R.drawable.sdk_caiman_item_default);
			ImageLoader.getInstance().displayImage(retrieveKey,
					new ImageLoadDisplayer(image,

					new ImageSize(thumbWidth, thumbHeight)),
					SDKCMActivity.buildImageOptions());
		}

		/**
		 * wrapWithRelativeLayout later replaces these params with RelativeLayout ones of the same
		 * itemWidth by itemHeight size.
		 */
		public ImageView createImageView() {
			ImageView image = new ImageView(context);
			int width = itemWidth;
			int height = itemHeight;
			android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
					width, height);
			image.setLayoutParams(layoutParams);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			return image;
		}

		/**
		 * Carries the item as its tag and starts GONE.
		 */
		public ImageView createTaggedImageView(ImageItem item) {
			ImageView image = new ImageView(context);
			image.setTag(item);
			android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			image.setLayoutParams(layoutParams);
			image.setVisibility(View.GONE);
			return image;
		}

		/**
		 * The image is centred at the cell size, and the tag view is pinned to the top-right
		 * corner with 2 px top and right margins.
		 */
		public RelativeLayout wrapWithRelativeLayout(ImageView image,
				ImageView taggedImage) {
			RelativeLayout relativeLayout = new RelativeLayout(context);
			android.view.ViewGroup.LayoutParams layoutParamsRelativeImage = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			relativeLayout.setLayoutParams(layoutParamsRelativeImage);

			RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(
					itemWidth, itemHeight);
			layoutParams0.addRule(RelativeLayout.CENTER_IN_PARENT);
			image.setLayoutParams(layoutParams0);
			relativeLayout.addView(image);

			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams1.setMargins(0, 2, 2, 0);
			taggedImage.setLayoutParams(layoutParams1);
			relativeLayout.addView(taggedImage);

			return relativeLayout;
		}
	}

	/**
	 * Builds one TheFragment per category and records each live fragment in titledFragments so
	 * onPageSelected and ActivityHandler can reach it by position.
	 */
	class TitledPagerAdapter extends FragmentStatePagerAdapter {
		List<CategoryItem> categories;
		GifApiClient dataStore;
		int screenWidth;
		int screenHeight;
		ViewPager pager;

		public TitledPagerAdapter(FragmentManager fm,
				List<CategoryItem> categories, GifApiClient dataStore,
				int screenWidth, int screenHeight, ViewPager pager) {
			super(fm);
			this.categories = categories;
			this.dataStore = dataStore;
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
			this.pager = pager;
		}

		/**
		 * subjectState and textContent are read at creation time; categories only become non-empty
		 * in onDataLoaded, after loadPlaceInfo has set both fields.
		 */
		@Override
		public Fragment getItem(int i) {
			TheFragment fragment = TheFragment.newInstance(categories.get(i),
					dataStore, screenWidth, screenHeight, i, pager,
					subjectState, textContent);
			titledFragments.put(i + "", fragment);
			return fragment;
		}

		public void setCategories(List<CategoryItem> categories) {
			this.categories = categories;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (categories == null) ? 0 : categories.size();
		}

		/**
		 * Removing the entry limits the map to fragments the adapter still holds, so a delayed
		 * refresh for a page swiped away finds nothing.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			titledFragments.remove(position + "");
		}

		/**
		 * For positions below getCount the modulo leaves the position unchanged.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			return (categories.get(position % categories.size())).name;
		}
	}

	/**
	 * Same bookkeeping as TitledPagerAdapter, for NoTitleFragment and noTitleFragments, without a
	 * pager reference.
	 */
	class NoTitlePagerAdapter extends FragmentStatePagerAdapter {
		List<CategoryItem> categories;
		GifApiClient dataStore;
		int screenWidth;
		int screenHeight;

		public NoTitlePagerAdapter(FragmentManager fm,
				List<CategoryItem> categories, GifApiClient dataStore,
				int screenWidth, int screenHeight) {
			super(fm);
			this.categories = categories;
			this.dataStore = dataStore;
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
		}

		@Override
		public Fragment getItem(int i) {
			NoTitleFragment fragment = NoTitleFragment.newInstance(categories.get(i),dataStore, screenWidth,
					screenHeight, i, subjectState, textContent);
			noTitleFragments.put(i + "", fragment);
			return fragment;
		}

		public void setCategories(List<CategoryItem> categories) {
			this.categories = categories;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (categories == null) ? 0 : categories.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			noTitleFragments.remove(position + "");
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return (categories.get(position % categories.size())).name;
		}
	}

	/**
	 * Runs on InitTask's background thread and only stores results in fields; onDataLoaded reads
	 * them later on the UI thread, and AsyncTask's handoff makes those writes visible there.
	 */
	public String loadPlaceInfo() {
		Map<String, String> placeInfo = dataStore.getPlaceInfo(
				this.getBaseContext(), placeId);

		recommendBanner = placeInfo.get("recommendBanner");
		recommendDescript = placeInfo.get("recommendDescript");
		recommendId = placeInfo.get("recommendId");
		recommendModifyTime = placeInfo.get("recommendModifyTime");
		categoryId = placeInfo.get("categoryId");
		placeAccessUrl = placeInfo.get("placeAccessUrl");
		placeDescript = placeInfo.get("placeDescript");

		subjectState = placeInfo.get("subjectState");
		textContent = placeInfo.get("textContent");


		// A value counts as absent when null, blank or the literal text null; the same test is
		// applied to the description and categoryId.
		if ((recommendBanner == null)
				|| "null".equalsIgnoreCase(recommendBanner)
				|| TextUtils.isEmpty(recommendBanner.trim())) {
			hasBanner = false;

		} else {
			hasBanner = true;
		}

		if ((recommendDescript == null)
				|| "null".equalsIgnoreCase(recommendDescript)
				|| TextUtils.isEmpty(recommendDescript.trim())) {
			hasRecommendText = false;
		} else {
			hasRecommendText = true;
		}

		String categoryResult = null;
		if ((categoryId == null) || "null".equalsIgnoreCase(categoryId)
				|| TextUtils.isEmpty(categoryId.trim())) {
			categoryResult = null;
		} else {
			categoryResult = dataStore.getCategory(this.getBaseContext(),
					categoryId, categoryId);
		}

		// Returns "1" when categoryId is absent, the category request gives null, or parsing
		// throws. Otherwise it returns "0", even with no tags, and then recommendMode 0 selects
		// the grid.
		if (categoryResult == null) {
			return "1";
		} else {
			try {
				recommendItems = CategoryTag
						.obetainArrayFromJson(categoryResult);
				if (recommendItems == null || recommendItems.size() == 0) {
					recommendMode = 0;
				}
				return "0";
			} catch (Exception e) {
				return "1";
			}
		}

	}

	/**
	 * extType "1" opens MMSEditorActivityLong, and any other value, null included, opens
	 * MMSEditorActivity; the place's textContent and subjectState travel with the converted item.
	 */
	public void openEditor(ImageItem item) {
		Intent intent = null;
		if ("1".equals(item.getExtType())) {
			intent = new Intent(this, MMSEditorActivityLong.class);
		} else {
			intent = new Intent(this, MMSEditorActivity.class);
		}
		MmsCatchItem mmsItem = toMmsItem(item);
		mmsItem.ContentZQ = textContent;
		mmsItem.SubjectStatus = subjectState;
		intent.putExtra("MmsCatchItem", mmsItem);
		startActivity(intent);
	}

	/**
	 * Numeric fields are parsed only when they are all digits, so "12a" leaves that field unset. A
	 * digit string beyond int range or a null field throws, the catch absorbs it, and the item is
	 * returned with image possibly unset.
	 */
	public static MmsCatchItem toMmsItem(ImageItem item) {
		Pattern pattern = Pattern.compile("^[0-9]+$");
		MmsCatchItem mmsItem = new MmsCatchItem();
		try {

			ImageDataItem imageData = new ImageDataItem();

			if (pattern.matcher(item.getId()).matches()) {
				imageData.setImageId(Integer.parseInt(item.getId()));
			}
			if (pattern.matcher(item.getMojiImgId()).matches()) {
				imageData.setImageMojiImgId(Integer.parseInt(item
						.getMojiImgId()));
			}
			if (pattern.matcher(item.getOldImgId()).matches()) {
				imageData.setImageOldImgId(Integer.parseInt(item.getOldImgId()));
			}
			if (pattern.matcher(item.getSort()).matches()) {
				imageData.setImageSort(Integer.parseInt(item.getSort()));
			}
			if (pattern.matcher(item.getStatus()).matches()) {
				imageData.setImageStatus(Integer.parseInt(item.getStatus()));
			}
			if (pattern.matcher(item.getType()).matches()) {
				imageData.setImageType(Integer.parseInt(item.getType()));
			}

			imageData.setImageCreateTime(item.getCreateTime());
			imageData.setImageModifyTime(item.getModifyTime());

			mmsItem.image = imageData;

			// isChengpin is true only when the type parsed to 2.
			if (imageData.getImageType() == 2) {
				mmsItem.isChengpin = true;
			} else {
				mmsItem.isChengpin = false;
			}

			mmsItem.textProperty = item.getProperty();
			mmsItem.sendFromLocalPic = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mmsItem;
	}

	/**
	 * Runs on a task's background thread and leaves results in pendingItems. It returns "0" on
	 * success, or "1" on any exception after restoring currentPage, so the same page is requested
	 * next time.
	 */
	public String fetchPage(boolean isReset) {
		if (isReset) {
			currentPage = 1;
		} else {
			currentPage++;
		}

		try {
			if (isReset == false) {
				Thread.sleep(2000);
			}
			String itemStr = dataStore.getCategoryImages(this, categoryId,
					currentPage, pageSize, 0);
			pendingItems = ImageItem.obetainArrayFromJson(itemStr, 0);
			// A short page ends paging: with pageSize 12, a page returning 7 items sets
			// hasMorePages to 0 and the scroll listener stops loading.
			if (pendingItems.size() < pageSize) {
				hasMorePages = 0;
			}
			return "0";
		} catch (Exception ex) {
			ex.printStackTrace();
			if (isReset) {
				currentPage = 1;
			} else {
				currentPage--;
			}
			return "1";
		}
	}

	/**
	 * An existing local file skips the download; otherwise a background thread downloads and
	 * converts the image. Both paths post MSG_DISMISS_DIALOG, which the handler runs on into the
	 * share-timeout case as well.
	 */
	public void downloadImage(final String fileName, final String localFileName) {
		File file = new File(localFileName);
		if (file.exists() == true) {
			handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					downloadPng(fileName, localFileName);

					handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
				}
			}).start();
		}
	}

	/**
	 * Returns true only when a 200 response decodes to a bitmap that is written as PNG. Any
	 * exception aborts the request and returns false, and the finally block still closes streams
	 * and shuts down the client.
	 */
	boolean downloadPng(String imgFileUrl, String pngFileName) {
		HttpEntity entity = null;
		HttpGet hg = null;
		InputStream is = null;
		FileOutputStream fos = null;
		boolean isSuccess = false;
		DefaultHttpClient mHttpClient = new DefaultHttpClient();
		// Socket read and connect timeouts are both 20 seconds.
		mHttpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
		mHttpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
		hg = new HttpGet(imgFileUrl);
		try {
			HttpResponse resp = mHttpClient.execute(hg);
			if (resp.getStatusLine().getStatusCode() == 200) {
				entity = resp.getEntity();
				if (entity != null) {
					is = entity.getContent();
					// The wrapper keeps skip() advancing on network streams that report zero
					// skipped bytes; a stream that can't be decoded gives a null bitmap, so the
					// compress call throws and the catch returns false.
					Bitmap bitmap = BitmapFactory.decodeStream(new SkippingInputStream(
							is));
					fos = new FileOutputStream(new File(pngFileName));

					// PNG is lossless, so the quality argument 100 has no effect on the output.
					isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG,
							100, fos);

					fos.flush();
					fos.close();

					is.close();
					entity.consumeContent();
				}
			}
		} catch (Exception e) {
			hg.abort();
			e.printStackTrace();
			return false;

		} finally {
			// Closing again after the normal path causes no harm; these mainly release resources
			// an exception left open.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			mHttpClient.getConnectionManager().shutdown();
		}
		return isSuccess;
	}

	/**
	 * Encodes at quality 100 and, while the output is at least 30720 bytes, re-encodes at 90, 80
	 * and so on down to 10. For example 50 KB at 100, 35 KB at 90 and 28 KB at 80 returns the 80
	 * encoding; if quality 10 is still over the limit, that result is returned anyway.
	 */
	public static byte[] compressToJpeg(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality = 90;


		// lower the quality step by step until the data is below 30 KB
		while (baos.toByteArray().length >= 30720) { 
			baos.reset();

			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
			if (quality < 10) {
				break;
			}
		}

		return baos.toByteArray();
	}

	/**
	 * Appends the current time in milliseconds to the prefix, or returns the bare millisecond
	 * count when prefix is null.
	 */
	private String timestampedName(String prefix) {
		if (prefix == null)
			return String.valueOf(System.currentTimeMillis());
		return prefix + System.currentTimeMillis();
	}

	// skip() that reads a single byte when the underlying stream cannot skip further
	static class SkippingInputStream extends FilterInputStream {
		public SkippingInputStream(InputStream in) {
			super(in);
		}

		/**
		 * Loops until n bytes are skipped. When the wrapped stream skips none, one byte is read
		 * instead, and end of stream stops early with the count so far. For n = 100 with skip
		 * returning 40 then 0, one read brings the count to 41 and skipping resumes for the
		 * remaining 59.
		 */
		@Override
		public long skip(long n) throws IOException {
			long m = 0L;
			while (m < n) {
				long _m = in.skip(n - m);
				if (_m == 0L) {
					if (read() < 0)
						break;
					_m = 1L;
				}
				m += _m;
			}
			return m;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Clears the loader's shared memory cache whenever the activity leaves the foreground, so
	 * images are decoded again the next time they are shown.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		ImageLoader.getInstance().clearMemoryCache();

	}

}
