/*
 * Receives the outcomes of a play request and drives the comic player view from them. A successful
 * lookup hands the work info to the view unless the view takes the offline-to-online path. An auth
 * success unlocks the preview seek bar and the page limit. Errors clear loading state, show a
 * message and may save browsing history, and reaching either end shows an exit dialog or a toast.
 * Each callback reads and writes the view's package-visible fields directly.
 */
package com.brinevik.plugin.view;

import android.text.TextUtils;

import com.melvenia.business.plugin.PlayHelper.PlayCallback;
import com.melvenia.business.plugin.PlayHelper.PlayRequest;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.plugin.model.WatchOpusInfo;
import com.brinevik.plugin.utils.NetworkUtils;

class ComicPlayerPlayCallback implements PlayCallback {
	
	final ComicPlayerView playerView;
	
	ComicPlayerPlayCallback(ComicPlayerView comicPlayerView)
	{
		this.playerView = comicPlayerView;
	}
	
    @Override
    public void onPlay(PlayRequest request, WatchOpusInfo opusInfo) {
        if (opusInfo != null) {
            PrintLog.d("AuthTask", "获取作品信息成功："+opusInfo.toString());
            if (!playerView.isOfflineToOnline(request, opusInfo)) {
                playerView.handleOnPlay(request, opusInfo);
            }
        }
    }

    @Override
    public void onAuthSuccess(PlayRequest request, WatchOpusInfo watchOpusInfo) {
        // Auth results are dropped when there is no current work, or when they belong to a content
        // id that is no longer the one shown, so a late reply for earlier content cannot unlock
        // the current one.
        if (playerView.mCurrentWatchOpusInfo == null || TextUtils.isEmpty(playerView.mCurrentWatchOpusInfo.contentId)) {
            return;
        }
        if (request.contentId.equals(playerView.mCurrentWatchOpusInfo.contentId)) {
            playerView.setPreviewSeekBarEnabled(true);
            playerView.mIsAuthSuccess = true;
            playerView.cancelLimitPage();
            PrintLog.d("AuthTask", "鉴权成功");
        }
    }

    @Override
    public void onError(PlayRequest request, Error error, String errorMsg) {
        PrintLog.d("AuthTask", "error:"+error.name().toString()+" ; errorMsg:"+errorMsg);
        // For a failed address lookup, a previous/next load only resets its loading flags and the
        // progress dialog, leaving the current content in place; any other request sends message
        // 11115 to the view's handler instead.
        if (error == Error.UrlFalied) {
            if (request.isPlayNext() || request.isPlayPrev()) {
                ProgressDialogHelp.dismissProgressDialog();
                playerView.mIsLoadingPrevContent = false;
                playerView.mIsLoadingNextContent = false;
                if(!"执行成功".equals(errorMsg)){ //为"执行成功"时不显示toast
                    ToastUtil.displayToast(errorMsg);
                }
                PrintLog.i("ComicPlayer", "加载上、下话获取地址失败");
            } else {
                playerView.sendHandleMessage(playerView.viewHandle, 11115, null);
                if(!"执行成功".equals(errorMsg)){
                    ToastUtil.displayToast(errorMsg);
                }
            }
        } else if (error == Error.OrderCancel || error == Error.LoginCancel) {
            playerView.saveBrowsingHistory();
            if(!"执行成功".equals(errorMsg)){
                ToastUtil.displayToast(errorMsg);
            }
        } else {
            // Other errors show the message even when it is the success text, then save browsing
            // history.
            ToastUtil.displayToast(errorMsg);
            playerView.saveBrowsingHistory();
        }
    }

    @Override
    public void onReachBeginOrEnd(PlayRequest request) {
        // Reaching the last item on a next-request ends reading. With a network, the exit dialog
        // with recommendations is shown; without one, the offline exit dialog is shown. A
        // prev-request at the start only shows a toast.
        ProgressDialogHelp.dismissProgressDialog();
        if (request.isPlayNext()) {
            playerView.mIsLoadingNextContent = false;
            if (NetworkUtils.isNetworkAvailable()) {
                PluginConfirmToExitDialog dialog = new PluginConfirmToExitDialog(playerView.mComicPlayerActivity, playerView.mChannelId,
                        playerView.mOpusId,
                        StringHelp.getResourcesString(R.string.comic_exit_dialog_tip));
                dialog.setOnPluginExitDialogCallbackListener(playerView.mOnPluginExitDialogCallbackListener);
                dialog.show();
            } else {
                PluginOfflineExitDialog dialog = new PluginOfflineExitDialog(playerView.mContext);
                dialog.setOnOfflineExitListener(playerView.mOnOfflineExitListener);
                dialog.show();
            }
        } else if (request.isPlayPrev()) {
            playerView.mIsLoadingPrevContent = false;
            ToastUtil.displayToast(R.string.comic_toast_no_previous_content);
        }
    }
}
