/*
 * Lists the second-level categories of one CateGoryClassParent as text cells. The cell whose
 * position equals the parent's selectedIndex is marked selected. The parent's child list is used
 * by reference, and each cell is tagged with its item so a click handler can read it back.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;
import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.brinevik.android.R;

public class CategoryPopupListAdapter extends BaseListViewAdapter<CartoonClassSecond> {
	private CateGoryClassParent mGroup;
	
	LayoutInflater inflater;
	
	public CategoryPopupListAdapter(Context context, CateGoryClassParent group) {
		// group must be non-null; its mCateGoryClassChild list becomes the adapter's data.
		super(context, group.mCateGoryClassChild);
		this.mGroup=group;
		inflater = LayoutInflater.from(context);	
	}
	
	public void updateView(View cell, CartoonClassSecond cateGoryClassChild){
		// Uses the item's own isCheck flag, not selectedIndex as getView does. cell must be a
		// TextView.
		TextView tv = (TextView) cell;
		tv.setSelected(cateGoryClassChild.isCheck());
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {

			view = inflater.inflate(R.layout.base_category_gridview_item, parent, false);

		} else {
			view = convertView;
		}

		// The inflated layout's root must be a TextView, as the cast requires.
		TextView itemView = (TextView)view;
		final CartoonClassSecond item =getItem(position);
		itemView.setText(item.className);

		// Both branches are needed, since a recycled view may still be selected.
		if(mGroup.selectedIndex==position){
			itemView.setSelected(true);
		}else{
			itemView.setSelected(false);
		}

		view.setTag(item);

		return view;
	}
	
	@Override
	public void setImageByIndex(int start, int end) {
	}
}
