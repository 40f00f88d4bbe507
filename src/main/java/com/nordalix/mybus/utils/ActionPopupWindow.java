/*
 * Shows a full-width list popup over an activity, built from maps that each hold an "itemname" and
 * an "itemselected" flag of "1" or "0". The constructor hides the soft keyboard and inflates the
 * layout. It hides the title and either button when their text is empty, then scrolls so the first
 * selected row sits near the middle of the screen. The row, button and touch listeners reach the
 * items list, adapter, multiSelect flag and callback through package-private fields. They rewrite
 * the flags in place and hand that same list to the callback.
 */
package com.nordalix.mybus.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybusfj.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionPopupWindow extends PopupWindow {
	/**
	 * Receives the items list, with its current "itemselected" flags, when the OK button or a
	 * single-select tap closes the popup.
	 */
	RowsCallback callback;
	/**
	 * Shared with the listeners, which cast each entry to HashMap and overwrite its "itemselected"
	 * value in place.
	 */
	List<Map<String, Object>> items;
	boolean multiSelect;
	
	private Activity activity;
	private String title;
	private String positiveText;
	private String negativeText;
	/**
	 * Applied as the layout gravity of each row's name text in the adapter.
	 */
	private int gravity = Gravity.CENTER_VERTICAL;
	ItemAdapter adapter;

	View contentView;
	private TextView titleView;
	private Button positiveButton;
	private Button negativeButton;
	private ListView listView;

	public ActionPopupWindow(Activity activity, RowsCallback callback, List<Map<String, Object>> data,
			String title, boolean multiSelect, String positiveText,
			String negativeText, int gravity) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		this.items = data;
		this.title = title;
		this.multiSelect = multiSelect;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.gravity = gravity;
		// getCurrentFocus can return null, and the resulting NullPointerException is caught so
		// that a popup opened with no focused view still builds.
		try {
			InputMethodManager imm = (InputMethodManager) this.activity
			.getApplicationContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.mylistpopup, null);

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		contentView.setOnTouchListener(new ListPopupTouchListener(this));

		titleView = (TextView) contentView.findViewById(com.nordalix.mybus.R.id.title);
		titleView.setText(title);
		
		ImageView topLine = (ImageView) contentView.findViewById(R.id.iv_topline);
		// A blank title hides both the title text and the line under it; title itself must not be
		// null.
		if (title.trim().equals("")) {
			titleView.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
		}
		
		positiveButton = (Button) contentView
				.findViewById(R.id.positiveButton);
		// An empty label hides the button, but its listener is still attached.
		if (positiveText.equals(""))
			positiveButton.setVisibility(View.GONE);
		else {
			positiveButton.setText(positiveText);
			positiveButton.setVisibility(View.VISIBLE);
		}
		positiveButton.setOnClickListener(new ListPopupOkListener(this));
		negativeButton = (Button) contentView
				.findViewById(R.id.negativeButton);
		if (negativeText.equals(""))
			negativeButton.setVisibility(View.GONE);
		else {
			negativeButton.setText(negativeText);
			negativeButton.setVisibility(View.VISIBLE);
		}
		negativeButton.setOnClickListener(new ListPopupCancelListener(this));
		listView = (ListView) contentView.findViewById(R.id.listview);
		adapter = new ItemAdapter(this.activity);
		listView.setAdapter(adapter);
		setListeners();
		
		// Index of the first row flagged "1", or 0 if none is flagged; a missing flag throws and
		// the outer catch skips the scroll entirely.
		int defaultSelect = 0;
		try {
			for (int i = 0; i < data.size(); i++) {
				HashMap<String, Object> item = (HashMap<String, Object>)data.get(i);
				if (item.get("itemselected").toString().equals("1")) {
					defaultSelect = i;
					break;
				}
			}		
			try {
				// Measures the first row to estimate how many rows fill half the screen; with an
				// empty list this throws and is caught, leaving the raw index.
				View view = adapter.getView(0, null, listView);
				view.measure(0, 0);
				int itemHeight = view.getMeasuredHeight();
				if (itemHeight > 0) {
					DisplayMetrics metrics = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay()
							.getMetrics(metrics);
					// Example: a 1920 px screen with 96 px rows gives 1920/96/2 = 10, so selected
					// row 25 becomes top row 16 and shows near the middle.
					int offset = metrics.heightPixels / itemHeight / 2;
					defaultSelect = defaultSelect - offset + 1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Clamps the top row to the list; for an empty list, size-1 is -1 and the next check
			// raises it to 0.
			if (defaultSelect >= data.size())
				defaultSelect = data.size() - 1;
			if (defaultSelect < 0)
				defaultSelect = 0;
			listView.setSelection(defaultSelect);
			listView.setSelected(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setListeners() {
		listView.setOnItemClickListener(new ListPopupItemClickListener(this));
		listView.setOnItemLongClickListener(new ListPopupItemLongClickListener(this));
	}

	/**
	 * Builds rows from items by position; getItem and getItemId return the position itself, not
	 * the map.
	 */
	class ItemAdapter extends BaseAdapter {
		private Context context;

		public ItemAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		private class ViewHolder {
			public TextView nameText;
			public TextView snippetText;
			public ImageView leftIcon;
			public ImageView rightIcon;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder = null;
			// Inflates and wires a ViewHolder only for a new row; recycled rows reuse the holder
			// stored in their tag.
			if (arg1 == null) {
				holder = new ViewHolder();
				arg1 = LayoutInflater.from(this.context).inflate(
						R.layout.icon_text_icon_item, null);
				
				holder.nameText = (TextView) arg1.findViewById(R.id.itemInfo);
				LinearLayout.LayoutParams llParam = 
						new LinearLayout.LayoutParams(
				        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				llParam.gravity = gravity;
				holder.nameText.setLayoutParams(llParam);
				
				holder.snippetText = (TextView) arg1
						.findViewById(R.id.itemSnippet);
				holder.leftIcon = (ImageView) arg1
						.findViewById(R.id.icon_list_btn_left);
				holder.rightIcon = (ImageView) arg1
						.findViewById(R.id.icon_list_btn_right);
				
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}

			Map<String, Object> item = items.get(arg0);
			// Snippet and left icon are always hidden, so a row shows only the name and a possible
			// checkmark.
			holder.snippetText.setVisibility(View.GONE);
			holder.leftIcon.setVisibility(View.GONE);
			holder.nameText.setText(item.get("itemname").toString());

			// The checkmark icon shows only for a "1" flag; it is hidden otherwise so that
			// recycled rows do not keep a stale mark.
			if (item.get("itemselected").toString().equals("1")) {
				holder.rightIcon.setVisibility(View.VISIBLE);
				holder.rightIcon.setImageResource(R.drawable.item_select);
			} else {
				holder.rightIcon.setVisibility(View.GONE);
			}
			return arg1;
		}
	}
}
