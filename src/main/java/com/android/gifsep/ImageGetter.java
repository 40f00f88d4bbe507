package com.android.gifsep;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Drawable for a face code in the editor's text. The face pictures are not part of the program,
 * so each face shows as one small square, as high as the editor's text.
 */
class ImageGetter implements Html.ImageGetter {
    final MMSEditorActivity activity;

    ImageGetter(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Every source gets the same square. The face code in source is never read.
        Drawable face = new ColorDrawable(Color.rgb(255, 193, 7));
        // 24 px until the editor exists.
        int size = activity.contentEditText != null ? (int) activity.contentEditText.getTextSize() : 24;
        // ColorDrawable has no size of its own, so without these bounds it would take no space in
        // the text.
        face.setBounds(0, 0, size, size);
        return face;
    }
}
