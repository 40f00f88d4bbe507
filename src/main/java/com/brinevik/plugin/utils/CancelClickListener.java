/*
 * Cancel button handler: closes the share dialog, which itself reports onDismiss, and then reports
 * shareCancel if a result listener is set.
 */
package com.brinevik.plugin.utils;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final ShareUtils shareUtils;

    CancelClickListener(ShareUtils shareUtils)
    {
        this.shareUtils = shareUtils;
    }

    @Override
    public void onClick(View v)
    {
        shareUtils.dismissShareDialog();
        if (shareUtils.mResultListener != null)
            shareUtils.mResultListener.shareCancel();

    }
}
