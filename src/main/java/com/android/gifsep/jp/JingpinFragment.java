/*
 * Shows a banner pager above a three-column grid of category images and loads more rows as the
 * list scrolls. onCreate records the window size. onCreateView sizes the cells and either starts
 * LoadFirstPageTask or, when an earlier load's lists are still held, rebuilds the adapters
 * directly. loadFirstPage fetches page info, takes the banner items and category ids from it,
 * fetches the first image page, and prepends three blank items so that grid row 0 becomes the
 * banner. initAdapters splits imageData into rows of three and posts handler message 1 after
 * autoplay milliseconds, while LoadMoreTask and appendItems grow imageData page by page.
 */
package com.android.gifsep.jp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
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
import com.android.gifsep.api.ApiRequester;
import com.android.gifsep.api.GifApiClient;
import com.android.gifsep.data.CategoryInfo;
import com.android.gifsep.data.EmojiItem;
import com.android.gifsep.fragment.TheHotPicImageActivity;
import com.android.gifsep.sdk.R;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.UrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class JingpinFragment extends Fragment {
	/**
	 * Static; overwritten with the display size on every onCreateView.
	 */
	public static int displayWidth = 0;
	public static int displayHeight = 0;
	
	ImageView myfresh_headimage;
	TextView myfresh_text;
	LinearLayout myimageLoad_Line;
	View mView;
	LoadingView loadingView;
	Map<String, ImageView> imageViewsCache;
	/**
	 * Inflated grid rows, keyed by their position as a string, so scrolling back returns the same
	 * row view. It is replaced with an empty map to force rows to be rebuilt.
	 */
	Map<String, View> rowViewCache = null;

	List<ImageItem> imageData;
	ListView listView;
	GifApiClient statsHelper;
	LinearLayout footerView;
	GridAdapter adapter;
	ViewPager pager;
	BannerAdapter bannerAdapter;
	LinearLayout containers;
	int switchPageIndex = 0;
	Partitioner<ImageItem> partitioner;
	/**
	 * The mMax sizes are the decode targets passed to the image loader. The mImageItem sizes are
	 * the on-screen cell sizes that the decoded bitmap is stretched to.
	 */
	int mMaxImageItemWidth;
	int mMaxImageItemHeight;
	int mImageItemWidth;
	int mImageItemHeight; 
	int windowWidth;
	int windowHeight;
	int mBannerImageWidth;
	int mBannerImageHeight;
	int leftRightPadding;
	/**
	 * Delay in milliseconds before handler message 1 is delivered.
	 */
	int autoplay = 4000;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		View rootView = inflater.inflate(
				R.layout.sdk_jingping_activity, container, false);

		imageViewsCache = new HashMap<String, ImageView>();
		rowViewCache = new HashMap<String, View>();
		loadedCacheUrl = new HashSet<String>();

		leftRightPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 42,
				getResources().getDisplayMetrics());
		// windowWidth was set in onCreate, which runs before onCreateView. Cells keep a 150:188
		// width-to-height ratio. Example: windowWidth 1080 at density 3 gives padding 126, width
		// (1080-126)/3 = 318 and height 318*188/150 = 398.
		mImageItemWidth = (windowWidth - leftRightPadding) / 3;
		mImageItemHeight = (mImageItemWidth * 188) / 150;
		mMaxImageItemWidth = mImageItemWidth;
		// The decode target is capped at 150 px wide. In the same example the image decodes at
		// 150x188 and FIT_XY stretches it to 318x398.
		if (mMaxImageItemWidth > 150) {
			mMaxImageItemWidth = 150;
		}
		mMaxImageItemHeight = (mMaxImageItemWidth * 188) / 150;
		mBannerImageWidth = windowWidth;
		// The banner decode target keeps a 240:75 ratio and is capped at 240x75.
		if (mBannerImageWidth > 240) {
			mBannerImageWidth = 240;
		}
		mBannerImageHeight = (mBannerImageWidth * 75) / 240;
		listView = (ListView) rootView.findViewById(R.id.listView);
		footerView = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.sdk_jingpin_foot, null);
		// The footer is added before any adapter is set, which older ListView versions require.
		// adapter may still be null here; initAdapters replaces it.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		myfresh_headimage = (ImageView)rootView.findViewById(R.id.myImageLoad);
		myfresh_text = (TextView)rootView.findViewById(R.id.myImageLoad_Txt);
		myimageLoad_Line = (LinearLayout)rootView.findViewById(R.id.myImageLoad_Lin);
		loadingView = new LoadingView(myimageLoad_Line, myfresh_headimage, myfresh_text);
		// The fragment's fields outlive its view. When every list from an earlier load is still
		// present, the content is rebuilt without another network load.
		if (imageData == null || pageData == null || viewPlaceList == null
				|| popularizeList == null || recommendList == null) {
			new LoadFirstPageTask().execute();
		} else {
			initContent();
			loadingView.hideAll();
		}
		return rootView;
	}


	public void setupListeners() {
		listView.setDivider(null);
		footerView.setVisibility(View.GONE);
		// The two false flags keep images loading during scroll and fling. Scroll events are
		// passed on to LoadMoreScrollListener.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false,
				new LoadMoreScrollListener(this)));
		listView.setOnItemClickListener(new EmptyItemClickListener(this));
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The cached rows are dropped along with the loader's memory cache. Rows are then rebuilt,
		// and their images requested again, when next shown.
		rowViewCache = new HashMap<String, View>();
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Nothing to tear down or restore before the first load has filled imageData.
		if (!this.isAdded() || imageData == null || imageData.size() <= 0) {
			return;
		}
		if (hidden) {
			rowViewCache = new HashMap<String, View>();
			handler.removeMessages(1);
			ImageLoader.getInstance().clearMemoryCache();
			// An empty row list leaves no grid rows while the fragment is hidden. Showing it again
			// repartitions imageData and restarts the delayed message 1.
			adapter.setItems(new ArrayList<ArrayList<ImageItem>>());
		} else {
			adapter.setItems(partitioner.partition(imageData, 3));
			Message message = new Message();
			message.what = 1;
			handler.sendMessageDelayed(message, autoplay);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the pending message 1 so the handler does not act after the view is gone.
		handler.removeMessages(1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public LinearLayout createBannerView(Context context) {
		// The banner view is built once and reused whenever row 0 is drawn again; reuse keeps
		// the pager on its page and switchPageIndex in step with it.
		if (containers != null && pager != null) {
			return containers;
		}
		LinearLayout bannerLayout = new LinearLayout(context);
		bannerLayout.setOrientation(LinearLayout.VERTICAL);
		pager = new ViewPager(context);
		pager.setAdapter(bannerAdapter);
		// The pager is full window width and windowWidth/2 - 40 px tall, e.g. 500 px for a 1080 px
		// window.
		pager.setLayoutParams(new LinearLayout.LayoutParams(windowWidth, windowWidth/2-40));
		UnderlinePageIndicator titleIndicator = new UnderlinePageIndicator(context);
		int dp = 3;
		int pxWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
						.getDisplayMetrics());
		titleIndicator.setLayoutParams(new LinearLayout.LayoutParams(
				windowWidth, pxWidth));
		titleIndicator.setBackgroundColor(Color.parseColor("#b2b2b2"));
		titleIndicator.setViewPager(pager);
		titleIndicator.setFades(false);
		// The listener goes on the indicator because setViewPager makes the indicator the pager's
		// own page-change listener.
		titleIndicator.setOnPageChangeListener(new BannerPageChangeListener(this));
		bannerLayout.addView(pager);
		bannerLayout.addView(titleIndicator);
		containers = bannerLayout;

		return bannerLayout;
	}

	List<PageData> pageData;
	List<PlaceSection> viewPlaceList;
	List<PopularizeItem> popularizeList;
	List<RecommendItem> recommendList;
	StringBuilder categoryIdsBuilder;
	int pageNo = 1;
	/**
	 * Starts at 1 and becomes 0 once a fetched page holds fewer than pageSource items. pageSource
	 * is the page size requested from the server.
	 */
	int isEndPage = 1;
	int pageSource = 12;
	List<ImageItem> imageNext;
	Handler handler = new FragmentHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statsHelper = new GifApiClient();
		partitioner = new Partitioner<ImageItem>();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Read here because onCreateView sizes the cells and the banner from windowWidth.
		windowWidth = metrics.widthPixels;
		windowHeight = metrics.heightPixels;
	}

	class LoadFirstPageTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.showAll();
			loadingView.showLoading("正在努力加载中，请稍候...", R.anim.sdk_animation_loading);
		}

		@Override
		protected String doInBackground(String... params) {
			return loadFirstPage();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Success counts only while the fragment is still attached. A failure and a detached
			// fragment both lead to the retry view.
			if (isAdded()&&"0".equals(result)) {
				loadingView.hideAll();
				initContent();
			} else {
				loadingView.showRetry(handler, 0);

			}
		}
	}

	public void initContent() {
		initAdapters();
	}

	public void initAdapters() {
		bannerAdapter = new BannerAdapter(getActivity(), popularizeList);
		// Clearing the cached banner forces createBannerView to build a new pager bound to this
		// new bannerAdapter instead of returning the old one.
		containers = null;
		pager = null;
		adapter = new GridAdapter(getActivity());
		listView.setAdapter(adapter);
		setupListeners();
		// Rows of three. Row 0 holds the three blank items and is drawn as the banner.
		adapter.setItems(partitioner.partition(imageData, 3));
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessageDelayed(msg, autoplay);
	}

	class LoadMoreTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return loadPage(false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("0".equals(result)) {
				appendItems();
			}
			// The footer is hidden whether or not the page loaded.
			footerView.setVisibility(View.GONE);
		}
	}

	Set<String> loadedCacheUrl;


	/**
	 * Runs on the AsyncTask's background thread and returns "0" on success or "1" on any
	 * exception. A missing "pages" entry also ends in the catch and returns "1"; fetchPageData
	 * returns an empty map for a non-success code. The same holds for too few view places or
	 * recommend items.
	 */
	@SuppressWarnings("unchecked")
	public String loadFirstPage() {
		try {
			pageData = (List<PageData>) fetchPageData()
					.get("pages");
			// The first view place supplies the banner items. The second supplies the recommend
			// item whose categories drive the image query.
			viewPlaceList = pageData.get(0)
					.getViewPlaceList();
			popularizeList =viewPlaceList
					.get(0).getResPopularizeList();
			recommendList = viewPlaceList
					.get(1).getResRecommendList();
			List<CategoryInfo> categoryList = recommendList
					.get(0).getCategoryList();
			categoryIdsBuilder = new StringBuilder();
			for (int i = 0; i < categoryList.size(); i++) {
				categoryIdsBuilder.append(categoryList.get(i).getCategoryId() + "")
						.append(",");
			}
			// Drops the trailing comma, e.g. ids 5 and 8 give "5,8". With no categories the string
			// stays empty.
			if (categoryIdsBuilder.length() > 0) {
				categoryIdsBuilder.deleteCharAt(categoryIdsBuilder.length() - 1);
			}
			String json = ApiRequester.getInstance().getCategoryImages(
							getActivity(),
							categoryIdsBuilder.toString(),
							pageNo, pageSource);
			this.imageData = ImageItem.obetainArrayFromJson(json, 0);
			// Checked before the blanks are added, so only fetched items count.
			if (imageData.size() < pageSource) {
				isEndPage = 0;
			}

			// Three blank items fill row 0 of the partition, which is the row GridAdapter replaces
			// with the banner.
			for (int i = 0; i < 3; i++) {
				imageData.add(0, new ImageItem());
			}
		} 
		catch (final Exception e) {
			e.printStackTrace();
			return "1";
		}

		return "0";
	}

	/**
	 * Fetches a page into imageNext for appendItems. A non-initial call advances pageNo and waits
	 * two seconds first. On any failure pageNo is put back, so the same page is requested next
	 * time; e.g. pageNo 2 becomes 3, the fetch fails, and it returns to 2.
	 */
	public String loadPage(boolean init) {
		if (init) {
			pageNo = 1;
		} else {
			pageNo++;
		}
		try {
			if (!init)
				Thread.sleep(2000);
			String jsonContent = ApiRequester.getInstance().getCategoryImages(getActivity(), 
					categoryIdsBuilder.toString(),
					pageNo, pageSource);
			this.imageNext = ImageItem.obetainArrayFromJson(jsonContent, 0);
			if (imageNext.size() < pageSource) {
				isEndPage = 0;
			}
		} 
		catch (final Exception e) {
			e.printStackTrace();
			if (init)
				pageNo = 1;
			else
				pageNo--;
			return "1";
		}
		return "0";
	}

	private void appendItems() {
		if (imageNext != null) {
			// The current last row is uncached before appending, because it uses the _last layout
			// and may be only partly filled. Example: 16 items make rows 0 to 5 with one item in
			// row 5, so key "5" is removed and that row is rebuilt with the new items.
			rowViewCache.remove("" + (partitioner.partition(imageData, 3).size() - 1));
			imageData.addAll(imageNext);
		}
		adapter.setItems((partitioner.partition(imageData, 3)));

	}

	/**
	 * Returns "message", "extends" and, when present, the parsed "pages". A null or blank response
	 * throws. Any code other than "000000" returns an empty map.
	 */
	public Map<String, Object> fetchPageData() throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		String json = null;
		json = ApiRequester.getInstance().getPageInfo(getActivity(), 1202, 2,
				0);
		
		if (json == null || json.trim().length() <= 0)
			throw new RuntimeException("精品专题接口访问网络异常");

		JSONObject jsonObject = new JSONObject(json);
		
		String code = jsonObject.getString("code");
		if (code != null && "000000".equals(code)) {
			String message = jsonObject.getString("message");
			String extend = jsonObject.getString("extends");
			result.put("message", message);
			result.put("extends", extend);
			if (jsonObject.has("pages")) {
				JSONArray jsonArray = jsonObject.getJSONArray("pages");
				if (jsonArray != null) {
					result.put("pages", PageData.obetainArrayFromJson(jsonArray));
				}
			}
		}
		return result;
	}

	class BannerAdapter extends PagerAdapter {
		Context context;
		List<PopularizeItem> imageResources;
		JingpinFragment fragment = JingpinFragment.this;

		public BannerAdapter(Context context, List<PopularizeItem> imageResources) {
			this.context = context;
			this.imageResources = imageResources;
		}

		@Override
		public int getCount() {
			return imageResources == null ? 0 : imageResources.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so an identity
			// comparison is enough.
			return arg0 == ((ImageView) arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(context);			
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			String bannerUrl=UrlBuilder.getLocalFilePath(imageResources.get(position).getPopularizeBanner());
			// The default background shows until the loader delivers the banner, decoded to the
			// capped banner size.
			imageView.setImageResource(R.drawable.sdk_banner_defaul_bg);
			ImageLoader.getInstance().displayImage(
					bannerUrl, 
					new ImageLoadDisplayer(imageView, new ImageSize(mBannerImageWidth, mBannerImageHeight)),
					SDKCMActivity.buildBannerOptions());
			imageView.setOnClickListener(new BannerClickListener(this, position));

			((ViewPager) container).addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}
	}


	@SuppressLint("ViewHolder")
	class GridAdapter extends BaseListAdapter<ArrayList<ImageItem>> {
		JingpinFragment fragment = JingpinFragment.this;

		public GridAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Row 0 is always the banner, regardless of the blank items it holds.
			if (position == 0) {
				return createBannerView(context);
			}
			// A cached row is returned as it is and convertView is never reused, so each row is
			// inflated once per cache lifetime.
			if (rowViewCache.containsKey("" + position)) {
				return rowViewCache.get("" + position);
			}
			final ArrayList<ImageItem> data;
			LinearLayout layout;
			LinearLayout leftLayout;
			LinearLayout middleLayout;
			LinearLayout rightLayout;
			int layout_id;

			data = items.get(position);
			// The last row gets its own layout, which is why appendItems uncaches it.
			if (position != items.size() - 1) {
				layout_id = R.layout.sdk_hotpicture_imagethree_listview_item;
			} else {
				layout_id = R.layout.sdk_hotpicture_imagethree_listview_item_last;
			}

			layout = (LinearLayout) inflater.inflate(layout_id, parent, false);

			leftLayout = (LinearLayout) layout
					.findViewById(R.id.imageViewLeftLayout);
			middleLayout = (LinearLayout) layout
					.findViewById(R.id.imageViewMiddleLayout);
			rightLayout = (LinearLayout) layout
					.findViewById(R.id.imageViewRightLayout);

			ImageItem firstItem = data.get(0);
			final ImageView cacheView = createThumbView();
			final ImageView taggedView = createTaggedView(firstItem);
			bindImage(cacheView, firstItem);
			RelativeLayout relativeLayout = wrapWithBadge(cacheView,
					taggedView);

			leftLayout.addView(relativeLayout);

			cacheView.setOnClickListener(new ThumbClickListener(this, firstItem));

			// Rows with one or two items hide the unused columns as INVISIBLE, so the remaining
			// cells keep their column width.
			if (data.size() >= 2) {
				ImageItem sItem = data.get(1);
				final ImageView cacheView1 = createThumbView();
				final ImageView taggedView1 = createTaggedView(sItem);
				bindImage(cacheView1, sItem);
				RelativeLayout relativeLayout2 = wrapWithBadge(cacheView1,
						taggedView1);
				middleLayout.addView(relativeLayout2);
				cacheView1.setOnClickListener(new BadgeClickListener(this, sItem));
			} else {
				middleLayout.setVisibility(View.INVISIBLE);
			}
			if (data.size() == 3) {
				ImageItem tItem = data.get(2);
				final ImageView cacheView2 = createThumbView();
				final ImageView taggedView2 = createTaggedView(tItem);
				bindImage(cacheView2, tItem);
				RelativeLayout relativeLayout2 = wrapWithBadge(cacheView2,
						taggedView2);
				rightLayout.addView(relativeLayout2);
				cacheView2.setOnClickListener(new TagClickListener(this, tItem));
			} else {
				rightLayout.setVisibility(View.INVISIBLE);
			}
			rowViewCache.put("" + position, layout);
			return layout;
		}

		public void bindImage(final ImageView imageView, ImageItem item) {
			String url = UrlBuilder.getThumbnailUrl(item.getMojiImgId());
			imageView.setImageResource(R.drawable.sdk_caiman_item_default);
			ImageLoader.getInstance().displayImage(url, 
					new ImageLoadDisplayer(imageView, new ImageSize(mMaxImageItemWidth, mMaxImageItemHeight)),
					SDKCMActivity.buildImageOptions());
		}

		public ImageView createThumbView() {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageItemWidth, mImageItemHeight);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		/**
		 * A GONE view that carries the item as its tag. wrapWithBadge places it over the
		 * thumbnail's top-right corner.
		 */
		public ImageView createTaggedView(ImageItem item) {
			ImageView taggedView = new ImageView(context);
			taggedView.setTag(item);
			taggedView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			taggedView.setVisibility(View.GONE);
			return taggedView;
		}

		public RelativeLayout wrapWithBadge(ImageView cacheView,
				ImageView taggedView) {
			RelativeLayout relativeLayout = new RelativeLayout(context);		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			relativeLayout.setLayoutParams(params);

			RelativeLayout.LayoutParams cacheViewLP = new RelativeLayout.LayoutParams(
					mImageItemWidth, mImageItemHeight);
			cacheViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);

			// Replaces the LinearLayout params from createThumbView, since the thumbnail now sits
			// inside a RelativeLayout.
			cacheView.setLayoutParams(cacheViewLP);
			relativeLayout.addView(cacheView);

			RelativeLayout.LayoutParams taggedViewLL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			taggedViewLL.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Pins the tagged view to the top right with 2 px margins.
			taggedViewLL.setMargins(0, 2, 2, 0);
			taggedView.setLayoutParams(taggedViewLL);
			relativeLayout.addView(taggedView);

			return relativeLayout;
		}
	}

	public void openEditor(ImageItem imageItem) {
		Intent intent;
		// Any extType other than "1", including null, opens the regular editor.
		if ("1".equals(imageItem.getExtType())) {

			intent = new Intent(getActivity(), MMSEditorActivityLong.class);

		} else {

			intent = new Intent(getActivity(), MMSEditorActivity.class);
		}
		intent.putExtra("MmsCatchItem", TheHotPicImageActivity.toMmsItem(imageItem));
		startActivity(intent);
	}

	public static List<ResolveInfo> queryBrowserActivities(Context contxet) {
		// Asks the package manager for activities that can view an http URI with the default and
		// browsable categories.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		Uri uri = Uri.parse("http://");
		intent.setDataAndType(uri, null);
		PackageManager packageManager = contxet.getPackageManager();
		List<ResolveInfo> info = packageManager.queryIntentActivities(intent,
				32);
		return info;
	}

	public String extractCategoryId(String url) {
		// Lowercasing makes the match case-insensitive. The first "categoryid=" followed by digits
		// wins, e.g. "?CategoryId=42&x=1" gives "42". No match gives an empty string.
		url = url.toLowerCase();
		String pattern = "categoryid=\\d+";
		Pattern partern = Pattern.compile(pattern);
		Matcher matcher = partern.matcher(url);
		if (matcher.find()) {
			return matcher.group().replace("categoryid=", "");
		}
		return "";
	}

	public String extractPlaceId(String url) {
		// Same matching as extractCategoryId, for "placeid=".
		url = url.toLowerCase();
		String pattern = "placeid=\\d+";
		Pattern partern = Pattern.compile(pattern);
		Matcher matcher = partern.matcher(url);
		if (matcher.find()) {
			return matcher.group().replace("placeid=", "");
		}
		return "";
	}

	public void scheduleEmojiSend(EmojiItem ei) {

		 String canteen_food_stall_id = ei.getMojiId();
		 // The mojiId becomes the message's what code, delivered after two seconds. A non-numeric
		 // id throws NumberFormatException.
		 int i = Integer.parseInt(canteen_food_stall_id) ;
		 handler.sendEmptyMessageDelayed(i, (long)2000);
	}
}
