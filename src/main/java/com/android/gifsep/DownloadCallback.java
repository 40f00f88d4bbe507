/*
 * Reports a font download started by TypefaceClickListener back into that row's button and
 * progress bar. Progress events size and fill the bar from the byte counts. Failure and success
 * both hide the bar (8 is GONE) and show the button again (0 is VISIBLE), labelled for download or
 * for enable. The next tap on the button therefore either retries the download or applies the
 * font.
 */
package com.android.gifsep;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gifsep.util.Logger;
import com.android.gifsep.util.ProgressCallback;

class DownloadCallback
  implements ProgressCallback<Object>
{
    final TypefaceClickListener parent;
    private final TextView textView;
    private final ProgressBar progressBar;

    DownloadCallback(TypefaceClickListener parent, TextView textView, ProgressBar progressBar)
    {
        this.parent = parent;
        this.textView = textView;
        this.progressBar = progressBar;
    }

    @Override
    public void onFailure(Object result)
    {
        textView.setVisibility(0);
        textView.setText("下载");
        progressBar.setVisibility(8);
    }

    @Override
    public void onProgress(long max, long current)
    {
    	Logger.debug("TAG", "count==" + max);
    	Logger.debug("TAG", "current==" + current);
        // Both counts are cast to int, so the bar tracks correctly only while they stay below
        // Integer.MAX_VALUE.
        progressBar.setMax((int)max);
        progressBar.setProgress((int)current);
    }

    @Override
    public void onSuccess(Object result)
    {
        System.out.println("onDownloadSuccess>>   Top");
        textView.setVisibility(0);
        textView.setText("启用");
        progressBar.setVisibility(8);
        // Redraws every row, so TypefaceAdapter checks again whether each font file now exists and
        // picks its label.
        parent.adapter.notifyDataSetChanged();
    }
}
