/*
 * Lists group entries for a directory popup, one text row each with a divider line. Rows are
 * recycled through a holder stored as the view tag. The divider is hidden on the last row only, so
 * it separates rows without trailing the list.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.QuickGroupInfo;
import com.brinevik.android.R;

import java.util.ArrayList;

public class DetailDirectoryPopupWindowAdapter extends
		BaseListViewAdapter<QuickGroupInfo> {

	public DetailDirectoryPopupWindowAdapter(Context context,
											 ArrayList<QuickGroupInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the root's layout attributes that depend on a parent are
			// not applied.
			convertView = LinearLayout.inflate(context,
					R.layout.group_popupwindow_list_item, null);
			holder.txtGroupName = (TextView) convertView
					.findViewById(R.id.txt_group_name);
			holder.ivLine = (ImageView) convertView
					.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QuickGroupInfo quickGroupInfo = arrays.get(position);
		if (quickGroupInfo != null) {
			holder.txtGroupName.setText(quickGroupInfo.pageInfo);
		}
		// Both branches set the visibility because a recycled row may have been the last one
		// before. With 5 items, the line is hidden only at position 4.
		if(position == arrays.size()-1){
			holder.ivLine.setVisibility(View.GONE);
		}else{
			holder.ivLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Empty override; these rows carry no images.
	 */
	@Override
	public void setImageByIndex(int start, int end) {
	}

	public static class ViewHolder {
		TextView txtGroupName;
		ImageView ivLine;
	}

}
