/*
 * One adapter serves two grids, chosen by mode. Mode 1 shows color swatches from colorValues; mode
 * 2 shows Font rows, each with a name and an action button. Cell sizes derive from the width
 * passed in. Selection is read from MMSEditorActivity's static selectedColorIndex and
 * selectedFontIndex, so listeners change those and call notifyDataSetChanged. Font rows are kept
 * in the static viewCache and carry TypefaceClickListener and FontItemClickListener.
 */
package com.android.gifsep;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gifsep.data.Font;
import com.android.gifsep.sdk.R;

import java.io.File;
import java.util.List;

public class TypefaceAdapter extends BaseAdapter
{
	EditText editText;
	private LayoutInflater inflater;
	private List<Font> items;
	private int width;
	private int height;
	/**
	 * Mode 1 selects the color layout and mode 2 the font layout. For any other value, getView
	 * returns the view it was given unchanged.
	 */
	private int mode = 0;

	Context	context;
	
	public TypefaceAdapter(Context context, int mode, List<Font> items, int height, int width, EditText editText)
	{
		this.editText = editText;
		this.context = context;
		this.mode = mode;
		this.height = height;
		this.width = width;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Each hex string is also stored as its cell's tag, so ColorItemClickListener2 can read the
	 * tapped color back.
	 */
	public static String[] colorValues = new String[]
	{"#000000", "#EE00EE","#00F5FF", "#00EE00", "#EEEE00", "#EE7600", "#1C7EFB", "#FB1C31"};

	@Override
	public int getCount()
	{
		// A null items list means the eight fixed colorValues supply both count and items; mode is
		// not checked here.
		return items == null ? colorValues.length : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items == null ? colorValues[position] : items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		if (mode == 1)
		{
			String value = (String) getItem(position);
			if (value != null)
			{
				// A new view is inflated on every call; the recycled view is ignored.
				view = inflater.inflate(R.layout.sdk_cm_mms_editor2_typefaceitem2, null);
				ImageView blueColorIV = (ImageView) view.findViewById(R.id.mms_edit_typeface_color);
				ImageView colorSelectedIV = (ImageView) view.findViewById(R.id.mms_edit_typeface_selected);

				if(position == MMSEditorActivity.selectedColorIndex)
				{
					colorSelectedIV.setVisibility(View.VISIBLE);
				}else
				{
					colorSelectedIV.setVisibility(View.GONE);
				}
				// Swatches are a twelfth of the width square; for a width of 720, that is 60 by 60
				// pixels.
				blueColorIV.setLayoutParams(new RelativeLayout.LayoutParams(width / 12, width / 12));
				blueColorIV.setBackgroundColor(Color.parseColor(value));
				view.setTag(value);
				view.setBackgroundColor(Color.CYAN);
				view.setLayoutParams(new AbsListView.LayoutParams(width / 12, width / 12));
			}
		}
		else if (mode == 2)
		{
			Font font = (Font) getItem(position);
			if (font != null)
			{
				// Rows are cached under getSecond, the value TypefaceClickListener passes as the
				// download URL. The same view instance, progress bar included, comes back on each
				// redraw.
				if(MMSEditorActivity.viewCache.get(font.getSecond())!=null){
					view = MMSEditorActivity.viewCache.get(font.getSecond());
				}else{
					view = inflater.inflate(R.layout.sdk_cm_mms_editor2_typefaceitem, null);
				}
				view.setLayoutParams(new AbsListView.LayoutParams(width / 3, AbsListView.LayoutParams.WRAP_CONTENT));
				TextView nameTV = (TextView) view.findViewById(R.id.mms_edit_typeface_name);

				TextView btnTV = (TextView) view.findViewById(R.id.mms_edit_typeface_btn);

				final ProgressBar progress = (ProgressBar) view.findViewById(R.id.mms_edit_typeface_progress);

				nameTV.setText(font.getFirst());

				// Label rule: the selected font gets the selected label. A font with a null
				// getThird path, or whose file exists, gets the enable label; otherwise it gets
				// the download label. TypefaceClickListener branches on these exact strings.
				if ((MMSEditorActivity.selectedFontIndex) == position)
				{
					btnTV.setText("已选");
					btnTV.setTextColor(Color.parseColor("#53d769"));
					btnTV.setBackgroundResource(R.drawable.mms_typeface_moren);
				}
				else
				{
					if (font.getThird() == null)
					{
						btnTV.setText("启用");
						btnTV.setTextColor(Color.parseColor("#1c7efb"));
						btnTV.setBackgroundResource(R.drawable.mms_typeface_xuanz);
					}
					else
					{
						if (!fileExists(font.getThird()))
						{
							btnTV.setText("下载");
							btnTV.setTextColor(Color.parseColor("#ababab"));
							btnTV.setBackgroundResource(R.drawable.mms_typeface_downzai);
						}
						else
						{
							btnTV.setText("启用");
							btnTV.setTextColor(Color.parseColor("#1c7efb"));
							btnTV.setBackgroundResource(R.drawable.mms_typeface_xuanz);
						}

					}

				}
				
				// Both listeners are replaced on every call, so they capture the current position
				// and font.
				btnTV.setOnClickListener(new TypefaceClickListener(this, btnTV, position, font, progress));
				nameTV.setOnClickListener(new FontItemClickListener(this, btnTV, position, font, progress));
				// Only the first view stored for a key is kept; later views are not cached.
				if(!MMSEditorActivity.viewCache.containsKey(font.getSecond())){
					MMSEditorActivity.viewCache.put(font.getSecond(), view);
				}
			}
		}

		return view;
	}

	/**
	 * Checks only that the path exists, so a partly written file also counts as present.
	 */
	public boolean fileExists(String name)
	{
		File f = new File(name);
		return f.exists();
	}

}
