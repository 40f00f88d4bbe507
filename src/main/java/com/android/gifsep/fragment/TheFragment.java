/*
 * Shows one category's images as rows of up to three thumbnails inside an AutoResizingListView
 * that serves as one page of a ViewPager, and pushes the list height onto that pager. onCreateView
 * builds the list, footer and loading indicator; only the fragment with pagerPosition 0 starts
 * InitialLoadTask itself, and the others need loadFirstPage. loadMore, guarded by the loading
 * flag, either shows the footer and runs AppendPageTask or, once hasMore is 0, shows a no-data
 * notice. Both tasks call fetchPage off the main thread and then appendItems, which drops the
 * cached view of the old last row and splits all items into rows again. Built row views are cached
 * in viewCache by position and discarded in onPause.
 */
package com.android.gifsep.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gifsep.MMSEditorActivity;
import com.android.gifsep.MMSEditorActivityLong;
import com.android.gifsep.adapter.BaseListAdapter;
import com.android.gifsep.api.GifApiClient;
import com.android.gifsep.data.MmsCatchItem;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TheFragment extends Fragment {
	List<ImageItem> items;
	List<ImageItem> pageItems;
	AutoResizingListView listView;
	ImageRowAdapter rowAdapter;
	CategoryItem host;
	Partitioner<ImageItem> rowBuilder;
	GifApiClient dataSource;

	int screenWidth;
	int screenHeight;
	int gutterPx;
	int itemWidth;
	int itemHeight;
	int thumbWidth;
	int thumbHeight;
	/**
	 * Index of this fragment's page in pager. The list uses it to resize the pager only while this
	 * page is current, and a value of 0 makes onCreateView load at once.
	 */
	int pagerPosition;

	ImageView loadingImage;
	TextView loadingText;
	LinearLayout loadingLayout;
	LoadingView loadingIndicator;
	/** 底部加载布局 **/
	LinearLayout footerView;

	String subjectText;
	String contentText;

	ViewPager pager;
	/**
	 * Set by loadMore and cleared either in AppendPageTask.finishLoad or in loadMore's other
	 * branches. This way loadMore starts at most one AppendPageTask at a time.
	 */
	boolean loading = false;

	/** rows already built, keyed by position **/
	Map<String, View> viewCache = null;

	/**
	 * page is the 1-based page last requested. hasMore drops to 0 once a page returns fewer than
	 * pageSize items.
	 */
	int page = 1;
	int hasMore = 1;
	int pageSize = 12;

	public static TheFragment newInstance(CategoryItem host, GifApiClient dataSource, int screenWidth, int screenHeight, int pagerPosition, ViewPager pager,
			String textSubject, String textContent) {
		TheFragment f = new TheFragment();

		f.host = host;
		f.dataSource = dataSource;
		f.screenWidth = screenWidth;
		f.screenHeight = screenHeight;
		f.pagerPosition = pagerPosition;
		f.pager = pager;
		f.subjectText = textSubject;
		f.contentText = textContent;

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rowBuilder = new Partitioner<ImageItem>();
		items = new ArrayList<ImageItem>();
		View v = inflater.inflate(R.layout.hotpicture_activity_addlistview, container, false);
		// A fresh cache for each created view hierarchy, so rows from an earlier hierarchy are
		// never returned.
		viewCache = new HashMap<String, View>();

		/** 列表 */
		listView = (AutoResizingListView) v.findViewById(R.id.listView);
		rowAdapter = new ImageRowAdapter(inflater.getContext());

		/** 底部加载布局 */
		footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sdk_cm_foot_loading, null);
		listView.addFooterView(footerView, null, false);

		
		// Pager and position are set before setAdapter, because setAdapter runs adjustHeight at
		// once and needs both to resize the pager.
		listView.setPagerPosition(pagerPosition);
		listView.setPager(pager);
		listView.setAdapter(rowAdapter);
		setupListeners();

		gutterPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());

		itemWidth = (screenWidth - gutterPx) / 3;
		itemHeight = itemWidth * 188 / 150;

		thumbWidth = itemWidth > 150 ? 150 : itemWidth;
		thumbHeight = thumbWidth * 188 / 150;

		loadingImage = (ImageView) v.findViewById(R.id.myImageLoad);
		loadingText = (TextView) v.findViewById(R.id.myImageLoad_Txt);
		loadingLayout = (LinearLayout) v.findViewById(R.id.myImageLoad_Lin);

		loadingIndicator = new LoadingView(loadingLayout, loadingImage, loadingText);
		loadingIndicator.showAll();
		loadingIndicator.showLoading(getResources().getString(R.string.dialog_loading), R.anim.animation_loading_no_text);

		// Other pages stay behind the loading indicator until loadFirstPage is called.
		if (pagerPosition == 0) {
			new InitialLoadTask().execute();
		}
		return v;
	}

	/**
	 * Starts a first-page load unconditionally. Callers can check hasItems first to avoid
	 * reloading.
	 */
	public void loadFirstPage() {
		new InitialLoadTask().execute();
	}

	public boolean hasItems() {
		return items != null && items.size() > 0;
	}

	/**
	 * Returns the height last computed by AutoResizingListView.adjustHeight, which is at least
	 * pagerHeight once the adapter is set.
	 */
	public int getListHeight() {
		return listView.getListHeight();
	}

	public void loadMore() {
		// loading is checked and set before anything else, so calls that arrive while a page is
		// being appended do nothing.
		if (!loading) {
			loading = true;
			// This branch needs more pages to exist and the footer to be hidden. It shows the
			// looping footer animation and leaves loading set until the task finishes.
			if (hasMore != 0 && footerView.getVisibility() != View.VISIBLE) {
				footerView.setVisibility(View.VISIBLE);
				ImageView tvHead_progressBar = (ImageView) footerView.findViewById(R.id.head_progressBar);
				tvHead_progressBar.setImageResource(R.anim.animation_loading_no_text);
				// The footer image holds an animation-list drawable, so the cast succeeds. Turning
				// one-shot off makes it loop, and setVisible(true, true) restarts it from the
				// first frame.
				AnimationDrawable animationDrawable = (AnimationDrawable) tvHead_progressBar.getDrawable();
				animationDrawable.setOneShot(false);
				animationDrawable.setVisible(true, true);
				animationDrawable.start();
				
				new AppendPageTask().execute();
			} else if (hasMore == 0) {
				footerView.setVisibility(View.VISIBLE);
				//隐藏文本信息
				TextView tvNotice = (TextView) footerView.findViewById(R.id.tvNotice);
				tvNotice.setVisibility(View.GONE);
				// 隐藏动画
				ImageView tvHead_progressBar = (ImageView) footerView.findViewById(R.id.head_progressBar);
				tvHead_progressBar.setVisibility(View.GONE);
				LinearLayout	noDataNotice = (LinearLayout) footerView.findViewById(R.id.noDataNotice);
				noDataNotice.setVisibility(View.VISIBLE);
				loading = false;
			}else if (footerView.getVisibility() == View.VISIBLE) {
				loading = false;
			}
		}
	}

	public void setupListeners() {
		listView.setDivider(null);
		footerView.setVisibility(View.GONE);
		
		// With both pause flags false, images keep loading during scroll and fling. Scroll events
		// are passed on to LoadMoreScrollListener.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, new LoadMoreScrollListener(TheFragment.this)));

		listView.setOnItemClickListener(new FragmentItemClickListener(this));
	}

	@SuppressLint("ViewHolder")
	class ImageRowAdapter extends BaseListAdapter<ArrayList<ImageItem>> {
		TheFragment fragment = TheFragment.this;
		public ImageRowAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// A cached row is returned as is; appendItems drops the former last row, which changes
			// layout and content.
			if (viewCache.containsKey(position + "")) {
				return viewCache.get(position + "");
			} else {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ArrayList<ImageItem> row = items.get(position);
				if (position != items.size() - 1) {
					v = inflater.inflate(R.layout.sdk_hotpicture_imagethree_listview_item, parent, false);
				} else {
					v = inflater.inflate(R.layout.sdk_hotpicture_imagethree_listview_item_last, parent, false);
				}

				LinearLayout leftCol = (LinearLayout) v.findViewById(R.id.imageViewLeftLayout);
				LinearLayout middleCol = (LinearLayout) v.findViewById(R.id.imageViewMiddleLayout);
				LinearLayout rightCol = (LinearLayout) v.findViewById(R.id.imageViewRightLayout);

				// Hard coded three-column layout.
				{
					// Every row must hold at least one item, because the first cell is filled
					// unconditionally.
					ImageItem item1 = row.get(0);
					ImageView imageView1 = createImageView();
					ImageView tag1 = createTaggedImageView(item1);
					loadImage(imageView1, item1);
					leftCol.addView(createRowCell(imageView1, tag1));

					imageView1.setOnClickListener(new FragmentItemActionListener(this, item1));
				}

				if (row.size() >= 2) {
					ImageItem item2 = row.get(1);
					ImageView imageView2 = createImageView();
					ImageView tag2 = createTaggedImageView(item2);
					loadImage(imageView2, item2);
					middleCol.addView(createRowCell(imageView2, tag2));

					imageView2.setOnClickListener(new FragmentItemActionListenerSecond(this, item2));
				} else {
					// INVISIBLE keeps the empty column's space, so the filled cells in a short
					// last row stay in their column positions.
					middleCol.setVisibility(View.INVISIBLE);
				}

				if (row.size() == 3) {
					ImageItem item3 = row.get(2);
					ImageView imageView3 = createImageView();
					ImageView tag3 = createTaggedImageView(item3);
					loadImage(imageView3, item3);
					rightCol.addView(createRowCell(imageView3, tag3));

					imageView3.setOnClickListener(new FragmentItemActionListenerThird(this, item3));
				} else {
					rightCol.setVisibility(View.INVISIBLE);
				}
				// The entry stays until appendItems drops it as the old last row, or until onPause
				// replaces the whole map.
				viewCache.put(position + "", v);
				return v;
			}
		}

		/**
		 * Shows the default drawable until ImageLoader delivers the thumbnail at thumbWidth x
		 * thumbHeight.
		 */
		public void loadImage(ImageView imageView, ImageItem item) {
			String mojiImageUrl = UrlBuilder.getThumbnailUrl(item.getMojiImgId());
			imageView.setImageResource(R.drawable.sdk_caiman_item_default);
			ImageLoader.getInstance().displayImage(mojiImageUrl, new ImageLoadDisplayer(imageView, new ImageSize(thumbWidth, thumbHeight)), SDKCMActivity.buildImageOptions());
		}

		public ImageView createImageView() {
			ImageView imageView = new ImageView(context);

			imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		/**
		 * Holds the item as its tag and starts out GONE.
		 */
		public ImageView createTaggedImageView(ImageItem item) {
			ImageView imageView = new ImageView(context);
			imageView.setTag(item);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			imageView.setVisibility(View.GONE);
			
			return imageView;
		}

		/**
		 * The image is centred at itemWidth x itemHeight, replacing its earlier params, and the
		 * tag sits at the top right with 2 px margins.
		 */
		public RelativeLayout createRowCell(ImageView imageView, ImageView tag) {
			RelativeLayout layout = new RelativeLayout(context);

			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(imageViewLayoutParams);
			layout.addView(imageView);

			// Tag
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.setMargins(0, 2, 2, 0);
			tag.setLayoutParams(layoutParams);
			layout.addView(tag);

			return layout;
		}
	}

	private void appendItems() {
		if (pageItems != null) {
			// The row count is taken before the new items are added, so its last index is the old
			// last row. For example, if the 12 current items split into 4 rows, key "3" is
			// removed; with no items yet, the key "-1" matches nothing.
			viewCache.remove((rowBuilder.partition(items, 3).size() - 1) + "");
			items.addAll(pageItems);
		}
		rowAdapter.setItems(rowBuilder.partition(items, 3));
	}

	@Override
	public void onPause() {
		super.onPause();
		ImageLoader.getInstance().clearMemoryCache();
		// A new empty map makes every row rebuild and fetch its thumbnail again after the memory
		// cache was cleared.
		viewCache = new HashMap<String, View>();
	}

	/**
	 * Runs on an AsyncTask background thread and returns "0" on success or "1" on any exception.
	 * restart requests page 1; otherwise it requests the next page after a 2 s pause. On failure,
	 * page is put back: a failed page 3 leaves page at 2, so the next call asks for 3 again.
	 */
	public String fetchPage(boolean restart) {
		String err = null;

		if (restart) {
			page = 1;
		} else {
			page++;
		}

		try {
			// 加载更多时，延迟2秒后加载数据
			if (!restart) {
				Thread.sleep(2000);
			}
			String json = dataSource.getCategoryImages(getActivity(), host.id, page, pageSize, 0);
			pageItems = ImageItem.obetainArrayFromJson(json, 0);

			// For example, with pageSize 12, a page of 7 items sets hasMore to 0, and later
			// loadMore calls only show the no-data notice.
			if (pageItems.size() < pageSize) {
				hasMore = 0;
			}

			err = "0";
		} catch (Exception e) {
			e.printStackTrace();
			if (restart) {
				page = 1;
			} else {
				page--;
			}
			err = "1";
		}

		return err;

	}

	/** 进入编辑界面 **/
	public void openEditor(ImageItem item) {
		Intent editorIntent;
		// 打开编辑界面
		if ("1".equals((item.getExtType()))) {
			editorIntent = new Intent(getActivity(), MMSEditorActivityLong.class);
		} else {
			editorIntent = new Intent(getActivity(), MMSEditorActivity.class);
		}
		MmsCatchItem mmsItem = TheHotPicImageActivity.toMmsItem(item);
		// The texts given to newInstance are copied onto the item before it is passed as the
		// "MmsCatchItem" extra.
		mmsItem.ContentZQ = contentText;
		mmsItem.SubjectStatus = subjectText;
		editorIntent.putExtra("MmsCatchItem", mmsItem);
		startActivity(editorIntent);
	}

	class AppendPageTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... strings) {
			return loadPage(strings);
		}

		@Override
		protected void onPostExecute(String result) {
			finishLoad(result);
		}

		protected String loadPage(String... strings) {
			return fetchPage(false);
		}

		/**
		 * Runs on the main thread. Clearing loading lets the next loadMore fetch again after
		 * either success or failure; after a failure, fetchPage has already put page back.
		 */
		protected void finishLoad(String result) {
			super.onPostExecute(result);
			if ("0".equals(result)) {
				appendItems();
			}
			loading = false;
			footerView.setVisibility(View.GONE);
		}

	}

	class InitialLoadTask extends AsyncTask<String, Void, String> {
		TheFragment fragment = TheFragment.this;

		@Override
		protected String doInBackground(String... strings) {
			return loadFirstPage(strings);
		}

		@Override
		protected void onPostExecute(String result) {
			finishFirstLoad(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String loadFirstPage(String... strings) {
			return fetchPage(true);
		}

		/**
		 * On success, the loading indicator is removed before rows are added. On failure, it shows
		 * a retry control wired to a TheFragmentLoadAction holding this task.
		 */
		protected void finishFirstLoad(String result) {
			super.onPostExecute(result);

			if ("0".equals(result)) {
				loadingIndicator.hideAll();
				appendItems();
			} else {
				loadingIndicator.showRetry(new TheFragmentLoadAction(this));
			}
		}
	}
}
