/*
 * Shows a login-gated page with two custom galleries and an exit image that finishes the activity.
 * One gallery shows images decoded from drawable resource IDs through NewFunsDemoImageAdapter, and
 * the other shows text tips through a SimpleAdapter. Views are found and wired only when
 * AppConfig.checkLoggedIn passes; otherwise the layout appears with no adapters or listeners.
 * Selection on the image gallery goes to FunsItemSelectedListener and clicks on the tip gallery go
 * to FunsItemClickListener, each given this activity.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MyGallery;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 带滚动提示的简易图片展示
public class NewFunsDemoActivity extends Activity {
	MyGallery gallery, listGallery;
	private ImageView exitImage;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a garbage collection before the layout and bitmaps are created; the VM may
        // ignore the request.
        System.gc();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallerypage);
        
        if (AppConfig.checkLoggedIn(this)) {

	        // 简易图片展示
	        gallery = (MyGallery) findViewById(R.id.gallery);
	        gallery.setAdapter(new NewFunsDemoImageAdapter(this));
	        // 滚动动态提示 ..
	        List<Map<String, String>> dataList = createTipList();
	
	        // Each map's "Tip" value is bound to the text1 view of the platform's simple gallery
	        // item, so the single tip entry shows the text "1".
	        SimpleAdapter adapter = new SimpleAdapter(this, dataList,
	                android.R.layout.simple_gallery_item, new String[] { "Tip" },
	                new int[] { android.R.id.text1 });
	
	        listGallery = (MyGallery) findViewById(R.id.gallery1);
	        listGallery.setAdapter(adapter);
	
	        // The listeners use gallery and listGallery, which are non-null only inside this
	        // logged-in branch, so they must be bound after both views are found.
	        bindItemSelectedListener();
	        bindItemClickListener();
	        
	        // Back button
	 		exitImage = (ImageView) this.findViewById(R.id.exit_image);
	 		exitImage.setOnClickListener(new FinishClickListener());
        }
    }

    private void bindItemClickListener() {
        listGallery.setOnItemClickListener(new FunsItemClickListener(this));
    }

    private void bindItemSelectedListener() {
        gallery.setOnItemSelectedListener(new FunsItemSelectedListener(this));
    }

    private List<Map<String, String>> createTipList() {
        // Builds a single row keyed by "Tip"; the key must match the from-array of the
        // SimpleAdapter in onCreate.
        List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Tip", "1");
        dataList.add(map);

        return dataList;
    }

    /**
     * 简易图片展示用 Adapter
     * 
     */
    public class NewFunsDemoImageAdapter extends BaseAdapter {
    	
    	/**
    	 * Drawable IDs shown in order; getCount and getView read them through items, which refers
    	 * to this same array.
    	 */
    	private Integer[] resourceIds = {
    			R.drawable.ico_down_more_normal,
    			};

        private Integer[] items = resourceIds;
        
        private Context context;

        public NewFunsDemoImageAdapter(Context context) {
            this.context = context;
            // backgroundResId is set to the platform's transparent color whatever the Gallery1
            // attributes hold, and the TypedArray is recycled right after it is obtained, as the
            // API requires.
            TypedArray localTypedArray = NewFunsDemoActivity.this.obtainStyledAttributes(R.styleable.Gallery1);
            backgroundResId = android.R.color.transparent; 
            localTypedArray.recycle();
        }

        public int getCount() {
            return items.length;
        }
        
        /**
         * Items are identified by position alone, so getItem and getItemId both return the index.
         */
        public Object getItem(int position) {
            return position;
        }
        
        public long getItemId(int position) {
            return position;
        }
        
        int backgroundResId;

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on every call, and convertView is not reused.
            ImageView imageView = new ImageView(context);
            // A RuntimeException, such as a missing resource, leaves the ImageView without a
            // bitmap but still returns it.
            try {
                InputStream is = context.getResources().openRawResource(
                        items[position]);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ALPHA_8 requests one byte per pixel holding only alpha; inPurgeable and
                // inInputShareable let the decoded pixel memory be reclaimed on platforms that
                // honour them.
                options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                options.inPurgeable = true;
                options.inInputShareable = true;

                Bitmap bm = BitmapFactory.decodeStream(is, null, options);
                imageView.setImageBitmap(bm);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new Gallery.LayoutParams(
                        new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                                Gallery.LayoutParams.WRAP_CONTENT)));
                imageView.setBackgroundResource(backgroundResId);

            } catch (RuntimeException e) {
            	
            }
            return imageView;
        }

    }
    
	/**
	 * Bound to the exit image; closes this activity.
	 */
	private class FinishClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NewFunsDemoActivity.this.finish();
		}
	}
}
