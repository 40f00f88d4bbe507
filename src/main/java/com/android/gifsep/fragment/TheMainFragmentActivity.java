/*
 * Fetches home-page content once and shows its recommend items as a two-column list. onCreate sets
 * up the title bar, the list and a loading overlay, then starts HotPictureLoadTask. The task's
 * background step calls fetchHomeData, which parses the response from requestHomeData and stores
 * pages, view places, popularize items and recommend items in the activity's fields. Back on the
 * UI thread, a successful load hides the overlay and setupAdapter hands the recommend items,
 * grouped in twos, to RecommendAdapter; a failed load shows a retry control. BannerPagerAdapter
 * builds one image page per popularize item for a ViewPager.
 */
package com.android.gifsep.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.android.gifsep.adapter.BaseListAdapter;
import com.android.gifsep.api.ApiRequester;
import com.android.gifsep.api.GifApiClient;
import com.android.gifsep.jp.LoadingView;
import com.android.gifsep.jp.PageData;
import com.android.gifsep.jp.PlaceSection;
import com.android.gifsep.jp.Partitioner;
import com.android.gifsep.jp.PopularizeItem;
import com.android.gifsep.jp.RecommendItem;
import com.android.gifsep.sdk.R;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.UrlBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TheMainFragmentActivity extends Activity {

	/**
	 * Read once from the display metrics in onCreate; width drives the size of every recommend
	 * image.
	 */
	int width, height;// 屏幕大小宽高值
	GifApiClient apiClient;
	ListView listView;
	List<RecommendItem> recommends;
	/**
	 * Filled by fetchHomeData on the background thread: the first page, its view places, the
	 * popularize list of place 0 and the recommend list of place 1.
	 */
	List<PageData> pages;
	List<PlaceSection> viewPlaces;
	List<PopularizeItem> popularizes;
	/**
	 * Set in setupAdapter as 30dp in pixels and subtracted from the screen width before that width
	 * is split between the two images of a row.
	 */
	int gapPx;// 间隙
	Partitioner<RecommendItem> rowGrouper;
	RecommendAdapter adapter;
	// 加载View
	ImageView loadImage;
	TextView loadText;
	LinearLayout loadLayout;
	LoadingView loadingView;
	/**
	 * Passed to the loading view's retry control when a load fails.
	 */
	Handler handler = new MainLoadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hotpicture_main_activity);
		initTitleBar();
		apiClient = new GifApiClient();
		rowGrouper = new Partitioner<RecommendItem>();
		// 初始化屏幕
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		listView = (ListView) findViewById(R.id.listView);

		loadImage = (ImageView) findViewById(R.id.myImageLoad);
		loadText = (TextView) findViewById(R.id.myImageLoad_Txt);
		loadLayout = (LinearLayout) findViewById(R.id.myImageLoad_Lin);
		if (loadingView == null) {
			loadingView = new LoadingView(loadLayout, loadImage, loadText);
		}
		// Content is shown straight away only when all four lists are already set; otherwise the
		// network load runs.
		if (pages != null && viewPlaces != null && popularizes != null
				&& recommends != null) {
			showContent();
			loadingView.hideAll();
		} else {
			new HotPictureLoadTask().execute();
		}
	}

	public void initTitleBar() {
		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.newcaiman_title_back_layout);
		Button b = (Button) this.findViewById(R.id.newcaiman_title_button_back);
		TextView t = (TextView) this.findViewById(R.id.newcaiman_title_back);
		t.setText("热门专区");
		b.setOnClickListener(new MainCloseClickListener(this));
	}

	// 绑定列表事件
	public void initListView() {
		listView.setDivider(null);
		// The two false flags keep image loading running while the list scrolls or flings.
		listView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, false));
		listView.setOnItemClickListener(new MainItemClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 抽取placeId
	public String extractPlaceId(String url) {
		// Lower-casing first makes the match case-insensitive, and the loop stops at the first
		// hit, so '...?PlaceId=42&x=7' yields '42' and a URL without 'placeid=' and digits yields
		// an empty string.
		url = url.toLowerCase();
		Pattern pattern = Pattern.compile("placeid=\\d+");
		Matcher matcher = pattern.matcher(url);
		String desId = "";
		while (matcher.find()) {
			String match = matcher.group();
			desId = match.replace("placeid=", "");
			break;
		}
		return desId;
	}

	// 显示内容
	public void showContent() {
		setupAdapter();
	}

	// 设置适配器
	public void setupAdapter() {
		adapter = new RecommendAdapter(TheMainFragmentActivity.this);
		listView.setAdapter(adapter);
		initListView();
		// Grouping with size 2 produces the rows that getView reads, each holding one or two
		// items.
		adapter.setItems(rowGrouper.partition(recommends, 2));
		// Example: at density 3 this is 90px, so on a 1080px screen each image is (1080 - 90) / 2
		// = 495 wide and 495 * 136 / 223 = 301 high, after integer truncation.
		gapPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				30f, getResources().getDisplayMetrics());
	}

	// 获取热门专题数据
	public String fetchHomeData() {
		// Returns '0' when parsing succeeds and '1' on any exception, including a missing 'pages'
		// entry (the map lacks it when the server code differs) or fewer than two view places.
		String status = "";
		try {
			Map<String, Object> result = requestHomeData();
			pages = (List<PageData>) result.get("pages");
			viewPlaces = pages.get(0).getViewPlaceList();
			popularizes = viewPlaces.get(0).getResPopularizeList();
			recommends = viewPlaces.get(1).getResRecommendList();
			status = "0";
		} catch (Exception e) {
			status = "1";
		}
		return status;
	}

	public Map<String, Object> requestHomeData() throws Exception {
		Map<String, Object> items = null;
		items = new HashMap<String, Object>();
		String httpRes = ApiRequester.getInstance().getPageInfo(this, 1004, 2, 0);
		// A null or blank response throws, while a response whose code is not '000000' returns a
		// map without 'pages'.
		if (httpRes != null && httpRes.trim().length() > 0) {
			JSONObject jsonObj = new JSONObject(httpRes);
			String code = jsonObj.getString("code");
			if (code != null && "000000".equals(code)) {
				// getString throws if 'message' or 'extends' is absent, which the caller reports
				// as a failed load.
				String message = jsonObj.getString("message");
				String extends_ = jsonObj.getString("extends");
				items.put("message", message);
				items.put("extends", extends_);
				if (jsonObj.has("pages")) {
					JSONArray pageItemsArray = jsonObj.getJSONArray("pages");
					if (pageItemsArray != null) {
						items.put("pages",
								PageData.obetainArrayFromJson(pageItemsArray));
					}
				}
			}
		} else {
			throw new RuntimeException("热门专题接口访问网络异常");
		}
		return items;
	}

	// 加载内容
	class HotPictureLoadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() { // 在主UI线程中执行
			super.onPreExecute();
			// The overlay is shown on the UI thread before the background step starts.
			loadingView.showAll();
			loadingView.showLoading(
					getResources().getString(R.string.dialog_loading),
					R.anim.animation_loading_no_text);
		}

		@Override
		protected String doInBackground(String... arg0) { // 在另一线程中执行
			// Runs off the UI thread and writes the activity's content fields; they are read only
			// after onPostExecute.
			return loadInBackground(arg0);
		}

		@Override
		protected void onPostExecute(String loadResult) { // 在主UI线程中执行
			showResult(loadResult);
		}

		protected String loadInBackground(String... arg0) {
			return fetchHomeData();
		}

		protected void showResult(String loadResult) {
			super.onPostExecute(loadResult);
			// '0' is the success status returned by fetchHomeData.
			if ("0".equals(loadResult)) {
				loadingView.hideAll();
				showContent();
			} else {
				loadingView.showRetry(handler, 0);
			}
		}

	}

	// 轮播图适配器
	class BannerPagerAdapter extends PagerAdapter {
		TheMainFragmentActivity outer = TheMainFragmentActivity.this;
		Context context;
		List<PopularizeItem> banners;

		public BannerPagerAdapter(Context context, List<PopularizeItem> banners) {
			this.context = context;
			this.banners = banners;
		}

		@Override
		public int getCount() {
			// A null list counts as no pages.
			return banners == null ? 0 : banners.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison: each page's key object is the ImageView itself, as returned by
			// instantiateItem.
			return arg0 == ((ImageView) arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a fresh ImageView showing a placeholder drawable until the asynchronous
			// load reports through its listener.
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String imgUrl = UrlBuilder.getOriginalGifUrl(banners.get(position)
					.getPopularizeBanner());
			imageView.setImageResource(R.drawable.sdk_banner_defaul_bg);
			ImageLoader.getInstance().loadImage(
					imgUrl,
					SDKCMActivity.buildImageOptions(),
					new MainBitmapLoadListener(this, imageView));
			imageView.setOnClickListener(new PopularizeClickListener(this, position));
			((ViewPager) container).addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}
	}

	// 条目适配器
	class RecommendAdapter extends BaseListAdapter<ArrayList<RecommendItem>> {
		TheMainFragmentActivity outer = TheMainFragmentActivity.this;
		public RecommendAdapter(Context context) {
			super(context);
		}

		@Override
		@SuppressLint("ViewHolder")
		public View getView(int position, View convertView, ViewGroup parent) {
			// No convertView reuse: every call inflates a new row, and the last row uses its own
			// layout.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ArrayList<RecommendItem> gif = (ArrayList<RecommendItem>) items
					.get(position);
			LinearLayout layout;
			if (position != items.size() - 1) {
				layout = (LinearLayout) inflater.inflate(
						R.layout.hotpicture_imagetwo_listview_item, parent,
						false);
			} else {
				layout = (LinearLayout) inflater.inflate(
						R.layout.hotpicture_imagetwo_listview_item_last,
						parent, false);
			}
			LinearLayout leftLinearLayout = (LinearLayout) layout
					.findViewById(R.id.imageViewLeftLayout);
			LinearLayout rightLinearLayout = (LinearLayout) layout
					.findViewById(R.id.imageViewRightLayout);

			// The left cell reads index 0 without a check, so each group must hold at least one
			// item.
			RecommendItem leftGifId = gif.get(0);
			ImageView leftGif = createRecommendImageView();
			TextView txt1 = (TextView) layout.findViewById(R.id.textViewLeft);
			txt1.setText(leftGifId.getRecommendName());
			leftLinearLayout.addView(leftGif);
			bindRecommendImage(leftGif, leftGifId);

			leftLinearLayout.setOnClickListener(new RecommendClickListener(this, leftGifId));
			// The right cell is filled only when the group holds a second item.
			if (gif.size() == 2) {
				RecommendItem rightGifId = gif.get(1);
				ImageView rightGif = createRecommendImageView();
				TextView txt2 = (TextView) layout
						.findViewById(R.id.textViewRight);
				txt2.setText(rightGifId.getRecommendName());
				rightLinearLayout.addView(rightGif);
				bindRecommendImage(rightGif, rightGifId);
				rightLinearLayout.setOnClickListener(new RecommendLinkClickListener(this, rightGifId));
			} else {
				// INVISIBLE keeps the right cell's space, so a lone item keeps the left column's
				// width.
				rightLinearLayout
						.setVisibility(android.view.View.INVISIBLE);
			}
			return layout;
		}

		public void bindRecommendImage(ImageView imageView,
				RecommendItem image) {
			String imgUrl = UrlBuilder.getOriginalGifUrl(image
					.getRecommendBanner());
			// The placeholder is set first, then the bitmap is loaded at the same size that
			// createRecommendImageView gives the view.
			imageView.setImageResource(R.drawable.caiman_recommend_bg_default);
			int imageWidth = (width - gapPx) / 2;
			int imageHeight = (imageWidth * 136) / 223;
			ImageSize targetSize = new ImageSize(imageWidth, imageHeight);
			ImageLoader.getInstance().loadImage(imgUrl, targetSize,
					SDKCMActivity.buildImageOptions(), new RecommendBitmapListener(this, imageView));
		}

		public ImageView createRecommendImageView() {
			ImageView imageView = new ImageView(context);
			int imageWidth = (width - gapPx) / 2;
			// Height is the width scaled by 136/223 and truncated, matching the target size used
			// in bindRecommendImage.
			int imageHeight = (imageWidth * 136) / 223;
			LinearLayout.LayoutParams head = new LinearLayout.LayoutParams(
					imageWidth, imageHeight);
			imageView.setLayoutParams(head);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}
	}

}
