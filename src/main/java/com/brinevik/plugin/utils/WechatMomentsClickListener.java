/*
 * Handles the WeChat Moments option. It differs from WechatClickListener only in sharing under
 * WechatMoments.NAME.
 */
package com.brinevik.plugin.utils;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

class WechatMomentsClickListener implements View.OnClickListener
{
    final ShareUtils shareUtils;
    private final String imagePath;

    private final String imageUrl;

    private final String title;

    private final String url;

    /**
     * localImgPath is stored as imageUrl and imgUrl as url. share() uses them as the fallback
     * image and the link.
     */
    WechatMomentsClickListener(ShareUtils shareUtils, final String msg,
                               final String wxMomentPath, final String localImgPath,
                               final String imgUrl)
    {
        this.shareUtils = shareUtils;
        this.title = msg;
        this.imagePath = wxMomentPath;
        this.imageUrl = localImgPath;
        this.url = imgUrl;
    }

    @Override
    public void onClick(View v)
    {
        shareUtils.share(WechatMoments.NAME, title, imagePath, imageUrl, url);
    }
}
