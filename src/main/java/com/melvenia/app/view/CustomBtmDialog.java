/*
 * Configures a dialog through chainable setters that only store texts, listeners, items, adapters
 * and views in fields; nothing is built until createImpl inflates the btm_dialog layout, wires
 * each panel and installs the result as the content view. The setup calls run in a fixed order:
 * the button panel first, because the content panel reads its visibility, then content, list,
 * custom view, title and header, each hiding its part when its field is empty. View fields stay
 * null until createImpl runs, so getChecked, setTitleText and getListView depend on it having run.
 * Item rows come from the nested adapter, which reports clicks through IOnClickItemListener into
 * the dialog's OnDialogButtonClick.
 */
package com.melvenia.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.utils.AppUtil;

public class CustomBtmDialog extends Dialog {
	
	protected LinearLayout mHeaderPanel;
	
	protected LinearLayout mTitlePanel;
	
	protected ImageView mIconImageView;
	
	protected TextView mTitleTextView;
	
	protected LinearLayout mContentPanel;
	
	protected TextView mMessageTextView;
	
	protected CheckBox mCheckBox;
	
	protected ScrollView mMessagePanel;
	
	protected LinearLayout mButtonPanel;
	
	protected Button mPositiveButton;
	
	protected Button mNegativeButton;
	
	protected Button mNeutralButton;
	
	protected View mDividerLeftView;
	
	protected View mDividerRightView;
	
	protected ListView mListView;
	
	/**
	 * Item labels from setItems or setSingleChoiceItems; null or empty means no built-in adapter
	 * is made and, without a supplied adapter, the list is hidden.
	 */
	protected CharSequence[] mItems;
	
	protected boolean mIsSingleChoice;
	
	/**
	 * Row drawn as checked in single-choice mode; it is handed straight to the adapter, so a value
	 * outside the item range checks no row.
	 */
	protected int mCheckedItemIndex;
	
	/**
	 * Read only in single-choice mode: plain item lists always dismiss after an item click,
	 * single-choice lists only when this is true.
	 */
	protected boolean mDismissOnClick;
	
	protected View mHeaderView;
	
	protected View mCustomView;
	
	/**
	 * mAdapter is what the ListView finally receives; mSingleChoiceAdapter holds a caller-supplied
	 * adapter that, when set, replaces any adapter built from mItems.
	 */
	protected ListAdapter mAdapter;
	protected ListAdapter mSingleChoiceAdapter;

	/**
	 * -1 means unset; the plain-list path uses a custom row only when both layout and text view
	 * ids are zero or more, while the single-choice path replaces each default only when its id is
	 * above zero.
	 */
	protected int mItemResourceId = -1;
	protected int mItemTextViewId = -1;
	protected int mItemRadioId = -1;
	
	/**
	 * Shared by all three buttons: when true, each button click dismisses the dialog after calling
	 * its listener.
	 */
	protected boolean mDismissOnBtnClick = true;
	/*
	 * button listener
	 */
	protected OnDialogButtonClick mPositiveButtonListener;
	
	protected OnDialogButtonClick mNegativeButtonListener;
	
	protected OnDialogButtonClick mNeutralButtonListener;
	
	protected OnDialogButtonClick mItemListener;
	
	protected CompoundButton.OnCheckedChangeListener mCheckListener;
	
	/*
	 * 弹出框
	 */
	protected Drawable mIcon;
	
	protected CharSequence mTitleText;
	
	protected CharSequence mMessageText;
	
	protected CharSequence mCheckText;
	
	protected CharSequence mPositiveText;
	
	protected CharSequence mNegativeText;
	
	protected CharSequence mNeutralText;
	
	/**
	 * Saved only by the two-argument constructor and later passed by setupWindowParams as the
	 * window animation resource; it stays 0 with the one-argument constructor.
	 */
	protected int mTheme;
	
	public CustomBtmDialog(Context context) {
		super(context);
	}
	
	public CustomBtmDialog(Context context, int theme) {
		super(context, theme);
		mTheme = theme;
	}
	
    /**
     * setLayoutParams用于设备dialog的高宽
     * @param w
     * @param h
     */
    public void setLayout(int w, int h) {
    	getWindow().setLayout(w,h);
	}
    
    /**
     * window animation style
     * @param resId
     */
    public void setAnimStyle(int resId){
    	// Skips the call when there is no window; setLayout has no such check.
    	if (getWindow() != null) {
			getWindow().setWindowAnimations(resId);
		}
    }
	
	/*
	 * 头部
	 */
	
	public CustomBtmDialog setIcon(int resId) {
		// getDrawable logs and returns null for an unknown id, and a null icon later hides the
		// icon view.
		mIcon = getDrawable(getContext(), resId);
		return this;
	}
	
	public CustomBtmDialog setIcon(Drawable icon) {
		mIcon = icon;
		return this;
	}
	
	/**
	 * The int and CharSequence overloads override Dialog's and return void; only the String
	 * overload chains. All three just store text that createImpl reads, so after show the visible
	 * title changes only through setTitleText.
	 */
	public void setTitle(int resId) {
		mTitleText = getText(getContext(), resId);
	}
	
	public void setTitle(CharSequence text) {
		mTitleText = text;
	}
	
	public CustomBtmDialog setTitle(String text) {
		mTitleText = text;
		return this;
	}
	
	public CustomBtmDialog setMessage(int resId) {
		mMessageText = getText(getContext(), resId);
		return this;
	}
	
	public CustomBtmDialog setMessage(CharSequence text) {
		mMessageText = text;
		return this;
	}

	public CustomBtmDialog setCheckText(int resId) {
		return setCheckText(getText(getContext(), resId));
	}
	
	public CustomBtmDialog setCheckText(CharSequence text) {
		mCheckText = text;
		return this;
	}
	
	public CustomBtmDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
		mCheckListener = listener;
		return this;
	}
	
	/**
	 * Reads the checkbox view, which exists only after createImpl; before that mCheckBox is null.
	 */
	public boolean getChecked() {
		return mCheckBox.isChecked();
	}
	
	public CustomBtmDialog setHeaderView(View view) {
		mHeaderView = view;
		return this;
	}
	
	/**
	 * Only stores the view; setupCustomView later clears the content panel's children and adds
	 * this view.
	 */
	public void setContentView(View view) {
		mCustomView = view;
	}
	
	/**
	 * Inflates with a null parent, so the root's own layout params are not applied;
	 * setupCustomView gives it full width and wrap height instead.
	 */
	public void setContentView(int layoutResID) {
		setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
	}
	
	/**
	 * Empty override, so a view passed with explicit params is ignored and never shown.
	 */
	@Deprecated
	@Override
	public void setContentView(View view, LayoutParams params) {
	}
	
	/*
	 * Button
	 */
	
	public CustomBtmDialog setPositiveButton(int textId, OnDialogButtonClick listener) {
		// A failed text lookup stores null, and setupButtonPanel then hides this button.
		mPositiveText = getText(getContext(), textId);
		mPositiveButtonListener =  listener;
		return this;
	}
	
	public CustomBtmDialog setPositiveButton(CharSequence text, OnDialogButtonClick listener) {
		mPositiveText = text;
		mPositiveButtonListener =  listener;
		return this;
	}
	
	public CustomBtmDialog setNegativeButton(int textId, OnDialogButtonClick listener) {
		mNegativeText = getText(getContext(), textId);
		mNegativeButtonListener = listener;
		return this;		
	}
	
	public CustomBtmDialog setNegativeButton(CharSequence text, OnDialogButtonClick listener) {
		mNegativeText = text;
		mNegativeButtonListener = listener;
		return this;		
	}
	
	public CustomBtmDialog setNeutralButton(int textId, OnDialogButtonClick listener) {
		mNeutralText = getText(getContext(), textId);
		mNeutralButtonListener = listener;
		return this;		
	}
	
	public CustomBtmDialog setNeutralButton(CharSequence text, OnDialogButtonClick listener) {
		mNeutralText = text;
		mNeutralButtonListener = listener;
		return this;		
	}
	
	/*
	 * Item
	 */
	
	public CustomBtmDialog setItems(int arrayId, OnDialogButtonClick listener) {
		// getTextArray returns null on a failed lookup, which leaves no item adapter.
		mItems = getTextArray(getContext(), arrayId);
		mItemListener = listener;
		return this;
	}
	
	public CustomBtmDialog setItems(CharSequence[] items, OnDialogButtonClick listener) {
		mItems = items;
		mItemListener = listener;
		return this;
	}
	
	public CustomBtmDialog setItems(int arrayId, int layoutResourceId, int textViewResourceId, OnDialogButtonClick listener) {
		mItems = getTextArray(getContext(), arrayId);
		mItemListener = listener;
		mItemResourceId = layoutResourceId;
		mItemTextViewId = textViewResourceId;
		return this;
	}
	
	public CustomBtmDialog setItems(CharSequence[] items, int layoutResourceId, int textViewResourceId, OnDialogButtonClick listener) {
		mItems = items;
		mItemListener = listener;
		mItemResourceId = layoutResourceId;
		mItemTextViewId = textViewResourceId;
		return this;
	}
	
	public CustomBtmDialog setSingleChoiceItems(int arrayId, int checkedItem, OnDialogButtonClick listener) {
		// Unlike the other resource overloads this reads the array directly, so an unknown id
		// throws instead of logging; mDismissOnClick keeps whatever value it had.
		mItems = getContext().getResources().getTextArray(arrayId);
		mItemListener = listener;
		mCheckedItemIndex = checkedItem;
		mIsSingleChoice = true;
		return this;
	}
	
	public CustomBtmDialog setSingleChoiceItems(CharSequence[] items, int checkedItem, OnDialogButtonClick listener) {
		// Delegates with dismissOnClick false, so item clicks leave the dialog open.
		setSingleChoiceItems(items, checkedItem, false, listener);
		return this;
	}
	
	public CustomBtmDialog setSingleChoiceItems(CharSequence[] items, int checkedItem, boolean dismissOnClick, OnDialogButtonClick listener) {
		mItems = items;
		mItemListener = listener;
		mCheckedItemIndex = checkedItem;
		mIsSingleChoice = true;
		mDismissOnClick = dismissOnClick;
		return this;
	}
	
	/**
	 * How each id is applied depends on the list mode; see the id checks in setupListView.
	 */
	public CustomBtmDialog setItemsId(int itemResId, int itemTextViewId, int itemRadioId){
		mItemResourceId = itemResId;
		mItemTextViewId = itemTextViewId;
		mItemRadioId = itemRadioId;
		return this;
	}
	
	/**
	 * A supplied adapter takes precedence over any items set earlier; setupListView installs it in
	 * place of a built one.
	 */
	public CustomBtmDialog setItems(ListAdapter adapter) {
		mSingleChoiceAdapter = adapter;
		return this;
	}
	
	public CustomBtmDialog setItems(ListAdapter adapter, OnDialogButtonClick listener) {
		mSingleChoiceAdapter = adapter;
		mItemListener = listener;
		return this;
	}
	
	/**
	 * createImpl用于创建dialog，并显示隐藏相应内容
	 */
	protected CustomBtmDialog createImpl(){
		// Inflated against the decor view without attaching, so the layout root gets layout params
		// from that parent while super.setContentView does the attaching.
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.btm_dialog, (ViewGroup)getWindow().getDecorView(), false);
        // The layout root must be a BtmDialogViewContainer, or this cast throws.
        BtmDialogViewContainer dialogViewContainer = (BtmDialogViewContainer) contentView;
        // Uses the platform long animation time when window animations are enabled, otherwise 100.
        long duration = AppUtil.isWindowAnimationEnabled(getContext())
        		? getContext().getResources().getInteger(
        	            android.R.integer.config_longAnimTime) : 100;
        dialogViewContainer.setEnterAnimationDuration(duration);
        // Buttons go first because setupContentPanel checks whether the button panel is gone to
        // pin itself to the bottom.
        setupButtonPanel(contentView);
        setupContentPanel(contentView);
        setupListView(contentView);
        // Runs after setupContentPanel, so the message and checkbox views are already looked up
        // before the content panel's children are cleared.
        setupCustomView(contentView);
        setupTitlePanel(contentView);
        setupHeaderView(contentView);
		// Goes through Dialog's own method, since this class's setContentView overloads only store
		// a view.
		super.setContentView(contentView);
		setupWindowParams();
		return this;
	}
	
	private void setupWindowParams(){
		setAnimStyle(mTheme);
		// Width is 80% of the display width: on a 1080-pixel-wide display, 1080 * 0.8 = 864.0,
		// cast to 864.
		setLayout((int) (getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.8), LayoutParams.WRAP_CONTENT);
	}
	
	private void setupTitlePanel(View view) {
		mHeaderPanel = (LinearLayout) view.findViewById(R.id.header_panel);
		mTitlePanel = (LinearLayout) view.findViewById(R.id.title_panel);
		mIconImageView = (ImageView) view.findViewById(R.id.icon);
		mTitleTextView = (TextView) view.findViewById(R.id.title);
		
		if (mIcon != null) {
			mIconImageView.setImageDrawable(mIcon);
		} else {
			mIconImageView.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(mTitleText)) {
			mTitleTextView.setText(mTitleText);
		} else {
			// Without a title the whole title panel is hidden, even when an icon was set.
			mTitlePanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Updates the visible title after creation; mTitleTextView is null before createImpl, empty
	 * text is ignored, and a title panel hidden at creation stays hidden.
	 */
	public void setTitleText(String title){
		if (!TextUtils.isEmpty(title)) {
			mTitleText = title;
			mTitleTextView.setText(mTitleText);
		}
	}
	
	private void setupContentPanel(View view) {
		mContentPanel = (LinearLayout) view.findViewById(R.id.content_panel);
		mMessageTextView = (TextView) view.findViewById(R.id.message);
		mMessagePanel = (ScrollView) view.findViewById(R.id.message_panel);
		
		if (!TextUtils.isEmpty(mMessageText)) {
			mMessageTextView.setText(mMessageText);
		} else {
			mMessagePanel.setVisibility(View.GONE);
		}
		
		mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
		if (!TextUtils.isEmpty(mCheckText)) {
			mCheckBox.setText(mCheckText);
			mCheckBox.setOnCheckedChangeListener(mCheckListener);
		} else {
			mCheckBox.setVisibility(View.GONE);
		}
		
		// Depends on setupButtonPanel having run first; the cast requires the content panel's
		// parent to be a RelativeLayout.
		if (mButtonPanel.getVisibility() == View.GONE) {
			((RelativeLayout.LayoutParams)mContentPanel.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
	}
	
	private void setupListView(View view) {
		mListView = (ListView) view.findViewById(R.id.lv);
		// Stays null without an item listener, so built adapters still move the checked row on
		// click but report nothing and never dismiss.
		IOnClickItemListener listener = null;
		if (mItemListener != null) {
			listener = new IOnClickItemListener() {
				
				@Override
				public void onClickItem(View v, int position) {
					mItemListener.onClick(CustomBtmDialog.this, v, position);
					// Plain lists always dismiss after a click; single-choice lists dismiss only
					// when mDismissOnClick is set.
					if (!mIsSingleChoice || mDismissOnClick) {
						CustomBtmDialog.this.dismiss();
					}
				}
			};
		}
		if (null != mItems && mItems.length > 0) {
			if (!mIsSingleChoice) {
				// Both ids must be set to use a custom row; otherwise the default row layout is
				// used, and the radio id applies only when above zero.
				if (mItemResourceId >= 0 && mItemTextViewId >= 0) {
					ItemAdapter adapter = new ItemAdapter(getContext(), mItems, mItemResourceId, mItemTextViewId, listener);
					if(mItemRadioId > 0){
						adapter.mRadioButtonResourceId = mItemRadioId;
					}
					mAdapter = adapter;
				}else{
					mAdapter = new ItemAdapter(getContext(), mItems, listener);
				}
			} else if(null == mSingleChoiceAdapter){
				ItemAdapter adapter = new ItemAdapter(getContext(), mItems, mCheckedItemIndex, true, listener);
				// Here each id replaces its default only when above zero, whereas the plain path
				// also accepts zero.
				if(mItemResourceId > 0){
					adapter.mLayoutResourceId = mItemResourceId;
				}
				if (mItemTextViewId > 0) {
					adapter.mTextViewResourceId = mItemTextViewId;
				}
				if(mItemRadioId > 0){
					adapter.mRadioButtonResourceId = mItemRadioId;
				}
				
				mAdapter = adapter;
			}
		}
		
		// A supplied adapter replaces any built one; its clicks go through the ListView item
		// listener, which calls mItemListener but never dismisses.
		if(null != mSingleChoiceAdapter){
			mAdapter = mSingleChoiceAdapter;
			if(null != mItemListener){
				mListView.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mItemListener.onClick(CustomBtmDialog.this, view, position);
					}
				});
			}
		}
		mListView.setAdapter(mAdapter);
		// With neither items nor a supplied adapter the list view is hidden.
		if (null == mAdapter) {
			mListView.setVisibility(View.GONE);
		}
	}
	
	private void setupButtonPanel(View view) {
		mPositiveButton = (Button) view.findViewById(R.id.btn_positive);
		mNegativeButton = (Button) view.findViewById(R.id.btn_negative);
		mNeutralButton = (Button) view.findViewById(R.id.btn_neutral);
		
		mDividerLeftView = (View) view.findViewById(R.id.view_divider_left);
		mDividerRightView = (View) view.findViewById(R.id.view_divider_right);
		
		mButtonPanel = (LinearLayout) view.findViewById(R.id.button_panel);
		
		// show1, show2 and show3 record whether the positive, negative and neutral buttons have
		// text; a button without text is hidden.
		boolean show1 = false;
		boolean show2 = false;
		boolean show3 = false;
		if (!TextUtils.isEmpty(mPositiveText)) {
			show1 = true;
			mPositiveButton.setText(mPositiveText);
			mPositiveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener may be null; the click then only dismisses, and only when
					// mDismissOnBtnClick is set.
					if (null != mPositiveButtonListener) {
						mPositiveButtonListener.onClick(CustomBtmDialog.this, v, BUTTON_POSITIVE);
					}
					if(mDismissOnBtnClick){
						CustomBtmDialog.this.dismiss();
					}
				}
			});
		} else {
			mPositiveButton.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(mNegativeText)) {
			show2 = true;
			mNegativeButton.setText(mNegativeText);
			mNegativeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (null != mNegativeButtonListener) {
						mNegativeButtonListener.onClick(CustomBtmDialog.this, v, BUTTON_NEGATIVE);
					}
					if(mDismissOnBtnClick){
					CustomBtmDialog.this.dismiss();
					}
				}
			});
		} else {
			mNegativeButton.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(mNeutralText)) {
			show3 = true;
			mNeutralButton.setText(mNeutralText);
			mNeutralButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (null != mNeutralButtonListener) {
						mNeutralButtonListener.onClick(CustomBtmDialog.this, v, BUTTON_NEUTRAL);
					}
					if(mDismissOnBtnClick){
					CustomBtmDialog.this.dismiss();
					}
				}
			});
		} else {
			mNeutralButton.setVisibility(View.GONE);
		}
		
		// Without the negative button the left divider hides and the right stays only if positive
		// and neutral both show. With it, the right divider hides unless both others show, and the
		// left hides only when neither does; positive plus negative keeps left and hides right.
		if (!show2) {
			mDividerLeftView.setVisibility(View.GONE);
			if (!show3 || !show1) {
				mDividerRightView.setVisibility(View.GONE);
			}
		} else {
			if (show3 != show1 && (!show3 || !show1)) {
				mDividerRightView.setVisibility(View.GONE);
			}
			if (!show3 && !show1) {
				mDividerRightView.setVisibility(View.GONE);
				mDividerLeftView.setVisibility(View.GONE);
			}
		}
		
		// The panel hides only when no button has text; setupContentPanel then pins the content
		// panel to the parent's bottom.
		if (show2 || show1 || show3) {
			
		} else {
			mButtonPanel.setVisibility(View.GONE);
		}
	}
	
	private void setupHeaderView(View view){
		if(mHeaderView != null){
			// Existing children of the header panel are removed so the supplied view is its only
			// child.
			mHeaderPanel.removeAllViews();
			mHeaderPanel.setVisibility(View.VISIBLE);
			// The view's own layout params are kept when present; otherwise it gets full width and
			// wrap height.
			ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
			if(null == params){
				params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			mHeaderPanel.addView(mHeaderView, params);
		}
	}
	
	private void setupCustomView(View view){
		if(null != mCustomView){
			// Forces the content panel visible and clears its existing children before adding the
			// custom view.
			mContentPanel.setVisibility(View.VISIBLE);
			mContentPanel.removeAllViews();
			mContentPanel.addView(mCustomView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	/**
	 * Returns null on a null context or a failed lookup, logging the exception; callers treat null
	 * as empty text.
	 */
	private CharSequence getText(Context context, int id) {
		CharSequence text = null;
		if(null != context){
			try {
				text = context.getText(id);
			} catch (Exception e) {
				Log.e("test", "getText exception: "+ e.getMessage());
			}
		}
		return text;
	}
	
	private CharSequence[] getTextArray(Context context, int id) {
		CharSequence[] textArr = null;
		if(null != context){
			try {
				textArr = context.getResources().getTextArray(id);
			} catch (Exception e) {
				Log.e("test", "getTextArray exception: "+ e.getMessage());
			}
		}
		return textArr;
	}
	
	/**
	 * Same null-on-failure contract as the text helpers, but public.
	 */
	public Drawable getDrawable(Context context, int id) {
		Drawable drawable = null;
		if(null != context){
			try {
				drawable = context.getResources().getDrawable(id);
			} catch (Exception e) {
				Log.e("test", "getDrawable exception: "+ e.getMessage());
			}
		}
		return drawable;
	}
	
	/**
	 * Renders one row per item: the label from toString and an optional radio button checked when
	 * its position equals mCheckedItem. Each clickable part of a row carries its position as a tag
	 * and shares one click listener.
	 */
	private static class ItemAdapter<T> extends BaseAdapter {
		
		private Context mContext;
		
		private T[] mItems;
		
		/**
		 * Set by the constructor and overwritten by every click, so the checked row follows the
		 * last click.
		 */
		int mCheckedItem = -1;
		
		/** 是否为single选择
		 * 
		 */
		private boolean mIsSingleChoice;
		
		private static final int DEFAULT_RESOURCE_ID = R.layout.dialog_list_item;
		private static final int DEFAULT_TEXTVIEW_ID = R.id.text1;
		private static final int DEFAULT_RADIO_BUTTON_ID = R.id.radio_button;
		
		private int mLayoutResourceId = DEFAULT_RESOURCE_ID;
		
		private int mTextViewResourceId = DEFAULT_TEXTVIEW_ID;
		
		private int mRadioButtonResourceId = DEFAULT_RADIO_BUTTON_ID;
		
		IOnClickItemListener mListener;
		
		/**
		 * Delegates to the custom-id constructor, so mCheckedItem stays -1 and single choice is
		 * off.
		 */
		public ItemAdapter(Context context, T[] objects, IOnClickItemListener listener) {
			this(context, objects, DEFAULT_RESOURCE_ID, DEFAULT_TEXTVIEW_ID, listener);
				
		}

		/**
		 * Keeps the default layout, text and radio ids, which setupListView may overwrite field by
		 * field afterwards.
		 */
		public ItemAdapter(Context context, T[] objects, int checkedItem, boolean isSingleChoice, 
				IOnClickItemListener listener) {
			mContext = context;
			mItems = objects;
			mCheckedItem = checkedItem;
			mIsSingleChoice = isSingleChoice;
			mListener = listener;
		}
		
		/** 非单选构造函数
		 * @param context
		 * @param objects
		 * @param layoutResourceId
		 * @param textViewResId
		 * @param listener
		 */
		public ItemAdapter(Context context, T[] objects, int layoutResourceId, int textViewResId, IOnClickItemListener listener) {
			mContext = context;
			mLayoutResourceId = layoutResourceId;
			mTextViewResourceId = textViewResId;
			mItems = objects;
			mIsSingleChoice = false;
			mListener = listener;
		}
		
		private View.OnClickListener mItemListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag set in getView is the row position; storing it and notifying redraws
				// every row's radio state before the listener runs.
				int position = (Integer) v.getTag();
				mCheckedItem = position;
				notifyDataSetChanged();
				if(mListener != null){
					mListener.onClickItem(v, position);
				}
			}
		};
		
		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.length;
		}

		@Override
		public Object getItem(int position) {
			return mItems == null ? null : mItems[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			
			// Rows are recycled, so visibility, checked state, tags and listeners are reset on
			// each call instead of relying on freshly inflated defaults.
			if (null == convertView) {
				view = LayoutInflater.from(mContext).inflate(mLayoutResourceId, parent, false);
			} else {
				view = convertView;
			}
			
			TextView tv = (TextView) view.findViewById(mTextViewResourceId);
			// The row layout must contain the text view id, or this throws.
			tv.setText(mItems[position].toString());
			
			View radioButton = view.findViewById(mRadioButtonResourceId);
			if (radioButton != null) {
				if (!mIsSingleChoice) {
					radioButton.setVisibility(View.GONE);
				}else{
					radioButton.setVisibility(View.VISIBLE);
					// Only a real RadioButton gets a checked state; any other view with that id is
					// just shown.
					if(radioButton instanceof RadioButton){
						if (mCheckedItem == position) {
							((RadioButton)radioButton).setChecked(true);
						} else {
							((RadioButton)radioButton).setChecked(false);
						}
					}
				}
				radioButton.setTag(position);
				radioButton.setOnClickListener(mItemListener);
			}
			
			// An optional view with id root makes the whole row clickable.
			View rootView = view.findViewById(R.id.root);
			if(rootView != null){
				rootView.setTag(position);
				rootView.setOnClickListener(mItemListener);
			}
			tv.setTag(position);
			tv.setOnClickListener(mItemListener);
			
			return view;
		}
		
	}
	
	public interface OnDialogButtonClick {
	    /**
	     * This method will be invoked when a button or an item in the dialog is clicked.
	     * 
	     * @param dialog the dialog that received the click
	     * @param which the button that was clicked (e.g.
	     *            {@link DialogInterface#BUTTON_POSITIVE}) or the position of the
	     *            item clicked
	     * @param listView the view that was clicked
	     */
	    void onClick(DialogInterface dialog, View listView, int which);
	}
	
	/**
	 * Bridges adapter clicks to the dialog; the dialog's wrapper adds the dismissal rule.
	 */
	public interface IOnClickItemListener{
		void onClickItem(View v, int position);  
	}
	
	/**
	 * Null until createImpl has run.
	 */
	public ListView getListView(){
		return mListView;
	}
	
	/**
	 * Applies to all three buttons and also affects later clicks after show, since each click
	 * handler reads the field when clicked.
	 */
	public void setDismissOnBtnClick(boolean state){
		mDismissOnBtnClick =  state;
	}
}
