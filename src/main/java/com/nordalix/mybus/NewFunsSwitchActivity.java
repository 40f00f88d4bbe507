/*
 * Login-gated page where a gallery of thumbnails drives an ImageSwitcher: selecting a position
 * shows the picture at the same index, fading the old image out and the new one in. The activity
 * serves as both the switcher's view factory and the gallery's selection listener. thumbnails and
 * pictures must stay the same length so that every selectable position has a picture.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

// 带图片切换的简易图片展示
public class NewFunsSwitchActivity extends Activity implements
        AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {

    private ImageSwitcher imageSwitcher;
    private Gallery gallery;

    /**
     * Index-aligned with pictures; GalleryAdapter takes its count from this array.
     */
    private Integer[] thumbnails = { 
    		R.drawable.ico_down_more_normal };

    private Integer[] pictures = { 
    		R.drawable.ico_down_more_normal };

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.imageswitcherpage);
        
        if (AppConfig.checkLoggedIn(this)) {

	        imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
	        // setFactory must come before setImageResource, because the switcher calls makeView to
	        // create the two child views it alternates between.
	        imageSwitcher.setFactory(this);
	        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
	                android.R.anim.fade_in));
	
	        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
	                android.R.anim.fade_out));
	
	        gallery = (Gallery) findViewById(R.id.gallery);
	        gallery.setAdapter(new GalleryAdapter(this));
	        // 加入监听事件，当选择时要加载图片 ..
	        gallery.setOnItemSelectedListener(this);
        }
    }

    /** 选择 Item 时加载图片 */
    public void onItemSelected(AdapterView<?> parent, View v, int position,
            long id) {
        // position comes from the gallery, whose count is thumbnails.length, so it is a valid
        // index into pictures only while both arrays have the same length.
        imageSwitcher.setImageResource(pictures[position]);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Each child fills the switcher and keeps the image's aspect ratio, centred inside it.
     */
    public View makeView() {
        ImageView localImageView = new ImageView(this);
        localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        localImageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return localImageView;
    }

    // gallery 的适配器
    public class GalleryAdapter extends BaseAdapter {
        private Context context;

        public GalleryAdapter(Context localContext) {
            context = localContext;
        }

        public int getCount() {
            return thumbnails.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is built on each call and convertView is ignored; adjustViewBounds lets
            // the wrap-content size follow the drawable's aspect ratio.
            ImageView localImageView = new ImageView(context);
            localImageView.setImageResource(thumbnails[position]);
            localImageView.setAdjustViewBounds(true);
            localImageView.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.WRAP_CONTENT));
            return localImageView;
        }
    }
}
