/*
 * Handles the WeChat friends option: forwards the message, derived image path, local path and link
 * URL to ShareUtils.share under Wechat.NAME.
 */
package com.brinevik.plugin.utils;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

class WechatClickListener implements View.OnClickListener
{
    final ShareUtils shareUtils;
    private final String title;

    private final String imagePath;

    private final String imageUrl;

    private final String url;

    /**
     * Values take new roles: localImgPath becomes imageUrl and imgUrl becomes url, matching
     * share()'s fallback-image and link parameters.
     */
    WechatClickListener(ShareUtils shareUtils, final String msg,
            final String wxFriendPath, final String localImgPath,
            final String imgUrl)
    {
        this.shareUtils = shareUtils;
        this.title = msg;
        this.imagePath = wxFriendPath;
        this.imageUrl = localImgPath;
        this.url = imgUrl;
    }

    @Override
    public void onClick(View v)
    {
        shareUtils.share(Wechat.NAME, title, imagePath, imageUrl, url);

    }
}
