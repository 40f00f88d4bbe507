/*
 * Image-loader callback for a banner page. When the library finishes loading, it puts the bitmap
 * into the ImageView captured at construction. The view argument that the library passes in is not
 * used for this.
 */
package com.android.gifsep.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MainBitmapLoadListener extends SimpleImageLoadingListener{
    private final ImageView imageView;
    MainBitmapLoadListener(TheMainFragmentActivity.BannerPagerAdapter pagerAdapter, ImageView imageView){
        this.owner = pagerAdapter;
        this.imageView = imageView;
    }
    
    final TheMainFragmentActivity.BannerPagerAdapter owner;

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        this.imageView.setImageBitmap(loadedImage);
    }
}
