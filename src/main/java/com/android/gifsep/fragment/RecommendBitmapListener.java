/*
 * Image-loader callback for a recommendation cell. On completion it sets the loaded bitmap on the
 * ImageView captured at construction, not on the view argument the library supplies.
 */
package com.android.gifsep.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class RecommendBitmapListener extends SimpleImageLoadingListener {
    RecommendBitmapListener(TheMainFragmentActivity.RecommendAdapter adapter, ImageView imageView) {
        this.owner = adapter;
        this.imageView = imageView;
    }

    final TheMainFragmentActivity.RecommendAdapter owner;
    final private ImageView imageView;
    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        imageView.setImageBitmap(loadedImage);
    }
}
