/*
 * Binds related CartoonItem entries to fixed-width cover cells. Sizes are computed once in the
 * constructor from the screen width and applied when a cell is first inflated. Each bind looks the
 * views up again, loads the cover, sets the title and update text, hides the type icon and tags
 * the cell with its item.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.brinevik.android.R;
import com.brinevik.android.utils.DensityUtil;
import com.brinevik.android.utils.Utils;

import java.util.List;

/**
 * 漫画详情-相关推荐
 * 
 */
public class DetailRecmdAdapter extends BaseListViewAdapter<CartoonItem> {

	private int cellWidth;
	private int coverHeight;
	
	public DetailRecmdAdapter(Context context, List<CartoonItem> list) {
		super(context, list);
		initLayoutParams();
	}

	private void initLayoutParams() {
		// Fits about 3.3 cells across after removing four 8 dp gaps. On a 1080 px screen where 8
		// dp is 24 px: (1080 - 96)/3.3 = 298 px wide, and the cover is 298*1.333 = 397 px tall.
		cellWidth = (int) ((Utils.getScreenWidth(context) - DensityUtil.dip2px(context, 8.0f) * 4) / 3.3f);
		coverHeight = (int) (cellWidth * 1.333f);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
	
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.listview_for_gridview_cell, parent, false);   
			// Inflating with the parent supplies layout params, so the width can be set here
			// without creating them.
			convertView.getLayoutParams().width = cellWidth;
			
			/**尺寸设置**/
			View flImgView = convertView.findViewById(R.id.flImg);  
			flImgView.getLayoutParams().width = cellWidth;  
			flImgView.getLayoutParams().height = coverHeight;  
    	}
		
		CartoonItem item = getItem(position);
		
		// No holder is kept, so these lookups run on every bind.
		ImageView cover = (ImageView) convertView.findViewById(R.id.ivOpusImg);
		TextView title = (TextView) convertView.findViewById(R.id.tvOpusName);  
		
		TextView update = (TextView) convertView.findViewById(R.id.tvUpdate);  
		ImageView type = (ImageView) convertView.findViewById(R.id.ivTypeIcon);  
		type.setVisibility(View.GONE); 

		this.setImageByURL(cover, item.opusUrl);  
		
		title.setText(item.opusName); 
		
		// Set visible on every bind, so a recycled cell always shows its update text.
		update.setVisibility(View.VISIBLE); 
		update.setText(item.getUpdateText());
		
		// The item tag lets a click handler read the item from the view.
		convertView.setTag(item);
		
		return convertView;
	}

}
