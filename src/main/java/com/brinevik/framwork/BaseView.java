/*
 * Base for a screen that wraps a subclass content layout with a title bar, a loading panel, a
 * reload panel and a no-data panel. The caller must pass the root view to setView, then call
 * init(). init() inflates the base stubs and the subclass layout, then calls setTitle, findViews
 * and setListensers in that order. The title bar in rlTitle is built either from fixed title
 * layouts or from a flexible list of nav and menu items. setState switches which panel is visible.
 * Key events enter through dispatchKeyEvent and reach the overridable handle*Pressed hooks.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.brinevik.android.R;
import com.brinevik.android.titlebar.IconTextTitleItem;
import com.brinevik.android.titlebar.ImageTitleItem;
import com.brinevik.android.titlebar.TextTitleItem;
import com.brinevik.android.titlebar.TitleItem;
import com.brinevik.android.titlebar.ViewTitleItem;
import com.brinevik.framwork.widget.ScrollForeverTextView;

import java.util.ArrayList;

/**
 * Subclasses supply the content layout and the response, view-lookup, listener and title steps.
 * Every view lookup goes through the view set by setView, so setView must run before init().
 */
public abstract class BaseView implements KeyEvent.Callback{
	/**
	 * Receives forwarded actions in viewActionWithLogin. It stays null when the single-argument
	 * constructor is used.
	 */
	public ICallBack iCallBack = null; 
	protected int layoutId = -1;
	protected View view;
	public Context mContext = null;
	/**
	 * Static, so it is created once from the application context by the first instance and then
	 * shared by all instances.
	 */
	protected static LayoutInflater inflater = null;
	private boolean isInitEnd = false;
	protected ScrollForeverTextView channelTitle;
	private EditText etSearchWord;
	private ImageView ivClear;
	private RelativeLayout rlTitle;
	/**
	 * Selects which action button initTitle and initTitleByCustom build: 1 means an image button,
	 * 2 means a text button. The setTitleWith* methods set it before they build the title.
	 */
	private int btnFlag = 0;//0:none,1:img,2:text
	private String mBtnText = "";
	private int mBtnBackgroundId = 0;
	private View.OnClickListener mOnActionListener = null;
	private View.OnClickListener mOnReloadListener = null;
	protected PopupWindow popupWindow = null;
	private Button btnAction;
	private ImageView line;
	protected ImageButton btnImage = null;
	protected boolean isEdit = false;
	
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Delegates to the one-argument constructor, which does the shared setup, then stores the
	 * callback.
	 */
	public BaseView(Context context, ICallBack callBack) {
		this(context);
		this.iCallBack = callBack;
		imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	protected InputMethodManager imm = null;
	private Handler mHandler = new MessageHandler(this);
	protected boolean isSearch = false;
	
	public BaseView(Context context) {
		this.mContext = context;
		imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(inflater == null){
			inflater = (LayoutInflater)context.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Called while the object is still being constructed, so an override runs before the
		// subclass's own field initializers. The stored listener is attached to the reload panel
		// later, in setBaseListensers.
		mOnReloadListener = getReloadListener();
	}
	
	public abstract void response(int requestId, ResponseBean<?> bean);
	protected abstract int getLayoutId();
	protected abstract void findViews();
	protected abstract void setListensers();
	protected abstract void setTitle();
	
	/**
	 * Routes a key event through KeyEvent.dispatch, which calls back into onKeyDown, onKeyUp or
	 * onKeyLongPress on this view. It uses the decor view's dispatcher state so long presses are
	 * tracked. Requires mContext to be an Activity, because getActivity returns null otherwise.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		View decorView = getActivity().getWindow().getDecorView();
		KeyEvent.DispatcherState state = decorView != null ? decorView.getKeyDispatcherState() : null;
		return event.dispatch(this, state, this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each handled key maps to one hook, and the hook's return value says whether the event
		// was consumed. Any other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return handleBackPressed();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return handleVoiceIncreasePressed();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return handleVoiceDecreasePressed();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return handleHomePressed();
		} else if(keyCode == KeyEvent.KEYCODE_MENU) {
			return handleMenuPressed();
		}
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}
	
	/**
	 * These defaults consume nothing, so the key falls through to normal handling unless a
	 * subclass overrides them.
	 */
	public boolean handleBackPressed() {return false;};
	public boolean handleVoiceIncreasePressed() {return false;};
	public boolean handleVoiceDecreasePressed() {return false;};
	public boolean handleHomePressed() {return false;};
	public boolean handleMenuPressed() {return false;};
    
	/**
	 * With showBack the title is built through the item API with a back arrow and backListener.
	 * Without it, only the padded title text is shown.
	 */
	public void setTitleWithoutButton(String title, boolean showBack, int backDrawableId, View.OnClickListener backListener){
		if(showBack == true){
			setTitleItemsWithBack(backListener, title);
		}else{
			setTitleItemsWithoutIcon(title);
		}
	}
	
    /**
     * The flag, drawable and listener must be stored before initTitle, because initTitle reads
     * them to decide which action button to show.
     */
    public void setTitleWithImageButton(String title, boolean showBack, int backDrawableId, View.OnClickListener backListener, int actionDrawableId, View.OnClickListener actionListener, boolean isEdit){
    	btnFlag = 1;
    	mBtnBackgroundId = actionDrawableId;
    	mOnActionListener = actionListener;
    	this.isEdit = isEdit;
    	initTitle(title, showBack, backDrawableId, backListener);
    }
    
	/**
	 * Returns true when it closed an open search, which lets a back press be consumed. The
	 * channelTitle field is shown again when it has been set.
	 */
	public boolean resetSearch() {
		if(isSearch){
			if(etSearchWord != null){
				etSearchWord.setText("");
			}
			if(channelTitle != null){
				channelTitle.setVisibility(View.VISIBLE);
			}
			if(etSearchWord != null){
				etSearchWord.setVisibility(View.GONE);
			}
			isSearch = false;
			return true;
		}
		return false;
	}
	
	/**
	 * Index last recorded by setCurrentIndex; it starts at 0.
	 */
	private int currentIndex = 0;
	
	/**
	 * Returns whether the index changed. For example, moving from 0 to 2 returns true, and a
	 * second call with 2 returns false.
	 */
	public boolean setCurrentIndex(int index) {
		if(index != currentIndex){
			currentIndex = index;
			return true;
		}
		return false;
	}
    
	/**
	 * rlTitle is only assigned in findBaseViews, so this and the other title lookups need init()
	 * to have run.
	 */
	protected View getTitleView(){
		return rlTitle.getChildAt(0);
	}
	
	/**
	 * 获取索引为index的title nav view<p/>
	 * 仅在使用setTitleNavs(Object... navs)设置title nav时有效
	 * @return 返回指定索引为index的title nav view, 如果不存在返回null
	 */
	protected View getTitleNavView(int index){
		LinearLayout navs = (LinearLayout) rlTitle.findViewById(R.id.title_navs);
		if(navs!=null){
			return navs.getChildAt(index);
		}else{
			return null;
		}
		
	}
	
	protected View findTitleViewById(int id){
		return rlTitle.findViewById(id);
	}
	
	/**
	 * 获取索引为index的title menu view<p/>
	 * 仅在使用setTitleMenus(Object... menus)设置title menu时有效
	 * @return 返回指定索引为index的title menu view, 如果不存在返回null
	 */
	protected View getTitleMenuView(int index){
		LinearLayout menus = (LinearLayout) rlTitle.findViewById(R.id.title_menus);
		if(menus!=null){
			return menus.getChildAt(index);
		}else{
			return null;
		}
		
	}
	/**
	 * 获取指定tag为tag的title menu view<p/>
	 * 仅在使用setTitleMenus(Object... menus)设置title menu时有效
	 * @return 返回指定tag为tag的title menu view, 如果不存在返回null
	 */
	protected View getTitleMenuViewByTag(Object tag){
		LinearLayout menus = (LinearLayout) rlTitle.findViewById(R.id.title_menus);
		if(menus!=null){
			return menus.findViewWithTag(tag);
		}else{
			return null;
		}
	}
	
	protected View getTitleMenuViewById(int id){
		LinearLayout menus = (LinearLayout) rlTitle.findViewById(R.id.title_menus);
		if(menus!=null){
			return menus.findViewById(id);
		}else{
			return null;
		}
	}
	
    /**
     * Marker that setTitleItems uses to split the flat item list into navs on the left and menus
     * on the right.
     */
    public static final TitleItem<View> TITLE_GAP = TitleItem.GAP;
	public static final TitleItem<View> TITLE_IGNORE = TitleItem.IGNORE;
	
    /**
     * If the title_navs container is missing, the title bar is cleared and the title_custom layout
     * is inflated. That layout also holds title_menus, so the later menus call finds its
     * container. Old navs are always removed, and items that are null or have no view are skipped.
     */
    private void setTitleNavsImpl(TitleItem<?>... items){
    	LinearLayout navs = (LinearLayout) rlTitle.findViewById(R.id.title_navs);
		if(navs == null){
			rlTitle.removeAllViews();
			View layout = inflate(R.layout.title_custom ,rlTitle);
			rlTitle.addView(layout);
			navs = (LinearLayout) layout.findViewById(R.id.title_navs);
		}
		
		navs.removeAllViews();
		if(items != null){
			for(TitleItem<?> item : items){
				if(item!=null && item.getView()!=null){
					navs.addView(item.getView());
				}
			}
		}
    }
    
    /**
     * Mirrors setTitleNavsImpl for the title_menus container. A null or empty list just clears the
     * current menus.
     */
    private void setTitleMenusImpl(TitleItem<?>... items){
    	LinearLayout menus = (LinearLayout) rlTitle.findViewById(R.id.title_menus);
		if(menus == null){
			rlTitle.removeAllViews();
			View layout = inflate(R.layout.title_custom ,rlTitle);
			rlTitle.addView(layout);
			menus = (LinearLayout) layout.findViewById(R.id.title_menus);
		}
		
		menus.removeAllViews();
		if(items != null){
			for(TitleItem<?> item : items){
				if(item!=null && item.getView()!=null){
					menus.addView(item.getView());
				}
			}
		}
    }

	/**
	 * Recursively flattens nested Object[] arrays so that forwarded varargs become one level. For
	 * example, (a, [b, [c]]) becomes [a, b, c].
	 */
	private ArrayList<Object> correctToList(Object... items){
    	ArrayList<Object> list = new ArrayList<Object>(items.length);
    	for(int i=0; i<items.length; i++){
    		if(items[i] instanceof Object[]){
    			list.addAll(correctToList((Object[]) items[i]));
    		}else{
    			list.add(items[i]);
    		}
    	}
    	return list;
    }
    private Object[] correctArray(Object... items){
    	return correctToList(items).toArray();
    }
    
	/**
	 * Turns a mixed list into title items. A TitleItem is used as it is. A string resource id or a
	 * CharSequence becomes a text item, a drawable resource id becomes an image item, and a View
	 * is wrapped as a ViewTitleItem. An OnClickListener attaches to the item just before it and
	 * then clears currentItem, so a listener must follow an item. For example, ("Save", listener,
	 * R.drawable.x) gives a clickable text item and then an image item.
	 */
	private TitleItem<?>[] createTitleItems(Object... titles){
		ArrayList<TitleItem<?>> list = new ArrayList<TitleItem<?>>(titles.length);
		TitleItem<?> currentItem = null;
		TextTitleItem textItem;
		ImageTitleItem imgItem;
		
		for(int i=0; i<titles.length; i++){
			Object item = titles[i];
			if(item instanceof TitleItem<?>){
				currentItem = (TitleItem<?>) item;
			}else if(item instanceof Integer){
				int intVal = (Integer) item;
				// An id that does not name a resource makes getResourceTypeName throw
				// Resources.NotFoundException. An id of another resource type leaves currentItem
				// unchanged.
				String resourceType = getResources().getResourceTypeName(intVal);
				if("string".equals(resourceType)){
					String title = getResources().getString(intVal);
					textItem = createTextItem();
					textItem.text(title);
					currentItem = textItem;
				}else if("drawable".equals(resourceType)){
					imgItem = createImageItem();
					imgItem.image(intVal);
					currentItem = imgItem;
				}
			}else if(item instanceof CharSequence){
				textItem = createTextItem();
				textItem.text(item);
				currentItem = textItem;
			}else if(item instanceof View){
				currentItem = new ViewTitleItem((View) item);
			}else if(item instanceof View.OnClickListener){
				currentItem.click((View.OnClickListener)item);
				currentItem = null;
			}
			// The contains check stops an unchanged currentItem from being added twice. This
			// happens when an element matches no branch.
			if(currentItem!=null && !list.contains(currentItem)){
				list.add(currentItem);
			}
		}
		return list.toArray(new TitleItem<?>[list.size()]);
	}
	/**
	 * 设置标题栏右侧按钮
	 * @param menus 可以是TitleItem,String,Integer,View，传入Integer时如果是string资源，将文字显示在标题栏。如果是drawable资源，则将以图片按钮显示在标题栏
	 */
	protected void setTitleMenus(Object... menus){
		setTitleMenusImpl(createTitleItems(menus));
	}
	/**
	 * 用于创建和设置导航按钮，同title menu差不多
	 */
	protected void setTitleNavs(Object... navs){
		setTitleNavsImpl(createTitleItems(navs));
	}

    /**
     * Flattens the items and treats the first TITLE_GAP or Integer 0 as the split point. For
     * example, [back, title, GAP, m1, m2] gives navCount 2 and menusCount 5-2-1=2. Without a gap,
     * navCount equals the length and menusCount is clamped from -1 to 0. Both setters always run,
     * so a list without menus also clears old menus.
     */
    public void setTitleItems(Object... items) {
		items = correctArray(items);

		int navCount = 0;
		int menusCount = 0;

		for (int i = 0; i < items.length; i++) {
			Object item = items[i];
			if (item == TITLE_GAP || (item instanceof Integer && ((Integer) item).intValue() == 0)) {
				break;
			}
			navCount++;
		}

		menusCount = items.length - navCount - 1;
		menusCount = Math.max(0, menusCount);

		Object[] navs = new Object[navCount];
		Object[] menus = new Object[menusCount];
		for (int i = 0; i < navs.length; i++) {
			navs[i] = items[i];
		}
		for (int i = 0; i < menus.length; i++) {
			menus[i] = items[i + navCount + 1];
		}

		setTitleNavs(navs);
		setTitleMenus(menus);
	}

	/**
	 * The caller's items follow the title and become navs unless they contain a gap. The nested
	 * items array is flattened by setTitleItems.
	 */
	public void setTitleItemsWithBack(View.OnClickListener backListener, Object title, Object... items) {
		setTitleItems(
				createImageItem().image(R.drawable.ic_arrow_back_selector).padding(10, 0).click(backListener),
				createTextItem().text(title).textColorRes(R.color.text_primary_inverse).margin(10, 0, 0, 0),
				items
		);
	}

	/**
	 * Same layout with a divider after the arrow and a different title colour. The title item is
	 * returned so the caller can change its text later.
	 */
	public TextTitleItem setTitleItemsWithBackReSet(View.OnClickListener backListener, Object title, Object... items) {
		TextTitleItem item = createTextItem();
		setTitleItems(
				createImageItem().image(R.drawable.ic_arrow_back_selector).padding(10, 0).click(backListener),
				createBackDivider(),
				item.text(title).textColorRes(R.color.text_primary).margin(10, 0, 0, 0),
				items
		);
		return item;
	}

	/**
	 * Uses a BackClickListener built from this view as the back action.
	 */
	public void setTitleItemsWithBack(Object title, Object... items) {
		setTitleItemsWithBack(new BackClickListener(this), title, items);
	}

	/**
	 * Builds the title bar with the given icon as a padded image item, followed by the caller's
	 * items.
	 */
	public void setTitleItemsWithIcon(Object icon, Object... items) {
		setTitleItems(
				createImageItem().image(icon).padding(3, 8, 0, 8),
				items
		);
	}

	public void setTitleItemsWithoutIcon(Object title, Object... items) {
		setTitleItems(
				createTextItem().text(title).padding(20, 0, 0, 0),
				items
		);
	}

	/**
	 * The -2 and -1 passed in equal the values of WRAP_CONTENT and MATCH_PARENT. The background is
	 * defaultTitleMenuBg, which is 0 unless setDefaultTitleMenuBg was called before this item is
	 * created.
	 */
	public ImageTitleItem createImageItem() {
		ImageTitleItem item = new ImageTitleItem(mContext, -2F, -1F);
		item.background(defaultTitleMenuBg).padding(6, 10).margin(3, 0);
		return item;
	}

	public TextTitleItem createTextItem() {
		TextTitleItem item = new TextTitleItem(mContext, -2F, -1F);
		item.textColorRes(R.color.text_primary).textSize(19F);
		return item;
	}

	public TextTitleItem createTextButtonItem() {
		TextTitleItem item = new TextTitleItem(mContext, -2F, -1F);
		item.style(R.style.title_btn_text).gravity(Gravity.CENTER).padding(10, 0);
		return item;
	}

	/**
	 * A 1.5-wide line with vertical margins, used to separate title items.
	 */
	public TitleItem<?> createTitleDividerItem() {
		ImageTitleItem item = new ImageTitleItem(mContext, 1.5f, -1F);
		item.background(R.drawable.line_top);
		item.margin(0, 10);
		return item;
	}

	/**
	 * A thinner 0.6-wide line than createTitleDividerItem, with a right margin. It is used only
	 * after the back arrow in setTitleItemsWithBackReSet.
	 */
	private TitleItem<?> createBackDivider() {
		ImageTitleItem item = new ImageTitleItem(mContext, 0.6f, -1F);
		item.background(R.color.text_sub);
		item.margin(0, 10, 5, 10);
		return item;
	}
	
	/**
	 * Text below an icon in small text. Only the padding differs from the six-argument overload.
	 */
	public IconTextTitleItem createIconTextTitleItem(String text, int iconId) {
    	IconTextTitleItem item = new IconTextTitleItem(mContext, -2F, -1F);
		item.icon(iconId).text(text).textSize(13F).textColorRes(R.color.btn_text_selector_gj).gravity(Gravity.BOTTOM).padding(8, 2, 8, 2).margin(4, 0);
		return item;
	}
	
	public IconTextTitleItem createIconTextTitleItem(String text, int iconId, int padLeft, int padTop, int padRight, int padBottom) {
    	IconTextTitleItem item = new IconTextTitleItem(mContext, -2F, -1F);
    	item.icon(iconId).text(text).textSize(13F).textColorRes(R.color.btn_text_selector_gj).gravity(Gravity.BOTTOM).padding(padLeft, padTop, padRight, padBottom).margin(4, 0);
		return item;
	}
    
    private int defaultTitleMenuBg;
	public void setDefaultTitleMenuBg(int bg) {
		this.defaultTitleMenuBg = bg;
	}

	protected void onTitleItemClick(final View v,final TitleItem<?> item, final int index) {}
    
    /**
     * Replaces everything in the title bar with the given view.
     */
    public void setTitleView(View view){
    	rlTitle.removeAllViews();
    	rlTitle.addView(view);
    }
    
    /**
     * Inflates against rlTitle only to get its layout params; setTitleView then does the
     * attaching.
     */
    public void setTitleView(int layoutId){
    	setTitleView(inflate(layoutId, rlTitle));
    }
    
    /**
     * Stores the text button's label and listener before initTitle reads them, with flag 2
     * selecting the text-button layout.
     */
    public void setTitleWithButton(String title, boolean showBack, int backDrawableId, View.OnClickListener backListener, String btnTxt, View.OnClickListener actionListener){
    	btnFlag = 2;
    	mBtnText = btnTxt;
    	mOnActionListener = actionListener;
    	initTitle(title, showBack, backDrawableId, backListener);
    }
    
    //自定义图片
    public void setTitleWithImageButtonByCustom(View view, boolean showBack, int backDrawableId, View.OnClickListener backListener, int actionDrawableId, View.OnClickListener actionListener, boolean isEdit) {
    	btnFlag = 1;
    	mBtnBackgroundId = actionDrawableId;
    	mOnActionListener = actionListener;
    	this.isEdit = isEdit;
    	initTitleByCustom(view, showBack, backDrawableId, backListener);
    }

	/**
	 * Appends the inflated title to rlTitle; unlike setTitleView, it does not remove existing
	 * children. The back button shows only when showBack is true and a listener is given. A
	 * backDrawableId of -1 keeps the layout's own arrow. The action button appears only if btnFlag
	 * is non-zero and mOnActionListener is not null.
	 */
	private void initTitle(String title, boolean showBack, int backDrawableId, View.OnClickListener backListener) {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View titleView;
		if (btnFlag == 2) {
			titleView = inflater.inflate(R.layout.title_with_back_and_btn, null);
		} else {
			titleView = inflater.inflate(R.layout.title_with_back_and_imgbtn, null);
		}
		rlTitle.addView(titleView, params);
		ImageButton backButton = (ImageButton) titleView.findViewById(R.id.backButton);
		
		if (showBack && backListener != null) {
			backButton.setVisibility(View.VISIBLE);
			if (backDrawableId != -1) {
				backButton.setImageDrawable(mContext.getResources().getDrawable(backDrawableId));
			}
			backButton.setOnClickListener(backListener);
		} else {
			backButton.setVisibility(View.GONE);
		}
		// The title view is kept in the channelTitle field, which resetSearch uses.
		channelTitle = (ScrollForeverTextView) titleView.findViewById(R.id.detailTitle);
		channelTitle.setText(title);
		if (btnFlag != 0) {
			if (mOnActionListener != null) {
				if (btnFlag == 1) {
					btnImage = (ImageButton) titleView.findViewById(R.id.btn_img_action);
                    btnImage.setImageDrawable(mContext.getResources().getDrawable(mBtnBackgroundId));
					btnImage.setVisibility(View.VISIBLE);
					btnImage.setOnClickListener(mOnActionListener);
				} else if (btnFlag == 2) {
					btnAction = (Button) titleView.findViewById(R.id.btn_action);
					line = (ImageView) titleView.findViewById(R.id.line);
					btnAction.setText(mBtnText);
					btnAction.setVisibility(View.VISIBLE);
					btnAction.setOnClickListener(mOnActionListener);
					line.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Like initTitle, but the caller's view fills detailLinear in place of a title text, so
	 * channelTitle is not set here. With flag 1 the text button and its line are hidden. With flag
	 * 2 they are shown, and the image button keeps its layout default.
	 */
	private void initTitleByCustom(View view, boolean showBack, int backDrawableId, View.OnClickListener backListener) {
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		View titleView = inflater.inflate(R.layout.custom_title_with_back_and_btn, null);
		rlTitle.addView(titleView, params);
		ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout detailLinear = (LinearLayout) titleView.findViewById(R.id.detailLinear);
		detailLinear.addView(view, titleParams);
		ImageButton backButton = (ImageButton) titleView.findViewById(R.id.backButton);
		if (showBack && backListener != null) {
			backButton.setVisibility(View.VISIBLE);
			if (backDrawableId != -1) {
				backButton.setImageDrawable(mContext.getResources().getDrawable(backDrawableId));
			}
			backButton.setOnClickListener(backListener);
		} else {
			backButton.setVisibility(View.GONE);
		}
		if (btnFlag != 0 && mOnActionListener != null) {
			btnImage = (ImageButton) titleView.findViewById(R.id.btn_img_action);
			btnAction = (Button) titleView.findViewById(R.id.btn_action);
			line = (ImageView) titleView.findViewById(R.id.line);
			if (btnFlag == 1) {
				btnImage.setImageDrawable(mContext.getResources().getDrawable(mBtnBackgroundId));
				btnImage.setVisibility(View.VISIBLE);
				btnImage.setOnClickListener(mOnActionListener);
				line.setVisibility(View.GONE);
				btnAction.setVisibility(View.GONE);
			} else if (btnFlag == 2) {
				btnAction.setText(mBtnText);
				btnAction.setVisibility(View.VISIBLE);
				btnAction.setOnClickListener(mOnActionListener);
				line.setVisibility(View.VISIBLE);
			}
		}
	}

    

	/**
	 * Describes one extra image button for setTitleWithImageButtons: the view id to give it, its
	 * image resource and its click listener.
	 */
	protected class TitleActionItem {
		
		int id;
		int img;
		View.OnClickListener listener;
		
		public TitleActionItem(int id, int img, View.OnClickListener listener) {
			this.id = id;
			this.img = img;
			this.listener = listener;
		}
		
	}
	
	/**
	 * Replaces the title bar. A backDrawableId of 0 hides the back button, -1 shows it with the
	 * layout's image, and any other value sets that image. The listener is attached in every case.
	 * Each action item is inflated and appended in order with its own id, so findTitleViewById can
	 * find it later.
	 */
	protected void setTitleWithImageButtons(int backDrawableId, View.OnClickListener backListener, String title, TitleActionItem... actionItems) {
		ViewGroup titleView = (ViewGroup)inflater.inflate(R.layout.title_with_imgbtns, rlTitle, false);
		rlTitle.removeAllViews();
		rlTitle.addView(titleView);
		TextView titleText = (TextView) titleView.findViewById(R.id.title);
		titleText.setText(title);
		ImageButton backButton = (ImageButton) titleView.findViewById(R.id.backButton);
		if (backDrawableId == 0) {
			backButton.setVisibility(View.GONE);
		} else if (backDrawableId != -1) {
			backButton.setVisibility(View.VISIBLE);
			backButton.setImageResource(backDrawableId);
		} else {
			backButton.setVisibility(View.VISIBLE);
		}
		backButton.setOnClickListener(backListener);
		
		for (TitleActionItem item : actionItems) {
			
			ImageButton actionButton = (ImageButton)inflater.inflate(R.layout.title_action_item, titleView, false);
			actionButton.setId(item.id);
			actionButton.setImageResource(item.img);
			actionButton.setOnClickListener(item.listener);
			titleView.addView(actionButton);
			
		}
		
	}
	
	/**
	 * Looks up in the view given to setView, so it cannot be used before setView.
	 */
	public View findViewById(final int viewId) {
		return view.findViewById(viewId);
	}
	
	/**
	 * The root only supplies layout params; the caller must add the returned view itself.
	 */
	protected View inflate(int layoutId, ViewGroup root) {
		return inflater.inflate(layoutId, root, false);
	}
	
	public Resources getResources() {
		return mContext.getResources();
	}

	/**
	 * States for setState. STATE_REST reaches the default branch, so it is recorded without
	 * changing any visibility.
	 */
	public static final int STATE_REST = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_COMPLETED = 2;
	public static final int STATE_ERROR = -1;
	/**
	 * Starts at the same value as STATE_ERROR, but no panel changes until setState is called.
	 */
	private int currentState = -1;

	public int getState(){
		return currentState;
	}
	
	/**
	 * Stores the state first, so getState reflects it even for values without a matching branch.
	 */
	public void setState(final int currentState) {
		this.currentState = currentState;
		switch (currentState) {
		case STATE_LOADING :
			setStateLoading();
			break;
		case STATE_COMPLETED :
			setStateCompleted();
			break;
		case STATE_ERROR :
			setStateError();
			break;
		default :
			break;
		}
	}

	/**
	 * The three panels are mutually exclusive; these methods need findBaseViews to have assigned
	 * rlContent, loading and reloadLayout.
	 */
	protected void setStateLoading(){
		rlContent.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
		reloadLayout.setVisibility(View.GONE);
	}
	
	protected void setStateCompleted(){
		rlContent.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.GONE);
	}
	
	protected void setStateError(){
		rlContent.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		reloadLayout.setVisibility(View.VISIBLE);
	}
	
	private ViewGroup mContentHeaderView;

	/**
	 * Finds content_header once and caches it. Each call clears it and inflates the new layout
	 * attached to it.
	 */
	protected void setContentHeader(int layoutId){
		if(mContentHeaderView==null){
			mContentHeaderView = (ViewGroup) findViewById(R.id.content_header);
		}
		mContentHeaderView.removeAllViews();
		inflater.inflate(layoutId, mContentHeaderView);
	}

	protected View rlContent;
	protected ViewGroup loading;
	protected TextView loadingImg;
	protected View reloadLayout;
	protected ImageView reloadImage;
	
	protected ViewGroup noDataLayout;
	private ImageView noDataImageView;
	private TextView noDataTextView;
	
	/**
	 * The order matters: the three panel stubs are inflated first, then the content stub with the
	 * subclass layout, and setTitle runs last because it needs rlTitle. A ViewStub leaves the
	 * hierarchy once inflated, so a second run would find no stubs and fail, and init() must run
	 * only once.
	 */
	private void findBaseViews(){
		setDragToClose(true);
		rlTitle = (RelativeLayout)findViewById(R.id.rlTitle);
		
		ViewStub progressStub = (ViewStub) findViewById(R.id.stub_progress);
		progressStub.inflate();
		loading = (ViewGroup) findViewById(R.id.rlProgressWait);
		loadingImg = (TextView) findViewById(R.id.wait_img);
		
		ViewStub reloadStub = (ViewStub) findViewById(R.id.stub_reload);
		reloadStub.inflate();
		reloadLayout = findViewById(R.id.reload_layout);
		reloadImage = (ImageView) findViewById(R.id.img_reload);
		
		ViewStub noDataStub = (ViewStub) findViewById(R.id.stub_nodata);
		noDataStub.inflate();
		noDataLayout = (ViewGroup) findViewById(R.id.no_data);
		noDataImageView = (ImageView) findViewById(R.id.no_data_image);
		noDataTextView = (TextView) findViewById(R.id.no_data_txt);
		
		// setLayoutResource must precede inflate, or the stub inflates whatever layout it
		// declared.
		layoutId = getLayoutId();
		ViewStub contentStub = (ViewStub) findViewById(R.id.stub_content);
		contentStub.setLayoutResource(layoutId);
		rlContent = contentStub.inflate();
		setTitle();
	}
	
	/**
	 * The default null means the reload panel gets no click listener.
	 */
	protected View.OnClickListener getReloadListener() {
		return null;
	}
	
	private void setBaseListensers() {
		if(mOnReloadListener!=null){
			reloadLayout.setOnClickListener(mOnReloadListener);
		}
	}

	private void initBaseView() {
		findBaseViews();
		setBaseListensers();
	}
	
	/**
	 * When NetworkInfoDP reports no online user, it shows the login_need view and wires login_now
	 * to a LoginClickListener carrying viewId and value. login_need is inflated first if it is
	 * still a stub. When a user is online, it hides that view and forwards the action to
	 * iCallBack, which must then be set.
	 */
	public void viewActionWithLogin(final int viewId, final Object value) {
		boolean isOnline = NetworkInfoDP.isUserOnline();

		View controlLogin = findViewById(R.id.login_need);
		if(!isOnline){
			if(controlLogin instanceof ViewStub){
				ViewStub vstub = (ViewStub)controlLogin;
				controlLogin = vstub.inflate();

			}
			controlLogin.setVisibility(View.VISIBLE);
			controlLogin.findViewById(R.id.login_now).setOnClickListener(new LoginClickListener(this, viewId, value));
		}else{
			controlLogin.setVisibility(View.GONE);
			iCallBack.viewAction(viewId, value);
		}
		
	}
	
	/**
	 * Base views come first, so subclass findViews and setListensers can rely on rlContent,
	 * rlTitle and the panels.
	 */
	public void init() {
		initBaseView();
		findViews();
		setListensers();
	}

	/**
	 * Empty hook; findBaseViews calls it with true during init().
	 */
	public void setDragToClose(boolean isDragToClose) {
		
	}

	public View getView() {
		return view;
	}


	public void setView(View view) {
		this.view = view;
	}
	protected int getContainerLayoutId(){
		return R.layout.view_with_wait_and_reload;
	}

	public void setNoDataImage(int resid){
		noDataImageView.setImageResource(resid);
	}

	public void setNoDataText(String message) {
		noDataTextView.setText(message);
	}
	public void setNoDataText(int resid) {
		noDataTextView.setText(resid);
	}
	/**
	 * AbsListView shows noDataLayout in place of the list whenever its adapter is empty.
	 */
	public void bindNoDataLayout(AbsListView absList){
		absList.setEmptyView(noDataLayout);
	}
	public void unbindNoDataLayout(AbsListView absList){
		absList.setEmptyView(null);
	}
	public View getNoDataLayout() {
		return noDataLayout;
	}

	public ViewGroup getContentLayout(){
		return (ViewGroup)rlContent;
	}
	/**
	 * Throws ClassCastException if the content's layout params are not MarginLayoutParams. The new
	 * margins apply at the next layout pass.
	 */
	protected void resetContentLayoutMargins() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rlContent.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
	}
	public void onDelClick(final View v) {
		
	}
	public void onDelAllDone(ImageButton deleteBtn) {}
	public void onResume() {
		
	}
	
	public void onPause() {
		
	}
	public boolean isInitEnd() {
		return isInitEnd;
	}

	public void setIsInitEnd(final boolean isInitEnd) {
		this.isInitEnd = isInitEnd;
	}
	/**
	 * btnAction is only assigned when a title with a text button was built with a non-null action
	 * listener.
	 */
	protected void setBtnButtonText(String text) {
		btnAction.setText(text);
	}
	protected Button getTextButton(){
		return btnAction;
	}
	public void onNotVisibile() {
	}
	public void clear() {
		
	}
	public void setTitleBarVisibility(int visibility){
		rlTitle.setVisibility(visibility);
	}
	
	/**
	 * Returns null when the context is not an Activity, for example an application context.
	 */
	public Activity getActivity(){
		if(mContext instanceof Activity){
			return (Activity)mContext;
		}
		return null ;
			
	}

}
