/*
 * Handles a tap on one font row by reading the row label's current text. "启用" makes this font
 * current: index 0 gets the default typeface under the name "宋体", and other rows load the typeface
 * from the font's file path. It also stores the name and index in MMSEditorActivity statics and
 * refreshes the panel. "下载" swaps the label for the progress bar and downloads the font's URL to
 * that same path, with DownloadCallbackAdapter restoring the row afterwards.
 */
package com.android.gifsep;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gifsep.data.Font;
import com.android.gifsep.util.PictureLibManager;

 class FontItemClickListener implements View.OnClickListener{
	    private final Font fontItem;
	    private final TextView label;
	    private final ProgressBar progressBar;
	    private final int index;
	    final TypefaceAdapter  panel;
	    FontItemClickListener(TypefaceAdapter panel,TextView label,int index,
	    		Font fontItem,ProgressBar progressBar){
	    	this.panel = panel;
	        this.label = label;
	        this.index = index;
	        this.fontItem = fontItem;
	        this.progressBar = progressBar;
	    }
		@Override
		public void onClick(View v) {
			String buttonLabel = label.getText().toString();
			// Any other label text, such as during a download while the label is hidden, makes the
			// tap do nothing.
			if(buttonLabel.equals("启用")){
				if(index==0){
					MMSEditorActivity.extraText = "宋体";
					MMSEditorActivity.selectedFontIndex=index;
					panel.editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				}else{
					MMSEditorActivity.extraText=fontItem.getFirst();
					MMSEditorActivity.selectedFontIndex=index;
					panel.editText.setTypeface(Typeface.createFromFile(fontItem.getThird()));
				}
				panel.notifyDataSetChanged();
			}else if(buttonLabel.equals("下载")){
				label.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				String url = fontItem.getSecond();
				PictureLibManager downloadManager = PictureLibManager.getInstance(panel.context);
				downloadManager.loadFile(url, fontItem.getThird(), new DownloadCallbackAdapter(this, label, progressBar));
			}
		
		}
	 
 }
