/*
 * Handles the generic share option: shares the title with an image through ShareHelp, closes the
 * dialog and reports shareSuccess right after the call.
 */
package com.brinevik.plugin.utils;

import android.text.TextUtils;
import android.view.View;

import com.brinevik.android.help.ShareHelp;

class ShareTextClickListener implements View.OnClickListener
{
    final ShareUtils shareUtils;
    private final String imagePath;

    private final String imageUrl;

    private final String title;

    ShareTextClickListener(ShareUtils shareUtils, final String imagePath,
            final String imageUrl, final String title)
    {
        this.shareUtils = shareUtils;
        this.imagePath = imagePath;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    @Override
    public void onClick(View v)
    {
        // A non-empty imagePath is used. Otherwise imageUrl is used, which ShareUtils fills with
        // its raw localImgPath, so an empty derived path falls back to the local path.
        String shareImagePath = null;
        if (!TextUtils.isEmpty(imagePath))
        {
            shareImagePath = imagePath;
        }
        else
        {
            shareImagePath = imageUrl;
        }
        ShareHelp.shareTextWithImg(shareUtils.mContext, title, shareImagePath);
        shareUtils.dismissShareDialog();

        if (shareUtils.mResultListener != null)
            shareUtils.mResultListener.shareSuccess();
    }
}
