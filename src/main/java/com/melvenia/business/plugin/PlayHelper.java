/*
 * Runs play requests for a content item of an opus one at a time. When asked, it first resolves
 * the previous or next item. It then fetches play info from the server, restores the play
 * position, passes the info to a PlayCallback and saves watch history, and when asked it checks
 * the right to play through login or purchase. Each start method builds a PlayRequest and posts a
 * PlayWork to a background executor; posting marks the earlier work stopped. Callbacks are posted
 * to the main thread, and setPlayer must run before any start method because it creates the
 * Handler they use.
 */
package com.melvenia.business.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.android.model.biz.PluginBiz;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.business.plugin.PlayHelper.PlayCallback.Error;
import com.melvenia.business.purchase.IPurchaseCallbackFoAd;
import com.melvenia.business.purchase.PurchaseUtil;
import com.melvenia.common.dataprovider.OpertionTypeDP;
import com.melvenia.common.dataprovider.SettingConfigDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.WatchTypeEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.ad.AdPlayer;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.plugin.model.WatchOpusInfo;
import com.brinevik.plugin.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * Shared state lives here: the current work and request, guarded by the lock on PlayHelper.class,
 * and the weak activity and callback references set by setPlayer.
 */
public class PlayHelper {

    /**
     * Replaced by getInstance whenever the held activity has been cleared, so a new instance
     * starts with its own PurchaseUtil and no current work.
     */
    private static PlayHelper sPlayerHelper = null;

    /**
     * Returns the shared helper, creating a new one when none exists or when the old one's
     * activity is gone, either never set or already collected. A fresh instance has no activity
     * until setPlayer is called, so calling getInstance again before that also yields another new
     * instance; callers should call setPlayer on the returned object right away.
     */
    public synchronized static PlayHelper getInstance() {
        if (sPlayerHelper != null && sPlayerHelper.getActivity() == null) {
            sPlayerHelper = null;
        }
        if (sPlayerHelper == null) {
            sPlayerHelper = new PlayHelper();
        }
        return sPlayerHelper;
    }

    private PlayHelper() {
    }

    /**
     * Without this call, every callback dispatch fails, because runOnUi posts to the Handler made
     * here on the main looper. Activity and callback are held weakly, so the helper does not keep
     * them alive; once either is collected, getActivity or getPlayCallback return null and the
     * work skips the steps that need them.
     */
    public void setPlayer(Activity activity, PlayCallback playCallback) {
        mHandler = new Handler(Looper.getMainLooper());
        this.mActivityRef = new WeakReference<Activity>(activity);
        mPlayCallbackRef = new WeakReference<PlayCallback>(playCallback);
    }

    /**
     * playForPrevOrNext 1 makes the work look up contentId's info first and replace
     * request.contentId with its nextContentId. Quality is fixed at 1 for channel 2; other
     * channels use the saved anime watch quality.
     */
    public void startPlayNext(int channelId, String opusId, String contentId, boolean authForAd) {
        PlayRequest request = new PlayRequest();
        request.channelId = channelId;
        request.opusId = opusId;
        request.contentId = contentId;
        request.quality = 2 == channelId ? 1 : SharedPreferencesHelp.getAnimeWatchQuality();
        request.playForPrevOrNext = 1;
        request.requestAuth = authForAd;
        postPlayWork(new PlayWork(request));
    }

    /**
     * Mirror of startPlayNext with playForPrevOrNext -1, so the work switches to the prevContentId
     * of the given item.
     */
    public void startPlayPrev(int channelId, String opusId, String contentId, boolean authForAd) {
        PlayRequest request = new PlayRequest();
        request.channelId = channelId;
        request.opusId = opusId;
        request.contentId = contentId;
        request.quality = 2 == channelId ? 1 : SharedPreferencesHelp.getAnimeWatchQuality();
        request.playForPrevOrNext = -1;
        request.requestAuth = authForAd;
        postPlayWork(new PlayWork(request));
    }

    /**
     * Default quality: for example channel 2 always gets 1, while channel 5 gets whatever
     * getAnimeWatchQuality returns.
     */
    public void startPlay(int channelId, String opusId, String contentId, boolean authForAd) {
        int quality = 2 == channelId ? 1 : SharedPreferencesHelp.getAnimeWatchQuality();
        startPlay(channelId, opusId, contentId, quality, authForAd);
    }

    /**
     * playForPrevOrNext stays 0, so the work plays contentId as given, with no next or prev
     * lookup.
     */
    public void startPlay(int channelId, String opusId, String contentId, int quality, boolean authForAd) {
        PlayRequest request = new PlayRequest();
        request.channelId = channelId;
        request.opusId = opusId;
        request.contentId = contentId;
        request.quality = quality;
        request.requestAuth = authForAd;
        postPlayWork(new PlayWork(request));
    }

    /**
     * The position comes from markValue instead of the saved watch history; getContentInfo copies
     * markValue into contentInfo.current.
     */
    public void startPlayFromBookMark(int channelId, String opusId, String contentId, int quality, String markValue, boolean authForAd) {
        PlayRequest request = new PlayRequest();
        request.channelId = channelId;
        request.opusId = opusId;
        request.contentId = contentId;
        request.quality = quality;
        request.isFromBookMark = true;
        request.markValue = markValue;
        request.requestAuth = authForAd;
        postPlayWork(new PlayWork(request));
    }

    /**
     * Posts an auth-only work for content whose info is already known, as the login action does
     * after a successful login. The request copy sets authOnly and requestAuth, so the new work
     * skips fetching and onPlay and goes straight to authContent. Because authOnly is part of
     * equals, the copy does not equal the original request.
     */
    public void startAuth(PlayRequest request, WatchOpusInfo info) {
        PlayRequest authRq = new PlayRequest(request);
        authRq.authOnly = true;
        authRq.requestAuth = true;
        PlayWork work = new PlayWork(authRq, new WatchOpusInfo(info));
        postPlayWork(work);
    }

    /**
     * True only while a posted work for this opus and content is still running and not stopped,
     * since run clears mCurrentPlayWork when it returns. opusId and contentId must be non-null
     * because equals is called on them; for next or prev requests the work's contentId is the
     * resolved item once the lookup has replaced it.
     */
    public boolean isAuthing(String opusId, String contentId) {
        synchronized (PlayHelper.class) {
            if (mCurrentPlayWork != null) {
                PlayRequest rq = mCurrentPlayWork.request;
                if (opusId.equals(rq.opusId) && contentId.equals(rq.contentId)
                        && !mCurrentPlayWork.stopped) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Used by every start method and by startAuth. It takes the same class lock as run,
     * getContentInfo and isAuthing, so the stop flag and the current work change together.
     */
    private void postPlayWork(PlayWork work) {
        synchronized (PlayHelper.class) {
            PlayWork oldWork = mCurrentPlayWork;
            // Only one work is current at a time; posting a new one marks the old one stopped, but
            // the old one keeps running on the executor: once stopped it no longer plays or saves
            // history, and checkCurrentWork drops its other UI steps.
            if (oldWork != null && oldWork != work) {
                oldWork.stop();
            }
            mCurrentPlayWork = work;
            // This is the same object as work.request, so the contentId that the next or prev
            // lookup writes into the request is seen here as well.
            mCurrentRequest = work.request;
            ExecutorServiceHelp.baseLogicEexecute(work);
        }
    }

    /**
     * Every PlayCallback method, the login action and the order dialog reach the main thread
     * through this Handler.
     */
    private void runOnUi(Runnable runnable) {
        mHandler.post(runnable);
    }

    private PlayCallback getPlayCallback() {
        return mPlayCallbackRef != null ? mPlayCallbackRef.get() : null;
    }

    /**
     * Package-visible so getInstance can test whether the held activity is still alive.
     */
    final Activity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    /**
     * Carries one request from the background fetch to the UI callbacks. It keeps the fetched
     * contentInfo and the last server error message, and it uses the helper's shared fields; a
     * stale work is detected by its stopped flag and by checkCurrentWork.
     */
    class PlayWork implements Runnable {
        /**
         * Set by postPlayWork under the class lock when a newer work replaces this one, and read
         * under the same lock before playing.
         */
        boolean stopped = false;
        /**
         * Server message from the last failed online query, passed to onError when no content info
         * is found; stays null if the query was never made.
         */
        String errorMsg;
        WatchOpusInfo contentInfo;
        PlayRequest request;
        /**
         * Derived from channelId in the constructor and sent with both the play info query and the
         * auth call.
         */
        String watchType;

        public PlayWork(PlayRequest request) {
            this(request, null);
        }

        public void stop() {
            stopped = true;
        }

        /**
         * Fetches info unless it was passed in, as startAuth does, then authorizes when
         * requestAuth is set and info was found. At the end it clears mCurrentPlayWork only if no
         * newer work has replaced it. Login and order dialogs posted to the UI outlive this method
         * and check checkCurrentWork on their own.
         */
        @Override
        public void run() {
            if (contentInfo == null) {
                getContentInfo();
            }
            if (request.requestAuth && contentInfo != null) {
                authContent();
            }
            synchronized (PlayHelper.class) {
                if (mCurrentPlayWork == this) {
                    mCurrentPlayWork = null;
                }
            }
        }

        public PlayWork(PlayRequest request, WatchOpusInfo info) {
            this.request = request;
            this.contentInfo = info;
            this.watchType = WatchTypeEnum.getWorkTypeByChannelId(request.channelId);
        }

        /**
         * True when the activity is alive and not finishing, and this work's request equals the
         * current one. Equality covers only authOnly, channel, opus, content and quality. For
         * example, a second startPlay for the same content and quality makes an older work count
         * as current too, while an auth-only copy from startAuth never matches its original.
         */
        final boolean checkCurrentWork() {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            return request.equals(mCurrentRequest);
        }

        /**
         * 获取播放内容信息，如果需要同时获取上一步或下一部数据
         */
        private void getContentInfo() {
            // Returns early when the next or prev lookup reached the first or last item;
            // onReachBeginOrEnd has already been posted by then. Auth-only works from startAuth
            // already carry info, so run never calls this for them.
            if (!getPrevOrNextContentInfoIfNeed()) {
                return;
            }
            // getLocalContentInfo yields null, so the online query decides the result.
            contentInfo = getLocalContentInfo();
            if (contentInfo == null) {
                contentInfo = getOnlineContentInfo();
            }
            if (contentInfo != null) {
                if (request.isFromBookMark) {
                    contentInfo.current = request.markValue;
                } else {
                    // 从观看历史中恢复播放进度
                    HistoryOpusInfoTableDto historyInfo = new LocalBiz().getWatchHistory(request.opusId, request.contentId);
                    if (historyInfo != null) {
                        contentInfo.current = historyInfo.current;
                    }
                }
                // Returning here leaves contentInfo set, so run still goes on to authContent when
                // requestAuth is set; the steps there that call checkCurrentWork are what drop a
                // replaced work.
                synchronized (PlayHelper.class) {
                    if (stopped) {
                        return;
                    }
                }
                // onPlay is sent only for requests that are not auth-only, while the history
                // record is written in both cases.
                if (!request.authOnly) {
                    invokePlay(request, contentInfo);
                }
                saveHistory();
            } else {
                // errorMsg holds the server message from the failed query, or null when the query
                // was skipped because the callback or activity was gone.
                invokeError(request, PlayCallback.Error.UrlFalied, errorMsg);
                return;
            }
        }

        private void saveHistory() {
            // A pending record from PlayHacks is reused, keeping any of its fields not set below;
            // otherwise a new one is made. The pending record is cleared after saving, so it is
            // used for one save only.
            HistoryOpusInfoTableDto historyInfo = PlayHacks.getHistoryInfo();
            if (historyInfo == null) {
                historyInfo = new HistoryOpusInfoTableDto();
                historyInfo.contentId = contentInfo.contentId;
            }
            // 填充数据
            historyInfo.opusId = contentInfo.opusId;
            historyInfo.opusName = contentInfo.opusName;
            historyInfo.contentId = contentInfo.contentId;
            historyInfo.contentName = contentInfo.contentName;
            historyInfo.channelId = contentInfo.channelId;
            historyInfo.indexId = contentInfo.indexId;
            historyInfo.current = contentInfo.current;
            historyInfo.isFree = contentInfo.isFree;
            historyInfo.preContentId = contentInfo.prevContentId;
            historyInfo.nextContentId = contentInfo.nextContentId;
            historyInfo.opusUrl = contentInfo.opusUrl;
            historyInfo.opusWapUrl = contentInfo.opusWapUrl;
            historyInfo.pluginType = contentInfo.pluginType;
            historyInfo.quality = contentInfo.quality;

            // viewMode is 1 when the info came from online play and 0 otherwise.
            historyInfo.viewMode = contentInfo.isOnline ? 1 : 0;

            // 保存历史记录
            new LocalBiz().addHistoryOpusInfo(historyInfo);
            PlayHacks.clearHistoryInfo();
        }

        /**
         * Info is only logged. The callback receives just the request, whose contentId at this
         * point is the empty next or prev id.
         */
        private void invokeReachBeginOrEnd(PlayRequest p, WatchOpusInfo i) {
            final PlayCallback callback = getPlayCallback();
            final PlayRequest request = p;
            final WatchOpusInfo info = i;
            PrintLog.d("PlayHelper", "" + info);
            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReachBeginOrEnd(request);
                    }
                });
            }
        }

        /**
         * The callback is read on the worker thread and invoked on the main thread; if it has been
         * collected, nothing is sent. Info must be non-null because toString is called on it.
         */
        private void invokePlay(PlayRequest p, WatchOpusInfo i) {
            final PlayCallback callback = getPlayCallback();
            final PlayRequest request = p;
            final WatchOpusInfo info = i;
            PrintLog.d("PlayHelper", info.toString());
            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlay(request, info);
                    }
                });
            }
        }

        /**
         * Records the success statistic, then calls onAuthSuccess, both on the main thread.
         */
        final void invokeAuthSuccess(PlayRequest p, WatchOpusInfo i) {
            final PlayCallback callback = getPlayCallback();
            final PlayRequest request = p;
            final WatchOpusInfo info = i;
            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        staticsticsKeyOperationSuccess(info);
                        callback.onAuthSuccess(request, info);
                    }
                });
            }
        }

        /**
         * contentInfo is read when the posted runnable runs, not when this is called. It is null
         * when the fetch failed, which makes the failure statistic do nothing.
         */
        final void invokeError(PlayRequest p, Error er,
                final String msg) {
            final PlayCallback callback = getPlayCallback();
            final PlayRequest requrest = p;
            final Error error = er;
            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        staticsticsKeyOperationFail(contentInfo, error);
                        callback.onError(requrest, error, msg);
                    }
                });
            }
        }

        /**
         * @return false 表示上一集或下一集的内容ID为空，已到开头或结尾
         */
        private boolean getPrevOrNextContentInfoIfNeed() {
            // Current-item requests need no lookup. Otherwise the given item's info is fetched
            // online when the network is up, else locally, and its next or prev id replaces
            // request.contentId. If no info is found at all, contentId stays as given and true is
            // returned, so the given item itself is loaded.
            if (request.isPlayCurrent())
                return true;
            WatchOpusInfo info = null;
            if (NetworkUtils.isNetworkAvailable()) {
                info = getOnlineContentInfo();
            }
            if (info == null) {
                info = getLocalContentInfo();
            }
            if (info != null) {
                // For example, playing next from an item whose nextContentId is empty ends here
                // with onReachBeginOrEnd and no play.
                request.contentId = request.isPlayNext() ? info.nextContentId : info.prevContentId;
                if (TextUtils.isEmpty(request.contentId)) {
                    invokeReachBeginOrEnd(request, null);
                    return false;
                }
            }
            return true;
        }

        // 不从本地获取播放信息，始终返回 null
        private WatchOpusInfo getLocalContentInfo() {
            final PlayCallback callback = getPlayCallback();
            if (callback != null && getActivity() == null) {
            }
            return null;
        }

        /**
         * Returns null without querying when the callback or activity is gone. A result counts
         * only when the response succeeded and its result reports success; for every channel other
         * than 4, the url must also map to a non-empty redirect url, which replaces it. For
         * example, a successful channel 4 reply keeps its url, while a channel 2 reply with an
         * empty redirect fails and its message goes to errorMsg.
         */
        private WatchOpusInfo getOnlineContentInfo() {
            WatchOpusInfo resultInfo = null;
            final PlayCallback callback = getPlayCallback();
            if (callback != null) {
                Activity activity = getActivity();
                if (activity != null) {
                    PluginBiz pluginBiz = new PluginBiz();

                    ResponseBean<WatchOpusInfo> rb = pluginBiz.queryWatchOpusInfo(request.channelId,
                            request.opusId, request.contentId, request.quality, watchType);

                    boolean resultValue;
                    if (rb.isSuccessForResult()) {
                        resultValue = rb.result.isSuccess();
                    } else {
                        resultValue = false;
                    }
                    PrintLog.d("resultValue", "success=" + resultValue + ", " + rb.toString());

                    if (resultValue && 4 != request.channelId) {
                        String redUrl = SettingConfigDP.getRedirectUrlFull(rb.result.url);
                        if (!TextUtils.isEmpty(redUrl)) {
                            rb.result.url = redUrl;
                            resultValue = true;
                        } else {
                            resultValue = false;
                        }
                    }

                    if (resultValue) {
                        resultInfo = rb.result;
                        PrintLog.w("resultValue", "url=" + resultInfo.url);
                    } else {
                        errorMsg = rb.message;
                    }
                }
            }
            return resultInfo;
        }

        /**
         * Content already ordered locally succeeds at once. Paid content with no logged-in user
         * opens login on the UI thread and then runs auth again through startAuth. Otherwise the
         * server auth decides between success, error and purchase. Nothing happens when the
         * callback or activity is gone.
         */
        private void authContent() {
            final PlayCallback callback = getPlayCallback();
            if (callback != null) {
                final Activity activity = getActivity();
                if (activity != null) {
                    PurchaseBiz purchaseBiz = new PurchaseBiz();
                    LocalBiz localBiz = new LocalBiz();
                    final boolean localchecked = localBiz.isContentOrdered(request.opusId, request.contentId); // 本地鉴定
                    if (!localchecked) {
                        // 没有登录
                        if (!contentInfo.isFree() && !UserInfoDP.getUserInfo().isUserLogin()) {
                            // On login success it posts a fresh auth-only work through startAuth
                            // if this work is still current. A login back whose message is
                            // "cancel" is reported as LoginCancel, and any other message as
                            // LoginFailed.
                            final IAction<Object,Object> loginAction = new IAction<Object,Object>() {

                                @Override
                                public int getActionId() {
                                    return 0;
                                }

                                @Override
                                public void action(Object param) {
                                    if (checkCurrentWork()) {
                                        startAuth(request, contentInfo);
                                    }
                                }

                                @Override
                                public void actionBack(ResponseBean resultBean) {
                                    invokeError(request,
                                            "cancel".equals(resultBean.message) ? Error.LoginCancel : Error.LoginFailed,
                                            resultBean.message);
                                }
                            };
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    Activity activity = getActivity();
                                    if (checkCurrentWork()) {
                                        LoginActionProxyFactory.createLoginAction(activity, null, loginAction)
                                            .action(ViewActionParam.getInstance(null, false));
                                    }
                                }
                            });
                        } else {
                            // Free content, or content for a logged-in user, goes to server auth,
                            // which is skipped when this work is no longer current.
                            if (checkCurrentWork()) {
                                authUtil.finishAll();
                                ResponseBean<OrderInfo> result = purchaseBiz.opusAuth(
                                        request.channelId, request.opusId, request.contentId,
                                        request.quality, watchType, request.authForAd);
                                if (result.isSuccessForResult()) {
                                    final OrderInfo orderInfo = result.result;
                                    // An order that cannot be used yet leads to the order dialog,
                                    // with names copied from contentInfo for display.
                                    if (!orderInfo.isCanUse()) {
                                        orderInfo.opusName = contentInfo.opusName;
                                        orderInfo.contentName = contentInfo.contentName;
                                        startPurchase(orderInfo, null, false);
                                    } else {
                                        invokeAuthSuccess(request, contentInfo);
                                    }
                                } else {
                                    // A failed auth call reports DataFailed with the server
                                    // message.
                                    invokeError(request, Error.DataFailed, result.message);
                                }
                            }
                        }
                    } else {
                        invokeAuthSuccess(request, contentInfo);
                    }
                }
            }
        }

        /**
         * Shows the order dialog on the UI thread if this work is still current; the callback
         * built here turns its outcome into onAuthSuccess or onError. The only caller passes a
         * null adPlayer and forAdPlay false, so nothing is closed here and a cancel always reports
         * OrderCancel.
         */
        private void startPurchase(final OrderInfo orderInfo, final AdPlayer adPlayer,
                final boolean forAdPlay) {
            final int operationType = OpertionTypeDP
                    .getOpertionTypeByChannelId(request.channelId);
            final IPurchaseCallbackFoAd action = new IPurchaseCallbackFoAd() {
                public void onPurchased() {
                    if (adPlayer != null) {
                        adPlayer.close();
                    }
                }

                @Override
                public void onAuthSucceed(AuthResult authResult) {
                    if (checkCurrentWork()) {
                        invokeAuthSuccess(request, contentInfo);
                    }
                }

                @Override
                public void onCancel() {
                    if (!forAdPlay) {
                        invokeError(request, Error.OrderCancel, "取消支付");
                    }
                }

                @Override
                public void onErrCallback(int errCode, String msg) {
                    if (adPlayer != null) {
                        adPlayer.close();
                    }
                    invokeError(request, Error.AuthFailed, msg);
                }

                @Override
                public boolean handleAdPlay() {
                    // 处理返回播放广告
                    return true;
                }
            };
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (checkCurrentWork()) {
                        authUtil.orderDialog(request.channelId, request.opusId, request.contentId,
                                request.quality, operationType, orderInfo, forAdPlay, action, null);
                    }
                }
            });
        }
    }

    /**
     * 表示一个播放请求
     */
    public static class PlayRequest {
        // 频道ID
        public int channelId;
        /** 作品ID */
        public String opusId;
        /** ContentID */
        public String contentId;
        /** 播放品质 */
        public int quality;
        /** 是否只是授权：授权成功,不会nPlayCallback.onPlay*/
        private boolean authOnly;
        /** 是否请求鉴权*/
        private boolean requestAuth;
        /**是否从历史记录中查找时间码**/
        public boolean isFromBookMark = false;
        /**历史记录中查找的时间码**/
        public String markValue = "";
        private boolean authForAd;
        //0 播放本集 1下一集 -1上一集
        private int playForPrevOrNext = 0;

        public PlayRequest() {
        }

        /**
         * Copies every field, including the private flags, so startAuth can change authOnly and
         * requestAuth on the copy alone.
         */
        public PlayRequest(PlayRequest rq) {
            channelId = rq.channelId;
            opusId = rq.opusId;
            contentId = rq.contentId;
            quality = rq.quality;
            authOnly = rq.authOnly;
            requestAuth = rq.requestAuth;
            isFromBookMark = rq.isFromBookMark;
            markValue = rq.markValue;
            authForAd = rq.authForAd;
            playForPrevOrNext = rq.playForPrevOrNext;
        }

        public boolean isPlayNext(){
            return playForPrevOrNext == 1;
        }
        public boolean isPlayPrev(){
            return playForPrevOrNext == -1;
        }
        public boolean isPlayCurrent(){
            return  playForPrevOrNext == 0;
        }
        /**
         * Hashes the same five fields that equals compares; 1231 and 1237 are the values
         * Boolean.hashCode uses for true and false.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + (authOnly ? 1231 : 1237);
            result = prime * result + channelId;
            result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
            result = prime * result + ((opusId == null) ? 0 : opusId.hashCode());
            result = prime * result + quality;
            return result;
        }

        /**
         * Ignores requestAuth, authForAd, the bookmark fields and playForPrevOrNext. For example,
         * a next request and a plain request with the same channel, opus, content and quality are
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            PlayRequest other = (PlayRequest) obj;
            if (authOnly != other.authOnly)
                return false;
            if (channelId != other.channelId)
                return false;
            if (contentId == null) {
                if (other.contentId != null)
                    return false;
            } else if (!contentId.equals(other.contentId))
                return false;
            if (opusId == null) {
                if (other.opusId != null)
                    return false;
            } else if (!opusId.equals(other.opusId))
                return false;
            if (quality != other.quality)
                return false;
            return true;
        }

    }

    public static interface PlayCallback {
        public enum Error {
            LoginCancel, // 取消登录
            OrderCancel, // 取消下单
            DataFailed, // 数据获取失败
            UrlFalied, // url获取失败
            LoginFailed, // 登录失败
            AuthFailed, // 授权失败
        }

        public static final int ERR_DATA = 0;

        /** 获取到播放信息后回调播放器 */
        public void onPlay(PlayRequest rq, WatchOpusInfo currentContentOpusInfo);

        /** 授权成功回调 */
        public void onAuthSuccess(PlayRequest rq, WatchOpusInfo info);

        /** 出错回调 **/
        public void onError(PlayRequest rq, Error error, String errorMsg);

        // 到了开头或结尾
        public void onReachBeginOrEnd(PlayRequest request);
    }

    /**
     * Per-instance; authContent calls finishAll before server auth, and startPurchase uses it to
     * show the order dialog.
     */
    PurchaseUtil authUtil = new PurchaseUtil();
    private WeakReference<Activity> mActivityRef;
    private WeakReference<PlayCallback> mPlayCallbackRef;
    /**
     * Set by postPlayWork and cleared by run when it finishes, always under the lock on
     * PlayHelper.class.
     */
    private PlayWork mCurrentPlayWork;
    /**
     * Last posted request. It is not cleared when a work ends, so a finished work's later login or
     * order steps still count as current until another request is posted.
     */
    private PlayRequest mCurrentRequest;

    private Handler mHandler;
    //==========================statisticsStics====================================
    final void staticsticsKeyOperationSuccess(final WatchOpusInfo info){
        // Counts a play success only for channels 2, 4, 5 and 7, choosing the paid or free event
        // from info.isFree().
        int channelId = info.channelId;
        if (channelId == 2 || channelId == 4 || channelId == 5 ||channelId == 7){
            String event = BaseStaticstics.PLAY_FREE_OPUS;
            if(!info.isFree()){
                event = BaseStaticstics.PLAY_PAY_OPUS ;
            }
            BaseStaticstics.getInstance().keyOperationEvent(HdmManager.getAppcationContext(),event,
                    BaseStaticstics.SUCCESS);
        }
    }

    final void staticsticsKeyOperationFail(final WatchOpusInfo info, final Error error){
        // Counts a failure only for AuthFailed or DataFailed with known info on channels 2, 4, 5
        // or 7; for example, a UrlFalied error or a channel 3 item records nothing.
        if (info == null)
            return;
        int channelId = info.channelId;
        if (error != Error.AuthFailed && error != Error.DataFailed)
            return;
        if (channelId == 2 || channelId == 4 || channelId == 5 ||channelId == 7){
            String event = BaseStaticstics.PLAY_FREE_OPUS;
            if(!info.isFree()){
                event = BaseStaticstics.PLAY_PAY_OPUS ;
            }
            BaseStaticstics.getInstance().keyOperationEvent(HdmManager.getAppcationContext(),event, BaseStaticstics.FAIL);
        }
    }

}
