/*
 * Builds a share dialog with four platform options and a cancel button. Each is wired to a click
 * listener in this package that holds a back-reference to this object. The listeners read mContext
 * and mResultListener directly and finish by calling dismissShareDialog. The two WeChat options go
 * through share(), which sends via ShareSDK; Sina Weibo and the generic option use their own
 * paths. The result listener is read at click time, so setting it any time before a click is
 * enough.
 */
package com.brinevik.plugin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.melvenia.android.view.ConfirmDialog;
import com.brinevik.android.R;
import com.brinevik.android.help.ShareHelp;
import com.brinevik.android.share.SharePlatformActionNomalListener;
import com.brinevik.android.utils.Utils;

public class ShareUtils
{
    /**
     * Non-null only while a dialog opened here is showing. dismissShareDialog resets it to null.
     */
    private ConfirmDialog mShareConfirmDialog;
    /**
     * Package-private so the click listeners can read the context and result listener.
     */
    Context mContext;
    onShareResultListener mResultListener;

    public ShareUtils(Context context)
    {
        super();
        mContext = context;
    }

    public void setOnShareResultListener(onShareResultListener listener)
    {
        mResultListener = listener;
    }

    /**
     * 分享回调接口
     */
    public static interface onShareResultListener
    {
        /**
         * 分享成功
         */
        public void shareSuccess();

        /**
         * 分享失败
         */
        public void shareFail();

        /**
         * 取消分享
         */
        public void shareCancel();

        /**
         * 关闭窗口
         */
        public void onDismiss();
    }

    /**
     * Hides llSharePannel and forces the four options visible. The image path is derived from
     * localImgPath once through Utils.getSaveImagePathFromUrl and handed to every listener.
     */
    public void ShowShareDialog(final String msg, final String localImgPath,
            final String imgUrl)
    {
        mShareConfirmDialog = new ConfirmDialog(mContext, "分享", "", "", null,
                "", null);
        mShareConfirmDialog.setContentView(R.layout.share_dialog);
        mShareConfirmDialog.show();

        LinearLayout llSharePannel = (LinearLayout) mShareConfirmDialog
                .findViewById(R.id.llSharePannel);
        llSharePannel.setVisibility(View.GONE);
        TextView tvWX = (TextView) mShareConfirmDialog.findViewById(R.id.tvWX);
        tvWX.setVisibility(View.VISIBLE);
        TextView tvWXFriend = (TextView) mShareConfirmDialog
                .findViewById(R.id.tvWXFriend);
        tvWXFriend.setVisibility(View.VISIBLE);
        TextView tvSina = (TextView) mShareConfirmDialog
                .findViewById(R.id.tvSina);
        tvSina.setVisibility(View.VISIBLE);
        TextView tvOther = (TextView) mShareConfirmDialog
                .findViewById(R.id.tvOther);
        tvOther.setVisibility(View.VISIBLE);
        TextView tvCancle = (TextView) mShareConfirmDialog
                .findViewById(R.id.tvCancle);

        final String imagePath = Utils.getSaveImagePathFromUrl(localImgPath);
        // For WeChat the derived path is the image path, localImgPath the fallback image and
        // imgUrl the link URL.
        tvWX.setOnClickListener(new WechatMomentsClickListener(this, msg,
                imagePath, localImgPath, imgUrl));

        tvWXFriend.setOnClickListener(new WechatClickListener(this, msg,
                imagePath, localImgPath, imgUrl));

        tvSina.setOnClickListener(new SinaWeiboClickListener(this,
                msg, imagePath, localImgPath));

        tvOther.setOnClickListener(new ShareTextClickListener(this,
                imagePath, localImgPath, msg));

        tvCancle.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * The null check makes repeated calls do nothing, so onDismiss fires only when a dialog was
     * actually open.
     */
    final void dismissShareDialog()
    {
        if (mShareConfirmDialog != null)
        {
            mShareConfirmDialog.dismiss();
            mShareConfirmDialog = null;
            if (mResultListener != null)
                mResultListener.onDismiss();
        }
    }

    /**
     * title is used both as title and as text. An empty localImgPath shares imgUrl as a remote
     * image; otherwise the file returned by ShareHelp.CopyImageFile is shared. url becomes the
     * share link.
     */
    final void share(String platform, String title, String localImgPath,
            String imgUrl, String url)
    {
        Platform platformm = ShareSDK.getPlatform(mContext, platform);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(title);
        sp.setShareType(4);
        if (TextUtils.isEmpty(localImgPath))
        {
            sp.setImageUrl(imgUrl);
        }
        else
        {
            sp.setImagePath(ShareHelp.CopyImageFile(localImgPath));
        }
        sp.setUrl(url);

        // 注册一个分享回调，用来处理分享成功或失败之后要处理的事情
        if (mResultListener != null)
            platformm.setPlatformActionListener(new SharePlatformActionNomalListener(mResultListener));
        else
            platformm.setPlatformActionListener(new SharePlatformActionNomalListener());

        // 执行分享
        platformm.share(sp);
        // Closing the dialog also clears the field, so the dialog is gone once the share call has
        // been made.
        dismissShareDialog();
    }
}
