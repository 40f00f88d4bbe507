/*
 * Shows one category's images in a ListView of rows holding up to three thumbnails, loaded page by
 * page from GifApiClient. newInstance stores the category, data source, screen size and editor
 * texts on fields. onCreateView builds the list, footer and loading indicator; when autoLoad is 0
 * it starts InitialLoadTask itself, and otherwise loadIfEmpty starts it later. Each AsyncTask
 * calls fetchPage off the main thread, which fills pageItems. appendItems then runs on the main
 * thread, adds those items to items and hands the re-split rows to ImageRowAdapter. openEditor
 * turns a chosen item into an MmsCatchItem and opens one of two editor activities.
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
import com.android.gifsep.data.MmsCatchItem;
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

public class NoTitleFragment extends Fragment {
	/**
	 * Every item loaded so far, in load order. The whole list is split into rows again on each
	 * append.
	 */
	List<ImageItem> items;
	/**
	 * The last page fetched by fetchPage. It is written on the background thread and read by
	 * appendItems once the task is back on the main thread.
	 */
	List<ImageItem> pageItems;
	ListView listView;
	ImageRowAdapter rowAdapter;
	CategoryItem host;
	Partitioner<ImageItem> rowBuilder;
	GifApiClient dataSource;
	int autoLoad;

	int screenWidth;
	int screenHeight;
	int gutterPx;
	int itemWidth;
	int itemHeight;
	int thumbWidth;
	int thumbHeight;

	ImageView loadingImage;
	TextView loadingText;
	LinearLayout loadingLayout;
	LoadingView loadingIndicator;
	/** 底部加载布局 **/
	LinearLayout footerView;

	String subjectText;
	String contentText;

	/**
	 * page is the 1-based page last requested. hasMore drops to 0 once a page returns fewer than
	 * pageSize items.
	 */
	int page = 1;
	int hasMore = 1;
	int pageSize = 12;

	public static NoTitleFragment newInstance(CategoryItem host, GifApiClient dataSource, int screenWidth, int screenHeight, int autoLoad, String textSubject,
			String textContent) {
		NoTitleFragment f = new NoTitleFragment();

		f.host = host;
		f.dataSource = dataSource;
		f.screenWidth = screenWidth;
		f.screenHeight = screenHeight;
		// An autoLoad of 0 makes onCreateView start the first load by itself.
		f.autoLoad = autoLoad;
		f.subjectText = textSubject;
		f.contentText = textContent;

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rowBuilder = new Partitioner<ImageItem>();
		items = new ArrayList<ImageItem>();
		View v = inflater.inflate(R.layout.hotpicture_activity_listview, container, false);

		/** 列表 */
		listView = (ListView) v.findViewById(R.id.listView);
		rowAdapter = new ImageRowAdapter(inflater.getContext());

		/** 底部加载布局 */
		footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sdk_cm_foot_loading, null);
		// The footer is added before setAdapter because ListView on older platform versions
		// rejects footers once an adapter is set. The false argument makes the footer
		// unselectable.
		listView.addFooterView(footerView, null, false);

		listView.setAdapter(rowAdapter);
		setupListeners();

		// Three columns share the screen width left after a 42 dp gutter, and each cell keeps a
		// 150:188 ratio. For example, a 1080 px screen at density 3 gives a gutter of 126,
		// itemWidth 318 and itemHeight 398, while thumbnails are capped at 150 x 188.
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
		// With any other autoLoad value, the list stays empty behind the loading indicator until
		// loadIfEmpty is called.
		if(autoLoad == 0) {
			new InitialLoadTask().execute();
		}
		return v;
	}

	/**
	 * Starts the first page load only while items is null or empty. This is the path used when
	 * autoLoad was not 0.
	 */
	public void loadIfEmpty() {
		if (items == null || items.size() <= 0) {
			new InitialLoadTask().execute();
		}
	}

	public void setupListeners() {
		// A null divider sets the divider height to 0. The footer starts hidden.
		listView.setDivider(null);
		footerView.setVisibility(View.GONE);

		// With both pause flags false, image loading keeps running during scroll and fling. Scroll
		// events are passed on to NoTitleScrollListener.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, new NoTitleScrollListener(NoTitleFragment.this)));

		listView.setOnItemClickListener(new NoTitleFragmentItemClickListener(this));
	}

	/**
	 * Builds each row view fresh from a list of up to three items and ignores the recycled view it
	 * is handed.
	 */
	@SuppressLint("ViewHolder")
	class ImageRowAdapter extends BaseListAdapter<ArrayList<ImageItem>> {
		NoTitleFragment host = NoTitleFragment.this;
		public ImageRowAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// items here is the adapter's own list of rows, not the fragment's flat list, so the
			// last layout goes to the last row.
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

				// Each column uses its own click listener class, and each listener is given this
				// adapter and the item in that cell.
				imageView1.setOnClickListener(new NoTitleActionClickListener(this, item1));
			}

			if (row.size() >= 2) {
				ImageItem item2 = row.get(1);
				ImageView imageView2 = createImageView();
				ImageView tag2 = createTaggedImageView(item2);
				loadImage(imageView2, item2);
				middleCol.addView(createRowCell(imageView2, tag2));

				imageView2.setOnClickListener(new NoTitleDetailClickListener(this, item2));
			} else {
				// INVISIBLE keeps the empty column's space, so the filled cells in a short last
				// row stay in their column positions.
				middleCol.setVisibility(View.INVISIBLE);
			}

			if (row.size() == 3) {
				ImageItem item3 = row.get(2);
				ImageView imageView3 = createImageView();
				ImageView tag3 = createTaggedImageView(item3);
				loadImage(imageView3, item3);
				rightCol.addView(createRowCell(imageView3, tag3));

				imageView3.setOnClickListener(new NoTitleShareClickListener(this, item3));
			} else {
				rightCol.setVisibility(View.INVISIBLE);
			}

			return v;
		}

		/**
		 * Shows the default drawable first so the cell is not blank while loading. It then asks
		 * ImageLoader to load the thumbnail URL built from the item's image id, at thumbWidth x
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
		 * Wraps the image and the tag in a RelativeLayout. The image is centred at itemWidth x
		 * itemHeight, replacing the params set in createImageView, and the tag sits at the top
		 * right with 2 px margins.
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

	/**
	 * Must run on the main thread because it replaces the adapter's rows. All items, not just the
	 * new page, are split into rows again with a width of 3.
	 */
	private void appendItems() {
		if (pageItems != null) {
			items.addAll(pageItems);
		}
		rowAdapter.setItems(rowBuilder.partition(items, 3));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops decoded bitmaps from ImageLoader's memory cache when the fragment pauses, so
		// thumbnails are fetched again when rows are next built.
		ImageLoader.getInstance().clearMemoryCache();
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

			// For example, with pageSize 12, a page of 7 items sets hasMore to 0.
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
		 * Runs on the main thread. Items are appended only on "0", and the footer is hidden on
		 * both success and failure.
		 */
		protected void finishLoad(String result) {
			super.onPostExecute(result);

			if ("0".equals(result)) {
				appendItems();
			}
			footerView.setVisibility(View.GONE);
		}

	}

	class InitialLoadTask extends AsyncTask<String, Void, String> {
		NoTitleFragment fragment = NoTitleFragment.this;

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
		 * a retry control wired to a NoTitleLoadAction holding this task.
		 */
		protected void finishFirstLoad(String result) {
			super.onPostExecute(result);

			if ("0".equals(result)) {
				loadingIndicator.hideAll();
				appendItems();
			} else {
				loadingIndicator.showRetry(new NoTitleLoadAction(this));
			}
		}
	}
}
