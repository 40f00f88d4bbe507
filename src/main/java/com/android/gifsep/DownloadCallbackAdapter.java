/*
 * Updates one font row's label and progress bar as a file download reports back. Progress events
 * move the bar, while success or failure hides the bar and brings the label back, and only success
 * also refreshes the owning listener's panel so that every row redraws.
 */
package com.android.gifsep;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gifsep.util.Logger;
import com.android.gifsep.util.ProgressCallback;

 class DownloadCallbackAdapter implements ProgressCallback<Object> {
	  private final TextView label;
	   private final ProgressBar progressBar;
	   final FontItemClickListener owner;
    DownloadCallbackAdapter(FontItemClickListener owner,
    		TextView label,ProgressBar progressBar){
    	this.owner = owner;
    	this.label = label;
    	this.progressBar = progressBar;
    }
	@Override
	public void onSuccess(Object result) {
		System.out.println("onDownloadSuccess>>   Top");
		label.setVisibility(View.VISIBLE);
		label.setText("启用");
		progressBar.setVisibility(View.GONE);
		owner.panel.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Object result) {
		label.setVisibility(View.VISIBLE);
		label.setText("下载");
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onProgress(long count, long current) {
		Logger.debug("TAG", "count=="+count);
			Logger.debug("TAG", "current=="+current);
	        // Both totals are cast to int before reaching the bar, so values beyond the int range
	        // wrap.
	        progressBar.setMax((int)count);
	        progressBar.setProgress((int)current);
	}
	 
 }
