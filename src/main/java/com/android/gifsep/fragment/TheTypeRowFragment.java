/*
 * Builds a picker screen from horizontally scrolling rows of type tags, places and the letters A
 * to Z, plus grids of category entries, with data fetched through GifApiClient on AsyncTasks.
 * onCreateView reuses lists already held in the public fields, or else starts TypeLoadTask. Places
 * are requested only once the types have been shown. Each task's background step calls a load
 * method that fills a field and returns "0" on success or "1" on failure; the UI-thread step then
 * renders the data or shows a retry, but only while the fragment is still added. Grids put
 * columnCount entries per inflated row and hide the unused slots at the end.
 */
package com.android.gifsep.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gifsep.sdk.R;
import com.android.gifsep.api.GifApiClient;
import com.android.gifsep.data.Category;
import com.android.gifsep.data.CategoryItem;
import com.android.gifsep.data.CategoryTag;
import com.android.gifsep.jp.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the fetched data in fields that outlive the view, so a recreated view can redraw from them
 * without fetching again. It also keeps parallel lists of the views it builds, so that an entry at
 * a given position can be found by its index.
 */
public class TheTypeRowFragment extends Fragment {

	/**
	 * Created in onCreateView; every load method goes through it, so none of them may run before
	 * the view is created.
	 */
	GifApiClient api;

	ImageView loadingImage1;
	TextView loadingText1;
	LinearLayout loadingLayout1;
	LoadingView loader1;
	HorizontalScrollView scrollView1;
	
	ImageView loadingImage5;
	TextView loadingText5;
	LinearLayout loadingLayout5;
	LoadingView loader5;
	HorizontalScrollView scrollView5;
	
	ImageView loadingImageSub1;
	TextView loadingTextSub1;
	LinearLayout loadingLayoutSub1;
	LoadingView loaderSub1;
	ImageView spareLoadingImage;
	TextView spareLoadingText;
	LinearLayout spareLoadingLayout;
	LoadingView spareLoader;
	ImageView loadingImageSub4;
	TextView loadingTextSub4;
	LinearLayout loadingLayoutSub4;
	LoadingView loaderSub4;

	/**
	 * Container for the type-tag row, filled by addTypeItems.
	 */
	LinearLayout typeRadioGroup;
	/**
	 * Grid area for a type group, cleared and refilled by showTypeGroup.
	 */
	LinearLayout contentLayout1;
	/**
	 * Grid area for categories that match the letter filter; showCategoryItems appends rows to it
	 * without removing old ones.
	 */
	LinearLayout contentLayout4;
	LinearLayout radioGroup4;
	LinearLayout radioGroup5;
	/**
	 * Public so a caller can set it before the view is created; when it is non-empty, onCreateView
	 * draws it directly instead of starting TypeLoadTask.
	 */
	public List<CategoryTag> typeItems;
	/**
	 * Category lists keyed by cache key, filled by loadTypeGroup when the tag is "0" and read by
	 * showTypeGroup.
	 */
	public Map<String, List<CategoryTag>> typeItemsByKey;
	public List<CategoryTag> secondTypeItems;
	/**
	 * Filled by loadTypeGroup for any tag other than "0".
	 */
	public Map<String, List<CategoryTag>> secondTypeItemsByKey;
	public List<RowItem> placeItems;
	List<RowItem> letterItems;
	/**
	 * Full list from loadCategories; filterCategories picks the entries whose acronym name equals
	 * acronymFilter.
	 */
	public List<CategoryItem> categoryItems; // 所有数据（分字母）
	public List<Category> cachedItemsOne;
	public List<Category> cachedItemsTwo;
	
	/**
	 * Filled in item order by addTypeItems, so index i here matches the tag_arrayid of the i-th
	 * type entry; the same holds for the other view lists below.
	 */
	List<TextView> typeTextViews;
	List<ImageView> typeImageViews;
	List<TextView> secondTextViews;
	List<ImageView> secondImageViews;
	List<TextView> letterTextViews;
	List<ImageView> letterImageViews;
	
	int screenHeight;
	int screenWidth;
	/**
	 * Entries per grid row, worked out from the screen width in onCreateView and capped at 5.
	 */
	int columnCount = 1;
	/**
	 * 15 dp converted to pixels; used as the left padding of every row entry.
	 */
	int itemPadding;
	/**
	 * Passed as both key arguments of getCategory when the top-level types are loaded.
	 */
	String typeCacheKey = "1";
	String secondTypeCacheKey = "3002";
	/**
	 * Each of these is reset to -1 whenever the view is created.
	 */
	int selectedTypeIndex = -1;
	int selectedSecondIndex = -1;
	int selectedPlaceIndex = -1;
	TextView button;
	
	/**
	 * Zero makes openDetail open TheTypeImageActivity; any other value opens TheStoreShowActivity
	 * for a result.
	 */
	int storeMode = 0;
	/**
	 * Sent as the "edit" extra, but only when storeMode is nonzero.
	 */
	int editMode = 0;
	
	String acronymFilter = "";
	boolean readyFlag = false;

	LinearLayout extraLayout1;
	LinearLayout extraLayout2;
	TextView extraText1;
	TextView extraText2;
	TextView extraText3;
	ImageButton extraButton;
	LinearLayout extraLayout3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sdk_activity_popwindows_row_layout, container, false);

		itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

		// A map that already holds entries is kept, so groups fetched earlier stay available after
		// the view is recreated.
		if (typeItemsByKey == null || typeItemsByKey.size() == 0)
			typeItemsByKey = new HashMap<String, List<CategoryTag>>();
		// View lists are always recreated, because the views they held belonged to the previous
		// layout.
		typeTextViews = new ArrayList<TextView>();
		typeImageViews = new ArrayList<ImageView>();
		selectedTypeIndex = -1;

		if (secondTypeItemsByKey == null || secondTypeItemsByKey.size() == 0)
			secondTypeItemsByKey = new HashMap<String, List<CategoryTag>>();
		secondTextViews = new ArrayList<TextView>();
		secondImageViews = new ArrayList<ImageView>();
		selectedSecondIndex = -1;

		letterItems = new ArrayList<RowItem>();
		letterTextViews = new ArrayList<TextView>();
		letterImageViews = new ArrayList<ImageView>();
		selectedPlaceIndex = -1;
		if (categoryItems == null || categoryItems.size() == 0)
			categoryItems = new ArrayList<CategoryItem>();

		// Builds 26 letter entries, with i running from 0 to 25 alongside the letters 'A' to 'Z'.
		int i = 0;
		for (char j = 'A'; j <= 'Z'; j++, i++) {
			letterItems.add(new RowItem(i + "", j + ""));
		}
		
		// 创建所有类型
		loadingImage1 = (ImageView) view.findViewById(R.id.myImageLoad1);
		loadingText1 = (TextView) view.findViewById(R.id.myImageLoad_Txt1);
		loadingLayout1 = (LinearLayout) view.findViewById(R.id.myImageLoad_Lin1);
		scrollView1 = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView1);
		// The row stays hidden until addTypeItems makes it visible after the data arrives.
		scrollView1.setVisibility(View.GONE);
		
		loader1 = new LoadingView(loadingLayout1, loadingImage1, loadingText1);
		loader1.showAll();
		loader1.showLoading("", R.anim.sdk_anim_loading_jh);

		loadingImageSub1 = (ImageView) view.findViewById(R.id.myImageLoadSub1);
		loadingTextSub1 = (TextView) view.findViewById(R.id.myImageLoad_TxtSub1);
		loadingLayoutSub1 = (LinearLayout) view.findViewById(R.id.myImageLoad_LinSub1);
		loaderSub1 = new LoadingView(loadingLayoutSub1, loadingImageSub1, loadingTextSub1);
		// Both sub-loaders start hidden; they only come into view to offer a retry after a failed
		// load.
		loaderSub1.hideAll();
		
		loadingImageSub4 = (ImageView) view.findViewById(R.id.myImageLoadSub4);
		loadingTextSub4 = (TextView) view.findViewById(R.id.myImageLoad_TxtSub4);
		loadingLayoutSub4 = (LinearLayout) view.findViewById(R.id.myImageLoad_LinSub4);
		loaderSub4 = new LoadingView(loadingLayoutSub4, loadingImageSub4, loadingTextSub4);
		loaderSub4.hideAll();
	
		loadingImage5 = (ImageView) view.findViewById(R.id.myImageLoad5);
		loadingText5 = (TextView) view.findViewById(R.id.myImageLoad_Txt5);
		loadingLayout5 = (LinearLayout) view.findViewById(R.id.myImageLoad_Lin5);
		scrollView5 = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView5);
		scrollView5.setVisibility(View.GONE);
		loader5 = new LoadingView(loadingLayout5, loadingImage5, loadingText5);
		loader5.showAll();
		loader5.showLoading("", R.anim.sdk_anim_loading_jh);
		

		
		typeRadioGroup = (LinearLayout) view.findViewById(R.id.radioGroup1);
		contentLayout1 = (LinearLayout) view.findViewById(R.id.content1);
		radioGroup4 = (LinearLayout) view.findViewById(R.id.radioGroup4);
		contentLayout4 = (LinearLayout) view.findViewById(R.id.content4);
		
		radioGroup5 = (LinearLayout) view.findViewById(R.id.radioGroup5);		

		button = (TextView) view.findViewById(R.id.button1);
		button.setOnClickListener(new TypeRowFragmentEmptyClickListener(this));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Example: a 1080-pixel-wide screen gives 10, which is capped to 5; a 480-pixel-wide
		// screen gives 4.
		columnCount = screenWidth / 100;
		if (columnCount >= 6) {
			columnCount = 5;
		}

		api = new GifApiClient();
		// Types are drawn from memory when present, otherwise fetched. showLoadedTypes in turn
		// starts the place fetch when no places are held.
		if (typeItems != null && typeItems.size() != 0) {
			showLoadedTypes();
		} else {
			typeItems = new ArrayList<CategoryTag>();
			TypeLoadTask pt = new TypeLoadTask();
			pt.execute(new String[0]);
		}
		
		// Draws places that are already held; if none are held, the field gets an empty list, and
		// PlaceLoadTask's loadPlaces appends to whatever list the field holds at that moment.
		if (placeItems != null && placeItems.size() != 0) {
			showPlaces();
			
		} else {
			placeItems = new ArrayList<RowItem>();
		}
		// The letters need no network, so they are always drawn straight away.
		addLetterItems(letterItems);

		return view;
	}

	public void warmUpPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.measureText("Hello World!");
	}

	/**
	 * Hides the type loader and adds one inflated entry per tag. The entry's text view carries the
	 * tag object under tag_obj and its position under tag_arrayid, for the click listener to read.
	 */
	public void addTypeItems(List<CategoryTag> items) {
		loader1.hideAll();
		scrollView1.setVisibility(View.VISIBLE);
		
		for (int i = 0; i < items.size(); i++) {
			CategoryTag item = items.get(i);
			LinearLayout nestedContent = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.sdk_activity_radiogroup_item, null);
			TextView nestedText = (TextView) nestedContent.findViewById(R.id.radioGroupText);
			ImageView nestedImage = (ImageView) nestedContent.findViewById(R.id.radioGroupImage);
			nestedText.setText(item.getName());
			nestedText.setTag(R.id.tag_obj, item);
			nestedText.setTag(R.id.tag_arrayid, i);
			nestedText.setOnClickListener(new TypeRowFragmentTagClickListener(this));
			// The last entry also gets double right padding, so it does not sit flush against the
			// end of the scroll area.
			if (i == items.size() - 1) {
				nestedContent.setPadding(itemPadding, 0, itemPadding * 2, 0);
			} else {
				nestedContent.setPadding(itemPadding, 0, 0, 0);
			}
			typeTextViews.add(nestedText);
			typeImageViews.add(nestedImage);

			typeRadioGroup.addView(nestedContent);
		}
	}

	/**
	 * Same layout as addTypeItems, but for the letter row in radioGroup4 and with the filter click
	 * listener.
	 */
	public void addLetterItems(List<RowItem> items) {
		for (int i = 0; i < items.size(); i++) {
			RowItem item = items.get(i);
			LinearLayout nestedContent = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.sdk_activity_radiogroup_item, null);
			TextView nestedText = (TextView) nestedContent.findViewById(R.id.radioGroupText);
			ImageView nestedImage = (ImageView) nestedContent.findViewById(R.id.radioGroupImage);
			nestedText.setText(item.name);
			nestedText.setTag(R.id.tag_obj, item);
			nestedText.setTag(R.id.tag_arrayid, i);
			nestedText.setOnClickListener(new TypeRowFragmentFilterClickListener(this));
			if (i == items.size() - 1) {
				nestedContent.setPadding(itemPadding, 0, itemPadding * 2, 0);
			} else {
				nestedContent.setPadding(itemPadding, 0, 0, 0);
			}
			letterTextViews.add(nestedText);
			letterImageViews.add(nestedImage);

			radioGroup4.addView(nestedContent);
		}
	}
	
	/**
	 * Replaces everything in the given layout with the inflated no-content view.
	 */
	public void showNoContent(LinearLayout showLayout) {
		showLayout.removeAllViews();
		LinearLayout empty = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sdk_cm_fl_type_no_content, null);
		showLayout.addView(empty);
		
	}

	/**
	 * Builds the place row the same way as the type row. Unlike the other rows, these views are
	 * not recorded in any index list.
	 */
	public void addPlaceItems(List<RowItem> items) {
		loader5.hideAll();
		scrollView5.setVisibility(View.VISIBLE);
		for (int i = 0; i < items.size(); i++) {
			RowItem item = items.get(i);
			LinearLayout nestedContent = (LinearLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.sdk_activity_radiogroup_item, null);
			TextView nestedText = (TextView) nestedContent.findViewById(R.id.radioGroupText);
			ImageView nestedImage = (ImageView) nestedContent.findViewById(R.id.radioGroupImage);
			nestedText.setText(item.name);
			nestedText.setTag(R.id.tag_obj, item);
			nestedText.setTag(R.id.tag_arrayid, i);
			nestedText.setOnClickListener(new TypeRowFragmentNavigateClickListener(this));
			if (i == items.size() - 1) {
				nestedContent.setPadding(itemPadding, 0, itemPadding * 2, 0);
			} else {
				nestedContent.setPadding(itemPadding, 0, 0, 0);
			}

			radioGroup5.addView(nestedContent);
		}
	}
	
	/**
	 * Lays items out columnCount per row. Rows are attached to contentLayout1, and the no-content
	 * view is shown, only when tag is "0"; for any other tag the rows are built but never
	 * attached.
	 */
	public void showGridItems(List<CategoryTag> items, String tag) {
		loaderSub1.hideAll();
		LinearLayout nestedContent = null;
		LinearLayout nestedFrame = null;
		TextView itemText = null;
		if (items == null || items.size() == 0) {
			if("0".equals(tag)){
				showNoContent(contentLayout1);
			}
			return;
		}
		for (int i = 0, c = 0; i < items.size(); i++) {
			// c is the slot within the current row; a new row is inflated whenever c wraps back to
			// 0.
			c = i % columnCount;
			if (c == 0) {
				nestedContent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sdk_cm_fl_activity_gridview_item, null);
				if("0".equals(tag)){
					contentLayout1.addView(nestedContent);
				}
			}
			switch (c) {
			case 0:
				itemText = (TextView) nestedContent.findViewById(R.id.textView1);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout1);
				break;
			case 1:
				itemText = (TextView) nestedContent.findViewById(R.id.textView2);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout2);
				break;
			case 2:
				itemText = (TextView) nestedContent.findViewById(R.id.textView3);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout3);
				break;
			case 3:
				itemText = (TextView) nestedContent.findViewById(R.id.textView4);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout4);
				break;
			case 4:
				itemText = (TextView) nestedContent.findViewById(R.id.textView5);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout5);
				break;
			case 5:
				itemText = (TextView) nestedContent.findViewById(R.id.textView6);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout6);
				break;
			}
			if(itemText!=null){
				nestedFrame.setVisibility(View.VISIBLE);
				itemText.setText(abbreviate(items.get(i).getName()));
				itemText.setTag(items.get(i));
				itemText.setOnClickListener(new TypeRowFragmentCategoryClickListener(this));
			}
			
			// 判断数量不够columnCount的倍数，就把没用上的frame隐藏掉
			if (items.size() == i + 1) {
				int cc = items.size() % columnCount;
				if (cc == 0) {
					return;
				}
				for( ;cc<columnCount; cc++){
					switch (cc){
					case 0:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout1);
						break;
					case 1:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout2);
						break;
					case 2:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout3);
						break;
					case 3:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout4);
						break;
					case 4:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout5);
						break;
					case 5:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout6);
						break;
					}
					nestedFrame.setVisibility(View.INVISIBLE);
				}
				return;
			}

		}
	}

	/**
	 * Strings of 4 characters or fewer come back unchanged; longer ones keep their first two
	 * characters and last character around "...". For example, "ABCDEF" becomes "AB...F".
	 */
	public String abbreviate(String text) {
		String result="";
		if (text.length()<=4) {
			return text;
		}
		result = text.charAt(0) + "";
		result += text.charAt(1);
		result += "...";
		result += text.charAt(text.length()-1);
		return result;
	}
	
	/**
	 * Both branches send the same id, action and title extras. Only the store branch adds "edit"
	 * and starts for a result, with request code 1000.
	 */
	public void openDetail(String id, int theId, String name) {
		if(storeMode == 0){
			Intent intent = new Intent(getActivity(), TheTypeImageActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("action", theId);
			intent.putExtra("title", name);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), TheStoreShowActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("action", theId);
			intent.putExtra("title", name);
			intent.putExtra("edit", editMode);
			startActivityForResult(intent, 1000);	
		}
	}

	/**
	 * Same slot layout and hiding of trailing slots as showGridItems, but always attached to
	 * contentLayout4 and using the item click listener. An empty list adds nothing.
	 */
	public void showCategoryItems(List<CategoryItem> items) {
		contentLayout4.setVisibility(View.VISIBLE);
		LinearLayout nestedContent = null;
		LinearLayout nestedFrame = null;
		TextView itemText = null;
		int c = 0;
		for (int i = 0; i < items.size(); i++) {
			c = i % columnCount;
			if (c == 0) {
				nestedContent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sdk_cm_fl_activity_gridview_item, null);
				contentLayout4.addView(nestedContent);
			}
			switch (c) {
			case 0:
				itemText = (TextView) nestedContent.findViewById(R.id.textView1);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout1);
				break;
			case 1:
				itemText = (TextView) nestedContent.findViewById(R.id.textView2);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout2);
				break;
			case 2:
				itemText = (TextView) nestedContent.findViewById(R.id.textView3);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout3);
				break;
			case 3:
				itemText = (TextView) nestedContent.findViewById(R.id.textView4);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout4);
				break;
			case 4:
				itemText = (TextView) nestedContent.findViewById(R.id.textView5);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout5);
				break;
			case 5:
				itemText = (TextView) nestedContent.findViewById(R.id.textView6);
				nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout6);
				break;
			}
			if(itemText!=null){
				nestedFrame.setVisibility(View.VISIBLE);
				itemText.setText(abbreviate(items.get(i).getName()));
				itemText.setTag(items.get(i));
				itemText.setOnClickListener(new TypeRowFragmentItemClickListener(this));
			}
			
			// 判断数量不够columnCount的倍数，就把没用上的frame隐藏掉
			if (items.size() == i + 1) {
				int cc = items.size() % columnCount;
				if (cc == 0) {
					return;
				}
				for( ;cc<columnCount; cc++){
					switch (cc){
					case 0:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout1);
						break;
					case 1:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout2);
						break;
					case 2:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout3);
						break;
					case 3:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout4);
						break;
					case 4:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout5);
						break;
					case 5:
						nestedFrame = (LinearLayout) nestedContent.findViewById(R.id.textViewLayout6);
						break;
					}
					nestedFrame.setVisibility(View.INVISIBLE);
				}
				return;
			}

		}
	}

	/**
	 * Raw AsyncTask: doInBackground casts the Object[] back to String[], which works because
	 * execute is always given a String[].
	 */
	class TypeLoadTask extends AsyncTask {
		TheTypeRowFragment host = TheTypeRowFragment.this;

		@Override
		protected Object doInBackground(Object... arg0) {
			return loadTypes((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object o) {
			onLoaded((String) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String loadTypes(String... params) {
			return loadTypeItems();
		}

		/**
		 * super.onPostExecute is the base no-op. The isAdded check stops the task from touching
		 * views, or calling getActivity, after the fragment has been detached while the request
		 * was running.
		 */
		protected void onLoaded(String result) {
			super.onPostExecute(result);
			if (!isAdded())
				return;
			if ("0".equals(result)) {
				showLoadedTypes();
			} else {
				loader1.showRetry(new TypeRowFragmentRefreshCallback(this));
			}
		}
	}

	/**
	 * Loads one category group. It takes two parameters, cache key then tag, and returns them
	 * together with the status code.
	 */
	class TypeGroupTask extends AsyncTask {
		TheTypeRowFragment host = TheTypeRowFragment.this;

		@Override
		protected Object doInBackground(Object... arg0) {
			return loadGroup((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object o) {
			onLoaded((String) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The caller must pass at least two strings, or params[1] fails.
		 */
		protected String loadGroup(String... params) {
			String cacheKey = params[0];
			String tag = params[1];
			return loadTypeGroup(cacheKey, tag);
		}

		/**
		 * Like the other tasks, this one checks isAdded before updating views.
		 */
		protected void onLoaded(String result) {
			super.onPostExecute(result);
			if (!isAdded())
				return;

			if (result == null) {
				return;
			}

			// Unpacks "status,cacheKey,tag", for example "0,3002,0". This only works when the key
			// and the tag contain no commas.
			String[] arr = result.split(",");
			String res = arr[0];
			String cacheKey = arr[1];
			String tag = arr[2];

			if ("0".equals(res)) {
				showTypeGroup(cacheKey, tag);
			} else {
				// The retry is given the cache key so that it can request the same group again.
				loaderSub1.showRetry(new TypeRowFragmentSearchCallback(this), cacheKey);
			}
		}
	}

	class PlaceLoadTask extends AsyncTask {
		TheTypeRowFragment host = TheTypeRowFragment.this;

		@Override
		protected Object doInBackground(Object... arg0) {
			return loadPlaces((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object o) {
			onLoaded((String) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String loadPlaces(String... params) {
			return TheTypeRowFragment.this.loadPlaces();
		}

		/**
		 * On success, draws the place row; on failure, loader5 offers a retry.
		 */
		protected void onLoaded(String result) {
			super.onPostExecute(result);
			if (!isAdded())
				return;
			if ("0".equals(result)) {
				showPlaces();
			} else {
				loader5.showRetry(new TypeRowFragmentReloadCallback(this));
			}
		}
	}

	class CategoryLoadTask extends AsyncTask {
		TheTypeRowFragment host = TheTypeRowFragment.this;

		@Override
		protected Object doInBackground(Object... arg0) {
			return loadCategories((String[]) arg0);
		}

		@Override
		protected void onPostExecute(Object o) {
			onLoaded((String) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String loadCategories(String... params) {
			return TheTypeRowFragment.this.loadCategories();
		}

		/**
		 * Views are only touched while the fragment is added.
		 */
		protected void onLoaded(String result) {
			super.onPostExecute(result);
			if (!isAdded())
				return;
			if ("0".equals(result)) {
				filterCategories();
			} else {
				loaderSub4.showRetry(new TypeRowFragmentLoadCallback(this));
			}
		}
	}
	
	/**
	 * Runs on the background thread. It returns "1" when the client gives null or parsing throws,
	 * and typeItems then keeps its previous value. On success it replaces typeItems and returns
	 * "0".
	 */
	public String loadTypeItems() {
		String result = "1";
		String typeJson = api.getCategory(getActivity(), typeCacheKey, typeCacheKey);
		if (typeJson == null)
			return result;
		try {
			typeItems = CategoryTag.obetainArrayFromJson(typeJson);
		} catch (Exception e) {
			return result;
		}
		result = "0";
		return result;
	}

	/**
	 * Expects a JSON object whose "place" value holds an array of objects with placeTitle and
	 * placeId. getString returns that array's text, which is then parsed again.
	 */
	public String loadPlaces() {
		String result = "1";
		String typeJson = api.getPlacesByPageId(getActivity(), "1014");
		String typeInfo;
		if (typeJson == null)
			return result;
		try {
			JSONObject jItem = new JSONObject(typeJson);
			typeInfo = jItem.getString("place");
			JSONArray placeArray = new JSONArray(typeInfo);
			JSONObject placeObj;
			for (int i = 0; i < placeArray.length(); i++) {
				placeObj = new JSONObject(placeArray.get(i).toString());
				RowItem placeItem = new RowItem();
				placeItem.name = placeObj.getString("placeTitle");
				placeItem.id = placeObj.getString("placeId");
				// Entries are appended to the existing list, so any added before an exception stay
				// in it even though "1" is returned.
				placeItems.add(placeItem);
			}
			// 在列表头添加全部浏览
			RowItem placeItem = new RowItem();
			placeItem.name = "全部";
			placeItems.add(0, placeItem);
		} catch (Exception e) {
			return result;
		}
		result = "0";
		return result;
	}

	/**
	 * Always returns "status,cacheKey,tag", so TypeGroupTask can learn which group finished even
	 * when the load failed. On success the list is stored in one of the two maps, chosen by tag.
	 */
	public String loadTypeGroup(String cacheKey, String tag) {
		String result = "1";
		String typeJson = api.getCategory(getActivity(), cacheKey, cacheKey);
		if (typeJson == null)
			return result + "," + cacheKey + "," + tag;
		try {
			List<CategoryTag> categories = CategoryTag.obetainArrayFromJson(typeJson);
			if ("0".equals(tag))
				typeItemsByKey.put(cacheKey, categories);
			else
				secondTypeItemsByKey.put(cacheKey, categories);
		} catch (Exception e) {
			return result + "," + cacheKey + "," + tag;
		}
		result = "0";
		return result + "," + cacheKey + "," + tag;
	}

	/**
	 * Draws the type row, then starts the place fetch only when no places are held yet; this is
	 * what makes places load after types.
	 */
	public void showLoadedTypes() {
		if (typeItems != null) {
			addTypeItems(typeItems);

		}
		if (placeItems == null || placeItems.size() == 0) {
			placeItems = new ArrayList<RowItem>();
			PlaceLoadTask pt = new PlaceLoadTask();
			pt.execute(new String[0]);
		}
	}
	
	public void showPlaces() {
		if (placeItems != null) {
			addPlaceItems(placeItems);
		}
	}

	/**
	 * Clears the grid before drawing, so that switching groups replaces the old entries. The
	 * lookup always uses typeItemsByKey, whatever the tag.
	 */
	public void showTypeGroup(String cacheKey, String tag) {
		contentLayout1.removeAllViews();
		contentLayout1.setVisibility(View.VISIBLE);
		showGridItems(typeItemsByKey.get(cacheKey), tag);
	}

	/**
	 * Same null and parse handling as loadTypeItems, but with secondTypeCacheKey, and the result
	 * goes into secondTypeItems.
	 */
	public String loadSecondTypeItems() {
		String result = "1";
		String typeJson = api.getCategory(getActivity(), secondTypeCacheKey, secondTypeCacheKey);
		if (typeJson == null)
			return result;
		try {
			secondTypeItems = CategoryTag.obetainArrayFromJson(typeJson);
		} catch (Exception e) {
			return result;
		}
		result = "0";
		return result;
	}

	/**
	 * Replaces categoryItems only after a successful parse; returns "0" on success and "1"
	 * otherwise.
	 */
	public String loadCategories() {
		String result = "1";
		String typeJson = api.getFigures(getActivity());
		if (typeJson == null)
			return result;
		try {
			categoryItems = CategoryItem.obetainArrayFromJson(typeJson);
		} catch (Exception e) {
			return result;
		}
		result = "0";
		return result;
	}
	
	/**
	 * Exact, case-sensitive match of each item's acronym name against acronymFilter. When nothing
	 * matches, the grid shows the no-content view instead.
	 */
	public void filterCategories(){
		loaderSub4.hideAll();
		CategoryItem item;
		List<CategoryItem> results = new ArrayList<CategoryItem>();
		for(int i=0; i<categoryItems.size(); i++){
			item = categoryItems.get(i);
			if(acronymFilter.equals(item.getAcronymName())){
				results.add(item);
			}
		}
		if(results.size()==0){
			showNoContent(contentLayout4);
		} else {
			showCategoryItems(results);
		}
	}

	/**
	 * Parses the single-frame list into cachedItemsOne. It returns "1" if parsing throws, and the
	 * field then keeps its earlier value.
	 */
	public String loadStyles() {
		String result = "1";
		String cacheJson = api.getSingleFrames(getActivity());
		try {
			cachedItemsOne = Category.parseCategories(cacheJson);
		} catch (Exception e) {
			return result;
		}
		result = "0";
		return result;
	}

	/**
	 * Same as loadStyles, but for the multiple-frame list, and the result goes into
	 * cachedItemsTwo.
	 */
	public String loadExtraStyles() {
		String result = "1";
		String cacheJson = api.getMultipleFrames(getActivity());
		try {
			cachedItemsTwo = Category.parseCategories(cacheJson);
		} catch (Exception e) {
			return result;
		}
		result = "0";
		return result;
	}
}
