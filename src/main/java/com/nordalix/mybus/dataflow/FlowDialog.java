/*
 * Builds and shows a dialog summarising a user's subscribed data packages. Builder collects a
 * title, button texts and listeners, cancelability, the package list and a recommendation. create
 * inflates the layout, hides any button without text, lists the packages through
 * PackageListAdapter, and totals their flow figures into the header lines. Button clicks go
 * through PositiveClickListener and NegativeClickListener, which read the builder's listener and
 * dialog fields at click time. Static helpers convert dp to pixels, write a number with Chinese
 * numerals, and size a ListView to fit its children.
 */
package com.nordalix.mybus.dataflow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

import java.util.List;

/**
 * 流量套餐对话框
 */
public class FlowDialog extends Dialog {

	public FlowDialog(Context paramContext, int paramInt) {
		super(paramContext, paramInt);
	}

	public FlowDialog(Context paramContext) {
		super(paramContext);
	}

	public static class Builder {

		/**
		 * Set by create and read by the click listeners and by show, dismiss and cancel; it stays
		 * null until create or show runs.
		 */
		FlowDialog dialog;
		/**
		 * Package-private so that PositiveClickListener and NegativeClickListener can call these
		 * listeners.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		private View contentView;
		private Drawable icon;
		/**
		 * The default title is used whenever setTitle is never called.
		 */
		private String title = "提示";

		private String negativeText;
		private String positiveText, recommendation;
		private View customView;
		private boolean cancelable = true;
		private List<FlowPackage> packages;

		private Context context;

		/**
		 * 
		 * @param context
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置条目和推荐语
		 * 
		 * @param items
		 * @param recommendation
		 * @return
		 */
		public Builder setPackages(List<FlowPackage> items, String recommendation) {

			this.packages = items;
			this.recommendation = recommendation;
			return this;
		}

		/**
		 * 设置推荐文字
		 * 
		 * @param recommendation
		 * @return
		 */
		public Builder setRecommendation(String recommendation) {
			this.recommendation = recommendation;
			return this;
		}

		/**
		 * 设置推荐文字
		 * 
		 * @param recommendationID
		 * @return
		 */
		public Builder setRecommendation(int recommendationID) {
			// getText returns a CharSequence, so a styled string resource fails this cast with
			// ClassCastException; the same holds for the other int setters.
			this.recommendation = (String) this.context.getText(recommendationID);
			return this;
		}

		/**
		 * 设置标题
		 * 
		 * @param titleID
		 * @return
		 */
		public Builder setTitle(int titleID) {
			this.title = (String) this.context.getText(titleID);
			return this;
		}

		/**
		 * 设置标题
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 是否可以取消Dialog，默认为true
		 * 
		 * @param cancelable
		 *            是否可以取消
		 * @return
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * 设置自定义View
		 * 
		 * @param customView
		 * @return
		 */
		public Builder setCustomView(View customView) {
			this.customView = customView;
			return this;
		}

		/**
		 * 设置标题图标
		 * 
		 * @param iconID
		 * @return
		 */
		public Builder setIcon(int iconID) {
			this.icon = context.getResources().getDrawable(iconID);
			return this;
		}

		/**
		 * 展示出来
		 * 
		 * @return
		 */
		public Builder show() {
			// The dialog is created only once, so builder changes made after the first show do not
			// affect it.
			if (this.dialog == null) {
				create();
			}
			this.dialog.show();
			return this;
		}

		/**
		 * 隐藏
		 * 
		 * @return
		 */
		public Builder dismiss() {
			if (this.dialog != null) {
				this.dialog.dismiss();
			}
			return this;
		}

		/**
		 * 取消
		 * 
		 * @return
		 */
		public Builder cancel() {
			// This calls dismiss rather than cancel, so an OnCancelListener on the dialog does not
			// fire.
			if (this.dialog != null) {
				this.dialog.dismiss();
			}
			return this;
		}

		/**
		 * 设置确定按钮
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveText = ((String) context.getText(positiveButtonText));
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 设置确定按钮
		 * 
		 * @param positiveText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeText = ((String) context.getText(negativeButtonText));
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮
		 * 
		 * @param negativeText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public FlowDialog create() {

			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Each call builds a new dialog and replaces the field, so the click listeners always
			// act on the newest one.
			dialog = new FlowDialog(this.context,R.style.myDFDialogTheme);
			contentView =layoutInflater.inflate(R.layout.dataflow_dialog, null);
			dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			
			
			// 设置Title
			TextView tv_title = (TextView) contentView.findViewById(com.nordalix.mybus.R.id.title);

			// A null or empty title leaves the title view at its layout default.
			if (((this.title != null) && (!this.title.equals("")))) {
				tv_title.setText(this.title);
				tv_title.setVisibility(View.VISIBLE);
			}
			
			// 设置确认按钮
			if (positiveText != null) {
				Button b1 = (Button) contentView.findViewById(R.id.positiveButton);
				b1.setText(this.positiveText);
				b1.setOnClickListener(new PositiveClickListener(this));
			} else {
				contentView.findViewById(R.id.sure_layout).setVisibility(View.GONE);
				contentView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// 设置取消按钮
			if (negativeText != null) {
				Button b2 = (Button) contentView.findViewById(R.id.negativeButton);
				b2.setText(this.negativeText);
				b2.setOnClickListener(new NegativeClickListener(this));
			} else {
				contentView.findViewById(R.id.cancle_layout).setVisibility(View.GONE);
				contentView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			ListView listview1 = (ListView) contentView.findViewById(R.id.listview1);

			TextView tv_total_flow = (TextView) contentView.findViewById(R.id.sum_flow);
			TextView tv_used_flow = (TextView) contentView.findViewById(R.id.used_flow);
			TextView tv_recommendtion = (TextView) contentView.findViewById(R.id.user_deal);
			// 提示语
			View tv_tip = contentView.findViewById(R.id.tv_msg);

			if ((this.packages != null) && (this.packages.size() > 0)) {
				// 展示条目
				listview1.setAdapter(new PackageListAdapter(context, this.packages));
				// 条目超过3条后限制高度为300dp
				if (this.packages.size() > 3) {
					// The cap applies only above 3 items; for example, with a density of 2.0 the
					// list becomes 600 px tall.
					listview1.getLayoutParams().height = dp2px(context, 300);
				}
				Double totalFlow =0.0, usedFlow= 0.0;
				// 累计总流量和已用流量
				for (int i = 0; i < this.packages.size(); i++) {
					// Both fields must be numeric text, or parseDouble throws and create fails;
					// for example, "1024.5" plus "512" gives 1536.5, which Math.round shows as
					// 1537.
					totalFlow=totalFlow + Double.parseDouble(this.packages.get(i).getTotalFlow());
					usedFlow = usedFlow+ Double.parseDouble(this.packages.get(i).getUsedFlow());
				}

				// 总流量
				tv_total_flow.setText("您目前已订套餐如下（总流量" + Math.round(totalFlow) + "MB）：");
				tv_used_flow.setText("您本月至今已使用：" + Math.round(usedFlow) + "MB");
				tv_recommendtion.setText("推荐使用：" + this. recommendation);

				// Only an empty recommendation hides the tip; a null one leaves it visible.
				if ("".equals(this.recommendation)) {
					// 屏蔽掉提示语
					tv_tip.setVisibility(View.GONE);
				}

			} else {
				// With no packages, the usage block is hidden and only the totals line and the
				// recommendation remain.
				contentView.findViewById(R.id.usefolwview).setVisibility(View.GONE);
				tv_total_flow.setText("亲，您目前尚未开通任何流通套餐哦");
				tv_recommendtion.setText("推荐使用：" + this.recommendation);
			}

			dialog.setContentView(contentView);
			dialog.setCancelable(this.cancelable);
			return dialog;
		}

	}

	/*
	 * @see dp 2 pixel
	 */
	public static int dp2px(Context context, int dp) {
		// For example, 3 dp at a density of 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		// +0.5f 四舍五入
		return (int) (dp * scale + 0.5f);
	}

	/*
	 * @see 数字转换汉字
	 */
	public static String toChineseNumber(String str) {
		// Digits are read from right to left, and index is the place of the digit one step to the
		// left, so hanarray[index % 8] supplies the unit.
		String hanarray[] = { "十", "百", "千", "万", "十", "百", "千", "亿" };
		String chinese[] = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		int index = -1;
		String result = "";
		while (str.length() > 0) {
			int singleNum = Integer.parseInt(str.substring(str.length() - 1, str.length()));
			String token = chinese[singleNum];

			// The unit is added to nonzero digits after the first; at places 3 and 7 it is added
			// even for zero. For example, "12" gives "二", then "一" plus "十", making "一十二".
			if (((singleNum != 0) && (index != -1)) || (index % 8 == 3) || (index % 8 == 7)) {
				token = token + hanarray[(index % 8)];
			}
			result = token + result;
			str = str.substring(0, str.length() - 1);
			index++;
		}
		// Trailing zeros are removed, so "10" (built as "一十零") becomes "一十". An empty input
		// returns "", and a non-digit character throws NumberFormatException.
		while (result.endsWith(chinese[0])) {
			result = result.substring(0, result.lastIndexOf(chinese[0]));
		}
		while (result.indexOf(chinese[0] + chinese[0]) != -1) {
			result = result.replaceAll(chinese[0] + chinese[0], chinese[0]);
		}

		// A zero directly before a unit is dropped.
		for (int i = 1; i < hanarray.length; i++) {
			result = result.replaceAll(chinese[0] + hanarray[i], hanarray[i]);
		}

		return result;
	}

	/*
	 * 根据子项高度设置ListView高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int count = listAdapter.getCount();
			int totalHeight = 0;
			for (int i = 0; i < count; i++) {
				// Each row is built fresh with no convertView and measured unconstrained by
				// measure(0, 0).
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// For example, 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154 px; the
			// ListView must already have LayoutParams.
			params.height = listView.getDividerHeight() * (listAdapter.getCount() - 1) + totalHeight;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Lists one row per package, labeled with its Chinese ordinal and its total and used flow
	 * rounded to whole MB.
	 */
	private static class PackageListAdapter extends BaseAdapter {

		private Context context;
		private List<FlowPackage> packages;

		public PackageListAdapter(Context context, List<FlowPackage> products) {
			this.context = context;
			this.packages = products;
		}

		@Override
		public int getCount() {

			return this.packages.size();
		}

		@Override
		public Object getItem(int position) {

			// Rows expose no item objects.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater mInflater = LayoutInflater.from(this.context);
			View view = convertView;
			
			if (view == null) {
				view = mInflater.inflate(R.layout.dataflow_dialog_item, null);
			}

			TextView flowno = (TextView) view.findViewById(R.id.flowno);
			TextView tv_deal_name = (TextView) view.findViewById(R.id.tv_deal_name);
			TextView tv_sum_flow = (TextView) view.findViewById(R.id.tv_sum_flow);
			TextView tv_used_flow = (TextView) view.findViewById(R.id.tv_used_flow);

			tv_deal_name.setText(this.packages.get(position).getDealName());
			tv_sum_flow.setText("套餐总流量" + Math.round(Double.parseDouble(this.packages.get(position).getTotalFlow())) + "MB");
			tv_used_flow.setText("当前已使用" + Math.round(Double.parseDouble(this.packages.get(position).getUsedFlow())) + "MB");
			// Positions are shown starting at one, so position 0 is labeled "套餐一".
			flowno.setText("套餐" + toChineseNumber((position + 1) + ""));
			return view;
		}
	}
}
