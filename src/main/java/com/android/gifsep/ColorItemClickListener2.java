/*
 * Handles a tap on a color swatch. The cell's tag holds the hex string TypefaceAdapter stored in
 * color mode, and that string becomes the activity's text color. The tapped position becomes the
 * static selected index, and the adapter then redraws to move the check mark.
 */
package com.android.gifsep;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class ColorItemClickListener2 implements AdapterView.OnItemClickListener
{
    final MMSEditorActivityLong activity;
    
    ColorItemClickListener2(MMSEditorActivityLong activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	activity.textColorHex = (String)view.getTag();
    	MMSEditorActivity.selectedColorIndex = position;
    	activity.typefaceColorAdapter.notifyDataSetChanged();
    	// 更改编辑控制内文本的颜色值
    	if(activity.contentEdit.getVisibility() == View.VISIBLE)
    	{
    		activity.contentEdit.setTextColor(Color.parseColor(activity.textColorHex));
    	}
    }

}
