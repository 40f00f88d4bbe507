/*
 * Plain holder that keeps one ImageView reference in a public field.
 */
package com.android.gifsep.mms.editmms;

import android.widget.ImageView;

class ImageViewHolder {
    public ImageView image;
}
