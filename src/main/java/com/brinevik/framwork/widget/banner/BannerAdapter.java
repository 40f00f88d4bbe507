/*
 * Backs a looping image banner pager. The pager sees a page count inflated by a loop multiple, and
 * each page it instantiates is built by an overridable getView from the list item at position
 * modulo the list size. Callers start in the middle of that inflated range through getLoopPosition
 * and map pager positions back with getRealPosition, so swiping either way stays far from both
 * ends. Images are shown through ImageFetcher with display options built once in the constructor.
 */
package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melvenia.android.view.CustomerImageView;
import com.brinevik.android.R;
import com.brinevik.framwork.image.ImageFetcher;
import com.brinevik.framwork.image.ImageLoadHelper;

import java.util.LinkedList;
import java.util.List;

public class BannerAdapter<T> extends PagerAdapter {

    /**
     * Pool of views handed to getView as convertView; instantiateItem takes from its head whenever
     * it holds any.
     */
    private final LinkedList<View> mViews = new LinkedList<View>();
    private List<T> mArray;
    private DisplayImageOptions mDisplayImageOptions;
    
    private boolean mLoop = false;
    /**
     * How many copies of the list the pager sees when looping; with 3 items and the default 1000,
     * getCount returns 3000.
     */
    private int mLoopMultiple = 1000;
    
    public BannerAdapter(Context context, List<T> array) {
        mArray = array;
        mDisplayImageOptions = ImageLoadHelper.createDisplayImageOptions(context.getResources().getDrawable(R.drawable.img_bg_720404), false, true);
    }
    
    public int getMultiple(){
        return mLoopMultiple;
    }
    
    public void setLoopMultiple(int multiple) {
        this.mLoopMultiple = multiple;
    }
    
    public void setLoop(boolean loop) {
        this.mLoop = loop;
    }
    
    @Override
    public int getCount() {
        int count = getRealCount();
        // A single item is never multiplied, so one banner stays one page and cannot be swiped
        // around in a loop.
        if (count != 1) {
        	count *= mLoop ? mLoopMultiple : 1;
        }
        return count;
    }

    public int getRealCount() {
        return mArray != null ? mArray.size() : 0;
    }
    
    public int getLoopPosition(int position) {
        // Moves position into the middle copy: with 3 items and multiple 1000, position 0 becomes
        // 0 + 3 * 500 = 1500, which getRealPosition maps back to 1500 % 3 = 0.
        return mLoop ? (position + getRealCount() * (mLoopMultiple / 2)) : position ;
    }
    
    public int getRealPosition(int position) {
        return mLoop ? position % getRealCount() : position;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        if (!mViews.isEmpty()) {
            convertView = mViews.removeFirst();
        }
        // Position modulo the list size turns a looped page index into an item index, so page 1501
        // of a 3-item list shows item 1.
        View img = getView((position % mArray.size()), convertView,
                container);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 可重写以灵活显示样式
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
    
    public T getItem(int position) {
    	// The same modulo as instantiateItem lets callers pass looped pager positions directly.
    	return mArray != null ? mArray.get(position % mArray.size()) : null;
    }

    protected void setImgBackgroundDrawable(CustomerImageView cImgView,
            String imgPath, int index) {
        setImageByURL(cImgView, imgPath, index);
    }

    protected void setImageByURL(CustomerImageView txtImageView,
            String imgPath, int videoIndex) {
        
        ImageFetcher.displayImage(imgPath, txtImageView, mDisplayImageOptions);
    }

}
