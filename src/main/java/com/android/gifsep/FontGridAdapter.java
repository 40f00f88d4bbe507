/*
 * Supplies grid cells in two modes chosen at construction: mode 0 builds thumbnail cells for a
 * gallery strip, and any other mode builds preview cells. Mode 0 reuses views cached in
 * MMSEditorActivityLong.frameCache by frame URL, sizes them from the screen width, highlights the
 * cell at MMSEditorActivityLong.currentIndex and leaves image loading to the ImageLoader. Preview
 * mode decodes the frame file directly and styles the caption from the position's FrameHolder and
 * a TextProperty parsed from the directory. The first constructor supplies what preview mode
 * reads, and the second supplies the loader mode 0 reads.
 */
package com.android.gifsep;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gifsep.data.FrameHolder;
import com.android.gifsep.data.GalleryItem;
import com.android.gifsep.mms.editmms.TextProperty;
import com.android.gifsep.sdk.R;
import com.android.gifsep.sdk.SDKCMActivity;

import java.util.HashMap;
import java.util.List;

public class FontGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	List<GalleryItem> items;
	private ImageLoader imageLoader;
	private int viewMode = 0; // 0 是上方图库
	/**
	 * Caption data for preview cells, keyed by grid position rather than by frame path.
	 */
	private HashMap<Integer, FrameHolder> fontInfos;
	private String  directory;

	public FontGridAdapter(Context context, List<GalleryItem> items, int viewMode,String directory,HashMap<Integer, FrameHolder> fontInfos) {
		this.items = items;
		this.viewMode = viewMode;
		this.context = context;
		this.directory=directory;
		this.fontInfos=fontInfos;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public FontGridAdapter(Context context, List<GalleryItem> items, ImageLoader imageLoader, int viewMode) {
		this.items = items;
		this.viewMode = viewMode;
		this.imageLoader = imageLoader;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		if (viewMode == 0) { // 上面的图
			GalleryItem item = (GalleryItem) this.getItem(position);
			// The cache is keyed by frame URL and convertView is ignored, so each URL keeps one
			// view across calls and inflation happens only on a cache miss.
			itemView = MMSEditorActivityLong.frameCache.get(item.frameUrl);
			if (itemView == null)
				itemView =  inflater.inflate(R.layout.sdk_cm_mms_editor_more_topgallery_item, null);
			ImageView img = (ImageView) itemView.findViewById(R.id.mmseditor_more_gallery_itemImg);
			ImageView itemTouchBg = (ImageView) itemView.findViewById(R.id.mmseditor_more_gallery_itemTouchBg);
			TextView txt = (TextView) itemView.findViewById(R.id.mmseditor_more_gallery_itemTxt);
			TextView txtPadding = (TextView) itemView.findViewById(R.id.mmseditor_more_gallery_itemTxtPadding);
			RelativeLayout itemMain = (RelativeLayout) itemView.findViewById(R.id.mmseditor_more_gallery_main);

			// Four columns share the screen width less 42px, and height keeps a 150:188 ratio less
			// 6; for screenWidth 1080 this gives width (1080-42)/4 = 259 and height 259*188/150 -
			// 6 = 324 - 6 = 318, using integer division.
			int width = (SDKCMActivity.screenWidth - 42) / 4;
			int height = width * 188 / 150 - 6;

			// ----设置各控件的宽高
			txt.setLayoutParams(new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));
			// The image and its touch overlay are 13px wider than the caption text.
			img.setLayoutParams(new RelativeLayout.LayoutParams(width + 13, height));
			itemTouchBg.setLayoutParams(new RelativeLayout.LayoutParams(width + 13, height));
			itemMain.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
			txtPadding.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			// The selected cell gets a clear overlay with a frame and an arrow; the others get a
			// half-transparent white overlay and a plain background.
			if (MMSEditorActivityLong.currentIndex == position) {// 判断选中图片
				itemTouchBg.setBackgroundColor(Color.parseColor("#00ffffff"));
				itemMain.setBackgroundResource(R.drawable.mms_editor_more_selectkuang);
				txtPadding.setBackgroundResource(R.drawable.mms_editor_more_selectjiantou);
				itemMain.setPadding(6, 5, 6, 5);
			} else {
				itemTouchBg.setBackgroundColor(Color.parseColor("#80ffffff"));
				itemMain.setBackgroundResource( R.drawable.aroundbg);
				txtPadding.setBackgroundColor(Color.TRANSPARENT);
				itemMain.setPadding(6, 5, 6, 5);
			}

			imageLoader.loadImageWithCallback(item.frameUrl, img, item.framePath, R.drawable.sdk_caiman_item_default, width, height, new ImageCallbackAdapter(this));
			itemView.setTag(item);
			// Only the first view built for a URL is cached; later calls reuse it.
			if (!MMSEditorActivityLong.frameCache.containsKey(item.frameUrl))
				MMSEditorActivityLong.frameCache.put(item.frameUrl, itemView);
		} else {// 下面的预览图

			String key = ((GalleryItem) this.getItem(position)).framePath;
			// Preview cells are inflated fresh on every call and are never cached.
			itemView =  inflater.inflate(R.layout.sdk_cm_mms_editor_more_topgallery_item, null);
			ImageView img = (ImageView) itemView.findViewById(R.id.mmseditor_more_gallery_itemImg);
			TextView txt = (TextView) itemView.findViewById(R.id.mmseditor_more_gallery_itemTxt);
			TextView txtPadding = (TextView) itemView.findViewById(R.id.mmseditor_more_gallery_itemTxtPadding);
			txtPadding.setVisibility(View.GONE);
			txt.setLayoutParams(new RelativeLayout.LayoutParams(MMSEditorActivityLong.previewWidth, LayoutParams.WRAP_CONTENT));
			img.setLayoutParams(new RelativeLayout.LayoutParams(MMSEditorActivityLong.previewWidth, MMSEditorActivityLong.previewHeight));

			
			 // If decoding runs out of memory it retries once with inSampleSize 2, halving each
			 // dimension; a second OutOfMemoryError is not caught.
			 try {
					img.setImageBitmap(BitmapFactory.decodeFile(key));
				} catch (OutOfMemoryError e) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					options.inJustDecodeBounds = false;
					img.setImageBitmap(BitmapFactory.decodeFile(key, options));
				} 
			// The font map is looked up by position, so it needs an entry for every preview
			// position.
			FrameHolder frameHolder=fontInfos.get(position);

			// The caption is styled only for a non-empty title; otherwise the layout's default
			// text stays.
			if(frameHolder.getTitle()!=null&&!frameHolder.getTitle().equals("")){//如果文字不为空
				styleLabel(txt,directory, MMSEditorActivityLong.previewWidth,MMSEditorActivityLong.previewHeight,frameHolder);
			}
		}

		return itemView;
	}

	//文字样式
	private void styleLabel(TextView btn,String dir,int width,int height,FrameHolder frameHolder){
		// Text placement is parsed from the directory for this cell size; with no result, the
		// parent only gets a fixed padding.
		TextProperty tProperty = TextProperty.parse(dir,width,height);

		if(tProperty==null){
			RelativeLayout parent=(RelativeLayout)btn.getParent();
			parent.setPadding(5, 5, 5, 0);
		} else {
			try {
					btn.setText(frameHolder.getTitle());
					// The subtitle is read as a color string and the link URL picks the typeface:
					// the value "黑体" gives the default face, and anything else loads the font file
					// at the tag path. Any exception here is printed and skips the rest of the
					// text styling, but the size and padding below still apply.
					btn.setTextColor(Color.parseColor(frameHolder.getSubtitle()));
					btn.setText(frameHolder.getTitle());
					if(frameHolder.getLinkUrl().equals("黑体")){
						btn.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
					}else{
						btn.setTypeface(Typeface.createFromFile(frameHolder.getTag()));
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// A size of -1 means no size was given, so the layout's size is kept.
				if(tProperty.getTextSize()!=-1){
					btn.setTextSize(tProperty.getTextSize());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			RelativeLayout parent=(RelativeLayout)btn.getParent();
			int paddingLeft = tProperty.getLeft();
			int paddingTop = tProperty.getTop();
			int w = tProperty.getWidth();
			// The padding places the text box inside the cell: with width 200, left 20 and w 150,
			// the right padding is 200 - 170 = 30; the bottom padding is always 0.
			int paddingRight = width - (tProperty.getLeft() + w);
			parent.setPadding(paddingLeft, paddingTop, paddingRight, 0);
		}
	}
	
}
