/*
 * Handles taps on a font row's button, branching on the label TypefaceAdapter set. On the enable
 * label, it records the font in static fields of MMSEditorActivity and MMSEditorActivityLong, sets
 * the typeface on the adapter's edit text and redraws the list. On the download label, it swaps
 * the button for the progress bar and downloads getSecond to the path getThird through
 * PictureLibManager, with DownloadCallback restoring the button afterwards. Any other label,
 * including the selected one, is ignored.
 */
package com.android.gifsep;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gifsep.data.Font;
import com.android.gifsep.util.PictureLibManager;

class TypefaceClickListener
  implements View.OnClickListener
{
    final TypefaceAdapter adapter;
    /**
     * Receives the row's button TextView from TypefaceAdapter, not the name label; its text
     * decides the action.
     */
    private final TextView nameView;
    private final int position;
    private final Font item;
    private final ProgressBar progressBar;

    TypefaceClickListener(TypefaceAdapter adapter, TextView nameView, int position, Font item, ProgressBar progressBar)
    {
        this.adapter = adapter;
        this.nameView = nameView;
        this.position = position;
        this.item = item;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View view)
    {
        String str = nameView.getText().toString();
        if (str.equals("启用"))
        {
            // Position 0 is handled as the built-in font: the default system typeface, a fixed
            // font name and an empty extra path, with no file read.
            if (position == 0)
            {
                MMSEditorActivity.extraText = "宋体";
                MMSEditorActivity.selectedFontIndex = position;
                MMSEditorActivityLong.fontName = "宋体";
                MMSEditorActivityLong.fontExtra = "";
                adapter.editText.setTypeface(Typeface.DEFAULT, 0);
            }
            else
            {
                MMSEditorActivity.extraText = item.getFirst();
                MMSEditorActivity.selectedFontIndex = position;
                MMSEditorActivityLong.fontName = item.getFirst();
                MMSEditorActivityLong.fontExtra = item.getThird();
                adapter.editText.setTypeface(Typeface.createFromFile(item.getThird()));
            }
            // The redraw moves the selected label to this row and relabels the previously selected
            // row.
            adapter.notifyDataSetChanged();
        }
        else if (str.equals("下载"))
        {
            // 8 is GONE and 0 is VISIBLE: the button hides while the bar shows download progress.
            nameView.setVisibility(8);
            progressBar.setVisibility(0);
            String url = item.getSecond();
            PictureLibManager.getInstance(adapter.context).loadFile(url, item.getThird(), new DownloadCallback(this, nameView, progressBar));
        }
    }
}
