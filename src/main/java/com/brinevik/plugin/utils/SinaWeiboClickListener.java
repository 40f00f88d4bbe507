/*
 * Sina Weibo option: passes the text and one image to OnekeyShare with silent mode off and shows
 * it, then closes the share dialog.
 */
package com.brinevik.plugin.utils;

import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.brinevik.android.onekeyshare.OnekeyShare;
import com.brinevik.android.share.SharePlatformActionNomalListener;

class SinaWeiboClickListener implements View.OnClickListener
{
    final ShareUtils shareUtils;
    private final String text;

    private final String imagePath;

    private final String imageUrl;

    /**
     * ShareUtils passes its derived save path as sinaImagePath and its raw localImgPath as the
     * fallback stored in imageUrl.
     */
    SinaWeiboClickListener(ShareUtils shareUtils, final String sinacontentString,
            final String sinaImagePath, final String localImgPath)
    {
        this.shareUtils = shareUtils;
        this.text = sinacontentString;
        this.imagePath = sinaImagePath;
        this.imageUrl = localImgPath;
    }

    @Override
    public void onClick(View v)
    {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(SinaWeibo.NAME);
        oks.setText(text);
        // The derived path is preferred. Only when it is empty does the raw local path go through
        // setImageUrl.
        if (TextUtils.isEmpty(imagePath))
        {
            oks.setImageUrl(imageUrl);
        }
        else
        {
            oks.setImagePath(imagePath);
        }
        oks.setSilent(false);

        // 注册一个分享回调，用来处理分享成功或失败之后要处理的事情
        if (shareUtils.mResultListener != null)
            oks.setCallback(new SharePlatformActionNomalListener(shareUtils.mResultListener));
        else
            oks.setCallback(new SharePlatformActionNomalListener());

        // show() is called first, so onDismiss reaches the listener after OnekeyShare has been
        // asked to show.
        oks.show(shareUtils.mContext);
        shareUtils.dismissShareDialog();
    }
}
