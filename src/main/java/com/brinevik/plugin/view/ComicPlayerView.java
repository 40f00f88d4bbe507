/*
 * Runs a comic reading screen. It takes the channel, opus, chapter, quality and bookmark from the
 * launch bundle and asks PlayHelper to resolve a chapter. When handleOnPlay receives the chapter
 * info, it has AppSession load pages into two stacked reader views, a paged CartoonView and a
 * scrolling RollPaperView, and only one of them is shown at a time. Reader and loader callbacks
 * post messages to viewHandle, and analySuccess then applies the page count, saved preferences,
 * menus and page limits. The package-visible fields and final methods are the shared state that
 * the listener and callback helper classes read and change through the `this` passed to them.
 */
package com.brinevik.plugin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.common.AppConfig;
import com.android.zkyc.common.CacheUtil;
import com.android.zkyc.util.AppSession;
import com.android.zkyc.util.Logger;
import com.android.zkyc.loader.ReaderListener;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.business.plugin.PlayHelper;
import com.melvenia.common.ShowTipViewHelp;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.ShareHelp;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.widget.PreviewSeekBar;
import com.brinevik.framwork.widget.VerticalSeekBar;
import com.brinevik.plugin.ComicPlayerActivity;
import com.brinevik.plugin.model.WatchOpusInfo;
import com.brinevik.plugin.utils.AnimationUtil;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.plugin.utils.ShareUtils;
import com.brinevik.pluginInterface.ComicGestureListener;

import java.io.File;

/**
 * Implements ReaderListener so both reader views report chapter edges, centre taps and page
 * changes here. Implements NetworkListener so the connection label stays current.
 */
public class ComicPlayerView extends BaseView implements ReaderListener,
		NetworkUtils.NetworkListener {

	private Button mBackButton;
	private ImageView mBookmarkImageView, mShareImageView, mSettingImageView,
			mPictureImageView, mScreenImageView,
			mBrightnessImageView, mCategoryImageView;
	ImageView mCollectImageView;
	private LinearLayout mComicLoadingLayout, mComicReloadLayout,
			mComicPageMessageLayout, mComicTopMenuLayout,
			mComicBottomMenuLayout, mComicBrightnessbarLayout,
			mBrightnessbarCheckBoxLayout;
	PreviewSeekBar mPreviewSeekBar;
	ProgressBar mLoadingProgress;
	TextView mLoadingPercentTextView, mPageNumberTextView,
			mMessagePage, mMessageTime;
	private TextView mMessageEpisode, mMessageConnect;
	ImageView mMessageBattery;
	private TextView mBrightnessbarPercentTextView;
	private VerticalSeekBar mBrightnessbar;
	ImageView mBrightnessbarImageView;
	private GestureDetector mDetector;
	boolean mIsBrightnessShow = false;
	private boolean mIsTopAndBottomShow = false;
	/**
	 * mIsLoadingPrevContent and mIsLoadingNextContent are set before a chapter request and cleared
	 * only at the end of analySuccess. While either is true, handleTouchScreen swallows every
	 * touch.
	 */
	boolean mIsUpdateTime = true, mIsLoading = true, mIsLoadingPrevContent = false,
			mIsLoadingNextContent = false;
	/**
	 * True only after a chapter's page count has arrived. It decides whether leaving the screen
	 * saves history first and whether play statistics are submitted.
	 * resetFlagAndShowProgressDialog and handleReload clear it.
	 */
	private boolean mIsAnalySuccess = false;
	boolean mIsShareSuccess = false, mIsReload = false, mIsAuthSuccess = false;
	/**
	 * Set by setLimitPage when an unauthorised chapter is restricted to a few pages. Only
	 * cancelLimitPage clears it, and only once mIsAuthSuccess is true.
	 */
	private boolean mIsLimitPage = false;
	/**
	 * 1 for online and 0 for offline, taken from WatchOpusInfo.isOnline in handleOnPlay. It drives
	 * the connection label, which buttons are shown, and whether chapter changes need a network.
	 */
	private int mViewMode;
	/**
	 * mCurrent is a zero-based page index, mSumPage is the chapter's page count, and mIsCollection
	 * holds 1 when the opus is a favourite and 0 when it is not.
	 */
	int mChannelId, mCurrent = 0, mSumPage = 0, mQualityByStart,
			mIsCollection = 0;
	/**
	 * A non-empty mMarkValue makes startPlay resume from that bookmark. analySuccess empties it,
	 * so only the first load uses it.
	 */
	String mOpusId, mContentIdByStart, mMarkValue = "";
	ComicPlayerActivity mComicPlayerActivity;
	WatchOpusInfo mCurrentWatchOpusInfo;
	private CartoonView carView;
	private RollPaperView rollView;

	/**
	 * Number of pages left open at one end of an unauthorised chapter. setLimitPage applies it
	 * only to chapters with more than twice this many pages.
	 */
	private static final int PAGE_LIMIT = 5;

	/**
	 * Each listener below is built with this view, so it acts through the package-visible fields
	 * and final methods rather than through its own state.
	 */
	private PlayHelper.PlayCallback playCallback = new ComicPlayerPlayCallback(this);
	private BroadcastReceiver mBatteryBroadcastReceiver = new BatteryReceiver(
			this);
	Handler viewHandle = new ViewMessageHandler(this);
	CustomCatalogueListDialog mCustomCatalogueListDialog;
	private CustomCatalogueListDialog.OnItemClickCallbackListener mOnItemClickCallbackListener = new CatalogueItemClickListener2(
			this);
	ComicSettingDialog mComicSettingDialog;
	private ComicSettingDialog.OnComicSettingCallbackListener mOnComicSettingCallbackListener = new ComicSettingCallbackListener(
			this);
	PluginConfirmToExitDialog.OnPluginExitDialogCallbackListener mOnPluginExitDialogCallbackListener = new ExitConfirmCallbackListener(
			this);
	PluginOfflineExitDialog.OnOfflineExitListener mOnOfflineExitListener = new OfflineExitListener(
			this);
	private PluginOfflineToOnlineDialog.OnOfflineToOnlineListener mOnOfflineToOnlineListener = new OfflineToOnlineListener(
			this);

	/**
	 * Without a bundle the fields keep their defaults, so mChannelId is 0 and mOpusId is null. The
	 * battery receiver registered here is unregistered in handleDestroy.
	 */
	public ComicPlayerView(Context context, ICallBack iCallBack,
			ComicPlayerActivity activity, Bundle bundle) {
		super(context, iCallBack);
		this.mComicPlayerActivity = activity;

		if (bundle != null) {
			initBundleData(bundle);
		}

		initBattery();
		initTime();
	}

	/**
	 * Registers playCallback with PlayHelper before starting playback, so the play result for this
	 * request reaches this view. It must run after findViews, because it touches mPreviewSeekBar.
	 * The seek bar stays disabled while the first chapter loads.
	 */
	public void handleAfterBaseCreate() {
		PlayHelper.getInstance().setPlayer(mComicPlayerActivity, playCallback);
		startPlay(mChannelId, mOpusId, mContentIdByStart, mQualityByStart,
				mMarkValue);
		setPreviewSeekBarEnabled(false);
	}

	/**
	 * The incoming page number is one-based and becomes a zero-based index. For example, "3" gives
	 * mCurrent 2, while "0" or a negative value leaves mCurrent unchanged. An empty value resets
	 * it to 0, and a non-numeric value throws NumberFormatException from parseInt.
	 */
	final void handleOnPlay(PlayHelper.PlayRequest request,
			WatchOpusInfo watchOpusInfo) {
		BaseStaticstics.getInstance().setStartTimeForOnlinePlay(
				String.valueOf(mChannelId), mOpusId, watchOpusInfo.contentId);

		// A move to the next or previous chapter drops the old chapter's flags and blocks the
		// screen with a cancellable progress dialog.
		if (request.isPlayNext() || request.isPlayPrev()) {
			resetFlagAndShowProgressDialog();
		}

		if (!TextUtils.isEmpty(watchOpusInfo.current)) {
			int current = Integer.parseInt(watchOpusInfo.current);
			if (current >= 1) {
				mCurrent = current - 1;
			}
		} else {
			mCurrent = 0;
		}

		PrintLog.i("ComicPlayer", "传入的当前页:" + watchOpusInfo.current
				+ " ; 修正后的当前页:" + mCurrent);

		mCurrentWatchOpusInfo = watchOpusInfo;

		// The mode and favourite state are fixed here, before loading starts, so that analySuccess
		// and setOfflineView see the new chapter's values.
		mViewMode = mCurrentWatchOpusInfo.isOnline ? 1 : 0;
		mIsCollection = mCurrentWatchOpusInfo.isFavor() ? 1 : 0;
		setCollectionView(false);

		initComicPlayerData(mOpusId, mCurrentWatchOpusInfo.contentId,
				mCurrentWatchOpusInfo.url, mCurrent);
		// Authorisation is requested after page loading has begun, so pages can arrive before
		// mIsAuthSuccess is known. setLimitPage and cancelLimitPage handle that gap.
		PlayHelper.getInstance().startAuth(request, watchOpusInfo);
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so a missing bookmark falls through to a plain
	 * start at the given chapter and quality.
	 */
	final void startPlay(int channelId, String opusId, String contentId,
			int quality, String markValue) {
		if (!TextUtils.isEmpty(markValue)) {
			PlayHelper.getInstance().startPlayFromBookMark(channelId, opusId,
					contentId, quality, markValue, false);
		} else {
			PlayHelper.getInstance().startPlay(channelId, opusId, contentId,
					quality, false);
		}
	}

	/**
	 * Clears mIsUpdateTime, the flag initTime sets before starting TimeUpdateTask. It also
	 * detaches the network listener and battery receiver added in setListensers and the
	 * constructor.
	 */
	public void handleDestroy() {
		mIsUpdateTime = false;
		NetworkUtils.removeNetworkListener(this);

		if (mBatteryBroadcastReceiver != null) {
			mComicPlayerActivity.unregisterReceiver(mBatteryBroadcastReceiver);
		}

	}

	/**
	 * For a logged-in user, action 110 fetches the user's record again. Its response goes through
	 * handleGetUserRecord and refreshes the favourite icon.
	 */
	@Override
	public void onResume() {
		if (UserInfoDP.getUserInfo().isUserLogin()) {
			iCallBack.viewAction(110, new String[] {
					String.valueOf(mChannelId), mOpusId });
		}
		showShareAwards();
		super.onResume();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comic_player_view;
	}

	/**
	 * initViews must run before showLoadingLayout, which uses the loading widgets. initPlayerView
	 * creates the reader views that setListensers later wires up. Orientation stays locked here
	 * until setScreenStatus applies the saved choice after a chapter parses.
	 */
	@Override
	protected void findViews() {
		initViews();

		mComicPlayerActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		showLoadingLayout();
		initPlayerView();
	}

	private void initViews() {

		/** loading层 */
		mComicLoadingLayout = (LinearLayout) findViewById(R.id.comicLoadingLayout);
		mLoadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
		mLoadingPercentTextView = (TextView) findViewById(R.id.loadingPercentTextView);

		/** 重载层 */
		mComicReloadLayout = (LinearLayout) findViewById(R.id.comicReloadLayout);

		/** 动漫设置Dialog */
		mComicSettingDialog = new ComicSettingDialog(mContext);
		mComicSettingDialog
				.setOnComicSettingCallbackListener(mOnComicSettingCallbackListener);

		/** 页面框 */
		mComicPageMessageLayout = (LinearLayout) findViewById(R.id.comicPageMessageLayout);
		mMessageEpisode = (TextView) findViewById(R.id.messageEpisode);
		mMessagePage = (TextView) findViewById(R.id.messagePage);
		mMessageConnect = (TextView) findViewById(R.id.messageConnect);
		mMessageTime = (TextView) findViewById(R.id.messageTime);
		mMessageBattery = (ImageView) findViewById(R.id.messageBattery);

		/** 亮度框 */
		mComicBrightnessbarLayout = (LinearLayout) findViewById(R.id.comicBrightnessbarLayout);
		mBrightnessbarPercentTextView = (TextView) findViewById(R.id.brightnessbarPercentTextView);
		mBrightnessbar = (VerticalSeekBar) findViewById(R.id.brightnessbar);
		mBrightnessbarImageView = (ImageView) findViewById(R.id.brightnessbarImageView);
		mBrightnessbarCheckBoxLayout = (LinearLayout) findViewById(R.id.brightnessbarCheckBoxLayout);

		/** 上部菜单 */
		mComicTopMenuLayout = (LinearLayout) findViewById(R.id.comicTopMenuLayout);
		mBackButton = (Button) findViewById(R.id.topMenuBackButton);
		mBookmarkImageView = (ImageView) findViewById(R.id.topMenuBookmarkImageView);
		mShareImageView = (ImageView) findViewById(R.id.topMenuShareImageView);
		mSettingImageView = (ImageView) findViewById(R.id.topMenuSettingImageView);

		/** 底部菜单 */
		mComicBottomMenuLayout = (LinearLayout) findViewById(R.id.comicBottomMenuLayout);
		mPageNumberTextView = (TextView) findViewById(R.id.pageNumberTextView);
		mPreviewSeekBar = (PreviewSeekBar) findViewById(R.id.comicPreviewSeekBar);
		mCollectImageView = (ImageView) findViewById(R.id.bottomMenuCollectImageView);
		mPictureImageView = (ImageView) findViewById(R.id.bottomMenuPictureImageView);
		mScreenImageView = (ImageView) findViewById(R.id.bottomMenuScreenImageView);
		mBrightnessImageView = (ImageView) findViewById(R.id.bottomMenuBrightnessImageView);
		mCategoryImageView = (ImageView) findViewById(R.id.bottomMenuCategoryImageView);
	}

	/**
	 * mIsShareSuccess is consumed once per resume. It is cleared before the award request so the
	 * same share is not reported twice.
	 */
	private void showShareAwards() {
		if (mIsShareSuccess) {
			mIsShareSuccess = false;
			ShareHelp.shareOpus(String.valueOf(mChannelId), mOpusId,
					new ShareAwardsListener(this));
		}
	}

	/**
	 * Clears every per-chapter flag so the old chapter's parse, reload, authorisation and limit
	 * state cannot carry over to the one being requested.
	 */
	private void resetFlagAndShowProgressDialog() {
		mIsAnalySuccess = false;
		mIsReload = false;
		mIsAuthSuccess = false;
		mIsLimitPage = false;

		setPreviewSeekBarEnabled(false);
		ProgressDialogHelp
				.showProgressDialogWithCustomStringAndIsCancel(
						mContext,
						getResources().getString(R.string.txt_loading_tips),
						true);
	}

	private void dismissLoadingLayout() {
		mComicLoadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Resets the visible percentage to 0 and starts a fresh LoadingProgressTask on the shared
	 * executor each time the layer is shown.
	 */
	final void showLoadingLayout() {
		mIsLoading = true;
		mComicLoadingLayout.setVisibility(View.VISIBLE);
		mComicLoadingLayout.bringToFront();
		mLoadingPercentTextView.setText("0%");
		mLoadingProgress.setProgress(0);
		initLoadingProgress();
	}

	private void initLoadingProgress() {
		ExecutorServiceHelp.normalEexecute(new LoadingProgressTask(this));
	}

	private void showLoadingFailLayout() {
		mComicReloadLayout.setVisibility(View.VISIBLE);
		mComicReloadLayout.bringToFront();
	}

	final void dismissLoadingFailLayout() {
		mComicReloadLayout.setVisibility(View.GONE);
	}

	/**
	 * Both reader views fill the same container and start hidden. setWathcModel later shows
	 * exactly one of them.
	 */
	private void initPlayerView() {
		carView = new CartoonView(mContext);
		rollView = new RollPaperView(mContext);
		RelativeLayout cartoonViewLaout = (RelativeLayout) findViewById(R.id.comicViewLayout);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		cartoonViewLaout.addView(carView, layoutParams);
		cartoonViewLaout.addView(rollView, layoutParams);

		carView.setVisibility(View.GONE);
		rollView.setVisibility(View.GONE);
	}

	/**
	 * Re-applies every saved preference after each successful parse, because a new chapter may
	 * arrive in either reading mode.
	 */
	private void initPlayerStatus() {
		setScreenStatus(false);
		setWathcModel(false);
		initSettingStatus();
		initBrightnessStatus();
		setCollectionView(false);
		setOfflineView();
	}

	/**
	 * The seek bar range is 0 to mSumPage - 1, so its position equals mCurrent. A 20-page chapter
	 * gives a range of 0 to 19.
	 */
	private void initPreviewSeekBar() {
		mPageNumberTextView.setText(getPageNumber(mCurrent));
		mPreviewSeekBar.setMax(mSumPage - 1);
	}

	/**
	 * Converts the zero-based index to a one-based label. With current 4 and 20 pages it returns
	 * "5/20页".
	 */
	final String getPageNumber(int current) {
		return (current + 1) + "/" + mSumPage + "页";
	}

	private void initBrightnessStatus() {
		setBrightnessModel(false);
	}

	/**
	 * Copies the dialog's switch states into static AppConfig fields, which are shared by the
	 * whole process, and shows or hides the page info bar.
	 */
	private void initSettingStatus() {
		if (mComicSettingDialog
				.getSwitchIsOpen(ComicSettingDialog.SwitchType.ShowPageMessageSwitch)) {
			showPageMessageLayout();
		} else {
			dismissPageMessageLayout();
		}

		if (mComicSettingDialog.getSwitchIsOpen(ComicSettingDialog.SwitchType.VolumeKeySwitch)) {
			AppConfig.rawOutput = true;
		} else {
			AppConfig.rawOutput = false;
		}

		if (mComicSettingDialog
				.getSwitchIsOpen(ComicSettingDialog.SwitchType.LeftHandModelSwitch)) {
			AppConfig.useHttps = true;
		} else {
			AppConfig.useHttps = false;
		}
	}

	/**
	 * Offline mode returns its fixed label without checking the network. In online mode a missing
	 * network gives an empty string, types 1 to 4 map to their labels, and any other type gets a
	 * generic label.
	 */
	private String initConnectType(int viewModel) {
		String connectType;
		if (viewModel == 0) {
			connectType = "离线播放";
		} else {
			int type = NetworkUtils.getNetworkType();
			if (!NetworkUtils.isNetworkAvailable()) {
				connectType = "";
			} else {
				switch (type) {
				case 1:
					connectType = "WLAN";
					break;
				case 3:
					connectType = "3G";
					break;
				case 4:
					connectType = "4G";
					break;
				case 2:
					connectType = "2G";
					break;
				default:
					connectType = "其他";
					break;
				}
			}
		}

		return connectType;
	}

	/**
	 * Sets the flag before submitting the task, so the flag is already true when TimeUpdateTask
	 * starts reading it.
	 */
	private void initTime() {
		mIsUpdateTime = true;
		ExecutorServiceHelp.normalEexecute(new TimeUpdateTask(this));
	}

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
	 * state right away and then each change.
	 */
	private void initBattery() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		mComicPlayerActivity.registerReceiver(mBatteryBroadcastReceiver,
				mFilter);
	}

	/**
	 * The cache folder is the cache root plus opusId and contentId joined without a separator.
	 * Opus "12" with content "345" gives root + "12345/". The ids are also stored in the static
	 * AppConfig fields that the loader side shares.
	 */
	final void initComicPlayerData(String opusId, String contentId, String url,
			int current) {

		PrintLog.i("ComicPlayer", "初始化播放器数据");
		AppConfig.opusId = opusId;
		AppConfig.contentId = contentId;
		String basePath = CacheUtil.cacheDirPath + AppConfig.opusId
				+ AppConfig.contentId + File.separator;
		AppSession.getInstance().startLoad(url, basePath, this, rollView,
				carView, current);
		PrintLog.i("ComicPlayer", "资源地址：" + url);
		PrintLog.i("ComicPlayer", "保存地址：" + basePath);
		Logger.log("资源地址=" + url);
		Logger.log("保存的根目录=" + basePath);
	}

	/**
	 * The gesture detector routes gestures to both reader views. This must run after
	 * initPlayerView, or carView and rollView would still be null.
	 */
	@Override
	protected void setListensers() {
		mDetector = new GestureDetector(mContext, new ComicGestureListener(
				carView, rollView));
		carView.setListener(this);
		rollView.setListener(this);
		NetworkUtils.addNetworkListener(this);
		mComicReloadLayout.setOnClickListener(new ReloadClickListener(this));
		mBackButton.setOnClickListener(new BackClickListener(this));
		mBookmarkImageView.setOnClickListener(new BookmarkClickListener(this));
		mShareImageView.setOnClickListener(new ShareClickListener2(this));
		mSettingImageView.setOnClickListener(new SettingClickListener(this));
		mPreviewSeekBar
				.setOnSeekBarChangeListener(new PreviewSeekBarListener(this));
		mCollectImageView.setOnClickListener(new CollectClickListener(this));
		mPictureImageView.setOnClickListener(new PictureClickListener(this));
		mScreenImageView.setOnClickListener(new ScreenClickListener(this));
		mBrightnessImageView
				.setOnClickListener(new BrightnessClickListener(this));
		mCategoryImageView.setOnClickListener(new CategoryClickListener(this));
		mBrightnessbarCheckBoxLayout
				.setOnClickListener(new BrightnessCheckBoxClickListener(this));
		mBrightnessbar
				.setOnSeekBarChangeListener(new BrightnessBarSeekBarListener(
						this));
	}

	/**
	 * Routes each action's result by its request id. For 109, only a successful save leads on to
	 * exit, so a failed save leaves the reader open.
	 */
	@Override
	public void response(int id, ResponseBean model) {
		switch (id) {
		case 101:
			handleBookMarkResponse(model);
			break;
		case 102:
			handleCollectionResponse(model);
			break;
		case 109:

			if (model != null && model.isSuccess()) {
				submitBaseStaticsticsOnlinePlay();
				iCallBack.viewAction(98, null);
				PrintLog.i("ComicPlayer", "保存记录后退出");
			}
			break;
		case 110:
			handleGetUserRecord(model);
			break;
		default:
			break;
		}
	}

	/**
	 * Proceeds only when the isSuccess field is 0 and the result carries base info. Otherwise the
	 * favourite icon keeps its current state.
	 */
	private void handleGetUserRecord(ResponseBean model) {
		if (model == null || model.isSuccess != 0) {
			return;
		}
		CartoonDetailInfoWithDirc cartoonDetailInfoWithDirc = (CartoonDetailInfoWithDirc) model.result;
		if (cartoonDetailInfoWithDirc != null) {
			CartoonBaseInfo baseInfo = cartoonDetailInfoWithDirc.baseInfo;
			if (baseInfo != null) {
				if (baseInfo.isFavor()) {
					mIsCollection = 1;
				} else {
					mIsCollection = 0;
				}
				setCollectionView(false);
			}
		}
	}

	/**
	 * A success shows the server message and the hint from the BaseJfBean result for 2000 ms. A
	 * null model means no response, so a connection-failure toast is shown.
	 */
	private void handleBookMarkResponse(ResponseBean model) {
		mCollectImageView.setEnabled(true);
		if (model != null) {
			if (model.isSuccess()) {
				ToastUtil.displayToast(model.message);
				ShowTipViewHelp
						.showView(2000L, true, ((BaseJfBean)model.result).jfHint);
			} else {
				ToastUtil.displayToast(model.message);
			}
		} else {
			ToastUtil.displayToast(StringHelp
					.getResourcesString(R.string.toast_connection_fail));
		}

	}

	/**
	 * On success, setCollectionView(true) flips both mIsCollection and the icon. The statistics
	 * event gets 1 when the result bean is present and 0 when it is absent.
	 */
	private void handleCollectionResponse(ResponseBean model) {
		mCollectImageView.setEnabled(true);
		if (model != null) {
			if (model.isSuccess()) {
				setCollectionView(true);
				ToastUtil.displayToast(model.message);
				BaseJfBean jfBean = (BaseJfBean) model.result;
				if (jfBean != null) {
					ShowTipViewHelp.showView(2000L, true, jfBean.jfHint);
					BaseStaticstics.getInstance().contentCollectEvent(mContext, mOpusId,
							1);
				} else {
					BaseStaticstics.getInstance().contentCollectEvent(mContext, mOpusId,
							0);
				}
			} else {
				ToastUtil.displayToast(model.message);
			}
		} else {
			ToastUtil.displayToast(StringHelp
					.getResourcesString(R.string.toast_connection_fail));
		}
	}

	@Override
	protected void setTitle() {
	}

	/**
	 * With true it flips the saved orientation and applies the new value. For example, stored
	 * false becomes true and portrait is applied. With false it only re-applies what is stored.
	 */
	final void setScreenStatus(boolean isChangeScreen) {
		if (isChangeScreen) {
			boolean screenStatus = SharedPreferencesHelp
					.getVerticalScreenStatus();
			SharedPreferencesHelp.setVerticalScreenStatus(!screenStatus);
			if (!screenStatus) {
				setVerticalScreen(mComicPlayerActivity, mComicBottomMenuLayout,
						mScreenImageView);
			} else {
				setHorizontalScreen(mComicPlayerActivity,
						mComicBottomMenuLayout, mScreenImageView);
			}
		} else {
			if (SharedPreferencesHelp.getVerticalScreenStatus()) {
				setVerticalScreen(mComicPlayerActivity, mComicBottomMenuLayout,
						mScreenImageView);
			} else {
				setHorizontalScreen(mComicPlayerActivity,
						mComicBottomMenuLayout, mScreenImageView);
			}
		}
	}

	/**
	 * Portrait stacks the bottom menu vertically, and the button then shows the icon for switching
	 * back to landscape.
	 */
	private void setVerticalScreen(ComicPlayerActivity activity,
			LinearLayout comicBottomMenuLayout, ImageView mScreenImageView2) {
		// 状态为横屏状态，换成竖屏状态
		comicBottomMenuLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		comicBottomMenuLayout.setOrientation(LinearLayout.VERTICAL);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mScreenImageView2
				.setImageResource(R.drawable.comic_btn_horizontal_screen_selector);
	}

	/**
	 * Landscape lays the bottom menu out in a row, and the button then shows the icon for
	 * switching to portrait.
	 */
	private void setHorizontalScreen(ComicPlayerActivity activity,
			LinearLayout comicBottomMenuLayout, ImageView mScreenImageView2) {
		// 状态为竖屏状态，换成横屏状态
		comicBottomMenuLayout.setGravity(Gravity.CENTER_VERTICAL);
		comicBottomMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		mScreenImageView2
				.setImageResource(R.drawable.comic_btn_vertical_screen_selector);
	}

	/** 隐藏菜单和Dialog */
	final void dismissDialog() {
		// Errors from dismissing are caught and logged, so callers such as analySuccess and
		// handleReload carry on with their remaining steps.
		try {
			if (mCustomCatalogueListDialog != null
					&& mCustomCatalogueListDialog.isShowing()) {
				mCustomCatalogueListDialog.dismiss();
			}
			mComicSettingDialog.dismiss();
			dismissBrightnessbarLayout();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showPageMessageLayout() {
		mComicPageMessageLayout.setVisibility(View.VISIBLE);
	}

	final void dismissPageMessageLayout() {
		mComicPageMessageLayout.setVisibility(View.GONE);
	}

	/**
	 * Closes the catalogue and setting dialogs first. dismissDialog also hides the brightness bar,
	 * so the bar is made visible only after that call.
	 */
	final void showBrightnessbarLayout() {
		dismissDialog();
		mComicBrightnessbarLayout.setVisibility(View.VISIBLE);
		mIsBrightnessShow = true;
	}

	final void dismissBrightnessbarLayout() {
		mComicBrightnessbarLayout.setVisibility(View.GONE);
		mIsBrightnessShow = false;
	}

	/**
	 * When toggling, it reads the old flag, applies the opposite mode and saves the negation. With
	 * the stored flag false, it checks the box, follows system brightness and saves true. Without
	 * toggling it only re-applies the stored mode.
	 */
	final void setBrightnessModel(boolean isToogleModel) {
		boolean systemBrightness = SharedPreferencesHelp
				.getSystemBrightnessForComic();

		if (isToogleModel) {
			// 切换模式
			if (!systemBrightness) {
				mBrightnessbarImageView
						.setImageResource(R.drawable.comic_check_box_checked);
				setAutomaticBrightness();
			} else {
				mBrightnessbarImageView
						.setImageResource(R.drawable.comic_check_box_unchecked);
				setManuallyBrightness(SharedPreferencesHelp
						.getBrightnessValueForComic());
			}

			SharedPreferencesHelp.setSystemBrightnessForComic(!systemBrightness);
		} else {
			if (systemBrightness) {
				// 自动调节
				mBrightnessbarImageView
						.setImageResource(R.drawable.comic_check_box_checked);
				setAutomaticBrightness();
			} else {
				mBrightnessbarImageView
						.setImageResource(R.drawable.comic_check_box_unchecked);
				setManuallyBrightness(SharedPreferencesHelp
						.getBrightnessValueForComic());
			}
		}
	}

	/**
	 * Reads the device's current brightness and mirrors it into the bar, the percent label, the
	 * saved value and the window, so switching back to manual starts from the same level.
	 */
	private void setAutomaticBrightness() {
		mBrightnessbar.setSelected(true);
		int brightness = DeviceHelp.getScreenBrightness(mComicPlayerActivity);
		mBrightnessbar.setProsize(brightness);
		mBrightnessbarPercentTextView
				.setText(ChangeBrightness2Percent(brightness));
		SharedPreferencesHelp.setBrightnessValueForComic(brightness);
		DeviceHelp.setScreenBrightness(mComicPlayerActivity, brightness);
		mBrightnessbar.setSelected(false);
	}

	final void setManuallyBrightness(int brightness) {
		mBrightnessbar.setProsize(brightness);
		mBrightnessbarPercentTextView
				.setText(ChangeBrightness2Percent(brightness));
		DeviceHelp.setScreenBrightness(mComicPlayerActivity, brightness);
		SharedPreferencesHelp.setBrightnessValueForComic(brightness);
	}

	/**
	 * Scales a 0 to 255 brightness to a whole percent using integer division. 128 gives 50%, and
	 * 255 gives 100%.
	 */
	private String ChangeBrightness2Percent(int brightness) {
		int result = brightness * 100 / 255;
		return result + "%";
	}

	/**
	 * Always marks the menus as shown and starts their show animations, without checking whether
	 * they are already shown.
	 */
	private void showTopAndBottomMenu() {
		mIsTopAndBottomShow = true;
		AnimationUtil.setViewAnimation(mContext, mComicTopMenuLayout, 10);
		AnimationUtil.setViewAnimation(mContext, mComicBottomMenuLayout, 19);
	}

	/**
	 * Guarded by the flag, so calling it while the menus are hidden does nothing.
	 */
	private void hideTopAndBottomMenu() {
		if (mIsTopAndBottomShow) {
			mIsTopAndBottomShow = false;
			AnimationUtil.setViewAnimation(mContext, mComicTopMenuLayout, 11);
			AnimationUtil.setViewAnimation(mContext, mComicBottomMenuLayout, 20);
		}
	}

	/**
	 * True in the stored flag means picture mode, which shows carView, and false means scroll
	 * mode, which shows rollView. Before a view is made visible it is moved to mCurrent, so the
	 * reading position carries over between views.
	 */
	protected void setWathcModel(boolean isToggleModel) {
		if (isToggleModel) {
			boolean isPictureModel = SharedPreferencesHelp
					.getPictureModelStatus();
			SharedPreferencesHelp.setPictureModelStatus(!isPictureModel);
			if (!isPictureModel) {
				rollView.setVisibility(View.GONE);
				carView.setPage(mCurrent);
				carView.setVisibility(View.VISIBLE);
				mPictureImageView
						.setImageResource(R.drawable.comic_btn_roll_selector);
			} else {
				carView.setVisibility(View.GONE);
				rollView.setPage(mCurrent);
				rollView.setVisibility(View.VISIBLE);
				mPictureImageView
						.setImageResource(R.drawable.comic_btn_picture_selector);
			}
		} else {
			if (SharedPreferencesHelp.getPictureModelStatus()) {
				// 画面模式
				rollView.setVisibility(View.GONE);
				carView.setPage(mCurrent);
				carView.setVisibility(View.VISIBLE);
				mPictureImageView
						.setImageResource(R.drawable.comic_btn_roll_selector);
			} else {
				// 卷轴模式
				carView.setVisibility(View.GONE);
				rollView.setPage(mCurrent);
				rollView.setVisibility(View.VISIBLE);
				mPictureImageView
						.setImageResource(R.drawable.comic_btn_picture_selector);
			}
		}
	}

	/**
	 * After a successful parse, action 109 saves the one-based page, for example mCurrent 4 sent
	 * as "5", and the exit follows in response case 109. Otherwise statistics are skipped and
	 * action 98 exits at once.
	 */
	final void saveBrowsingHistory() {
		if (mIsAnalySuccess) {
			String[] mBookMarkParams = new String[] {
					String.valueOf(mChannelId), mOpusId,
					mCurrentWatchOpusInfo.contentId, (mCurrent + 1) + "",
					mSumPage + "", mViewMode + "",
					mCurrentWatchOpusInfo.quality + "" };
			iCallBack.viewAction(109, mBookMarkParams);
		} else {
			submitBaseStaticsticsOnlinePlay();
			iCallBack.viewAction(98, null);
			PrintLog.i("ComicPlayer", "直接退出");
		}
	}

	/**
	 * Applies only when not authorised and the chapter has more than 10 pages. With 20 pages,
	 * mCurrent of 15 or more limits to (20, 5), and mCurrent of 5 or less limits to (0, 5). Pages
	 * 6 to 14 and chapters of 10 pages or fewer get no limit.
	 */
	private void setLimitPage() {
		if (!mIsAuthSuccess && mSumPage > PAGE_LIMIT * 2) {
			if (mCurrent >= mSumPage - PAGE_LIMIT) {
				mIsLimitPage = true;
				AppSession.getInstance().setPageLimit(mSumPage, PAGE_LIMIT);
				PrintLog.i("ComicPlayer", "当前页" + mCurrent + " ; 范围："
						+ (mSumPage - PAGE_LIMIT + 1));
			} else if (mCurrent <= PAGE_LIMIT) {
				mIsLimitPage = true;
				AppSession.getInstance().setPageLimit(0, PAGE_LIMIT);
				PrintLog.i("ComicPlayer", "当前页" + mCurrent + " ; 范围：" + PAGE_LIMIT);
			}
		}
	}

	/**
	 * Lifts the limit only when both flags are set, so calling it before authorisation succeeds
	 * does nothing.
	 */
	final void cancelLimitPage() {
		if (mIsLimitPage && mIsAuthSuccess) {
			AppSession.getInstance().clearPageLimit();
			mIsLimitPage = false;
			PrintLog.i("ComicPlayer", "取消限制");
		}
	}

	/**
	 * Missing values fall back to channel 2 and quality 1. Missing strings become null.
	 */
	private void initBundleData(Bundle bundle) {
		mChannelId = bundle.getInt("channelId", 2);
		mOpusId = bundle.getString("opusId");
		mContentIdByStart = bundle.getString("contentId");
		mQualityByStart = bundle.getInt("quality", 1);
		mMarkValue = bundle.getString("markValue");
	}

	/**
	 * Closes only the topmost open layer, in the order brightness bar, setting dialog, then menus.
	 * Saving and exiting happen only when none is open. It always returns true, so the back press
	 * is always consumed.
	 */
	@Override
	public boolean handleBackPressed() {
		if (mIsBrightnessShow) {
			dismissBrightnessbarLayout();
		} else if (mComicSettingDialog.isShowing()) {
			mComicSettingDialog.dismiss();
		} else if (mIsTopAndBottomShow) {
			hideTopAndBottomMenu();
		} else {
			saveBrowsingHistory();
		}
		return true;
	}

	@Override
	public boolean handleMenuPressed() {
		if (mIsTopAndBottomShow) {
			hideTopAndBottomMenu();
		} else {
			showTopAndBottomMenu();
		}
		return super.handleMenuPressed();
	}

	/**
	 * carView receives the key only when the base class did not handle it. The result is true only
	 * in that case and only if carView reports it handled the key.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return !super.dispatchKeyEvent(event) && carView.handleKeyEvent(event);
	}

	/**
	 * Touches are swallowed while a chapter change loads. Otherwise a tap first closes an open
	 * overlay, and it reaches the reader gestures, with false returned, only when nothing is open.
	 */
	public boolean handleTouchScreen(MotionEvent event) {
		if (mIsLoadingPrevContent || mIsLoadingNextContent) {
			return true;
		} else {
			if (mIsBrightnessShow) {
				dismissBrightnessbarLayout();
			} else if ((mComicSettingDialog.isShowing())) {
				mComicSettingDialog.dismiss();
			} else if (mIsTopAndBottomShow) {
				hideTopAndBottomMenu();
			} else {
				handleComicTouch(event);
				return false;
			}

			return true;
		}
	}

	/**
	 * On finger lift, each visible reader view checks whether the gesture went past the chapter's
	 * first or last page.
	 */
	private void handleComicTouch(MotionEvent event) {
		mDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (carView.getVisibility() == View.VISIBLE) {
				carView.checkChapterEdge();
			}
			if (rollView.getVisibility() == View.VISIBLE) {
				rollView.checkChapterEdge();
			}
		}
	}

	/**
	 * Hands the page count to viewHandle as message 11111 instead of updating views from whatever
	 * thread reports the parse.
	 */
	@Override
	public void onAnalySuccess(int count) {
		sendHandleMessage(viewHandle, 11111, count);
	}

	final void sendHandleMessage(Handler handler, int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Leaves the loading state, drops the parse flag so exit skips the history save, and brings up
	 * the reload layer, whose click goes to ReloadClickListener.
	 */
	final void handleReload() {
		ProgressDialogHelp.dismissProgressDialog();
		mIsLoading = false;
		mIsAnalySuccess = false;
		dismissDialog();
		dismissLoadingLayout();
		showLoadingFailLayout();
	}

	/**
	 * mSumPage is set before initPreviewSeekBar and setLimitPage, because both depend on it.
	 * Coming from the next chapter backwards opens on the last page, so count 20 gives mCurrent
	 * 19. The loading flags are cleared last, so touches stay blocked until everything is set up.
	 */
	final void analySuccess(Integer count) {
		mMarkValue = "";
		
		mIsLoading = false;
		mIsAnalySuccess = true;

		mSumPage = count;
		if (mIsLoadingPrevContent) {
			mCurrent = count - 1;
		}

		sendHandleMessage(viewHandle, 11113, mCurrent);
		initPlayerStatus();
		initData();
		initPreviewSeekBar();

		// When AppConfig.useAltKey is false and scroll mode is saved, it toggles to picture mode,
		// which also saves that choice, and tells the user.
		if (!AppConfig.useAltKey
				&& !SharedPreferencesHelp.getPictureModelStatus()) {
			setWathcModel(true);
			ToastUtil.displayToast(R.string.comic_toast_only_picture);
		}

		dismissDialog();
		hideTopAndBottomMenu();
		dismissLoadingLayout();
		setLimitPage();

		if (mIsLoadingPrevContent || mIsLoadingNextContent) {
			mIsLoadingPrevContent = false;
			mIsLoadingNextContent = false;
			ProgressDialogHelp.dismissProgressDialog();
		}
		PrintLog.i("ComicPlayer", "解析成功，current：" + mCurrent + " ; 总页数：" + mSumPage);
	}

	/**
	 * Fills the connection, chapter name and back-button title from the chapter just loaded.
	 */
	private void initData() {
		mMessageConnect.setText(initConnectType(mViewMode));
		mMessageEpisode.setText(mCurrentWatchOpusInfo.contentName);
		mBackButton
				.setText(String.format("%s %s", mCurrentWatchOpusInfo.opusName,
						mCurrentWatchOpusInfo.contentName));
	}

	/**
	 * While a limit is active and the page is within the last PAGE_LIMIT pages, it shows the
	 * loading toast instead. Online mode needs a network to move back, and offline mode moves
	 * without one.
	 */
	@Override
	public void onUpChapter() {
		PrintLog.i("ComicPlayer", "上一章");
		Logger.log("comicstatelistener----onUpChapter()"
				+ Thread.currentThread().getName().toString());

		if (mIsLimitPage && (mCurrent >= mSumPage - PAGE_LIMIT)) {
			ToastUtil.displayToast(R.string.txt_loading_tips);
		} else {
			if (mViewMode == 1) {
				if (NetworkUtils.isNetworkAvailable()) {
					preChapter(mCurrentWatchOpusInfo.contentId);
				} else {
					ToastUtil.displayToast("网络还没连接呢，请检查网络~");
				}
			} else {
				preChapter(mCurrentWatchOpusInfo.contentId);
			}
		}
	}

	/**
	 * Statistics for the chapter being left are sent before the request. The flag makes
	 * analySuccess open the new chapter on its last page.
	 */
	public void preChapter(String contentId) {
		submitBaseStaticsticsOnlinePlay();
		mIsLoadingPrevContent = true;
		ProgressDialogHelp.showProgressDialogWithCustomStringAndIsCancel(
				mContext, getResources().getString(R.string.txt_loading_tips),
				true);
		PlayHelper.getInstance().startPlayPrev(mChannelId, mOpusId, contentId,
				false);
	}
	
	/**
	 * While a limit is active and mCurrent is PAGE_LIMIT or less, it shows the loading toast
	 * instead. The network rule matches onUpChapter.
	 */
	@Override
	public void onDownChapter() {
		PrintLog.i("ComicPlayer", "下一章");
		Logger.log("comicstatelistener----onDownChapter()"
				+ Thread.currentThread().getName().toString());

		if (mIsLimitPage && mCurrent <= PAGE_LIMIT) {
			ToastUtil.displayToast(R.string.txt_loading_tips);
		} else {
			if (mViewMode == 1) {
				if (NetworkUtils.isNetworkAvailable()) {
					nextChapter(mCurrentWatchOpusInfo.contentId);
				} else {
					ToastUtil.displayToast("网络还没连接呢，请检查网络~");
				}
			} else {
				nextChapter(mCurrentWatchOpusInfo.contentId);
			}
		}
	}

	/**
	 * Sets mIsLoadingNextContent so touches are blocked until analySuccess finishes the new
	 * chapter.
	 */
	public void nextChapter(String contentId) {
		submitBaseStaticsticsOnlinePlay();
		mIsLoadingNextContent = true;
		ProgressDialogHelp.showProgressDialogWithCustomStringAndIsCancel(
				mContext, getResources().getString(R.string.txt_loading_tips),
				true);
		PlayHelper.getInstance().startPlayNext(mChannelId, mOpusId, contentId,
				false);
	}

	/**
	 * A catalogue pick reuses the next-chapter flag to block touches, and it starts the chosen
	 * chapter at the current quality with no bookmark.
	 */
	final void catalogueChapter(String contentId) {
		submitBaseStaticsticsOnlinePlay();
		mIsLoadingNextContent = true;
		resetFlagAndShowProgressDialog();
		startPlay(mChannelId, mOpusId, contentId,
				mCurrentWatchOpusInfo.quality, "");
	}

	@Override
	public void onTouchCenter() {
		PrintLog.i("ComicPlayer", "点击屏幕中心");
		Logger.log("comicstatelistener----onTouchCenter()"
				+ Thread.currentThread().getName().toString());
		if (mIsTopAndBottomShow) {
			hideTopAndBottomMenu();
		} else {
			showTopAndBottomMenu();
		}
	}

	/**
	 * Each state is checked on its own. 1101 records the new page and posts message 11113, 1102
	 * warns about the network, and 1103 posts message 11115.
	 */
	@Override
	public void queryData(int state, int page) {
		PrintLog.d("ComicPlayer", "ID：" + state + " ; page：" + (page + 1));
		if (state == 1101) {
			mCurrent = page;
			sendHandleMessage(viewHandle, 11113, page);
		}
		if (state == 1102) {
			ToastUtil.displayToast("网络还没连接呢，请检查网络~");
		}
		if (state == 1103) {
			sendHandleMessage(viewHandle, 11115, null);
		}
	}

	/**
	 * Offline mode keeps its fixed label whatever the network does. Online mode shows the
	 * connection type or nothing.
	 */
	@Override
	public void onNetworkStatusChanged(boolean available, NetworkUtils.NetInfo networkInfo) {
		if (mViewMode == 0) {
			mMessageConnect.setText("离线播放");
		} else {
			if (available) {
				mMessageConnect.setText(initConnectType(mViewMode));
			} else {
				mMessageConnect.setText("");
			}
		}
	}

	/**
	 * The third parameter is "0" when adding a favourite. The reply comes back through response
	 * case 102.
	 */
	final void addCollection() {
		String[] stringParams = new String[] { String.valueOf(mChannelId),
				mOpusId, "0" };
		iCallBack.viewAction(102, ViewActionParam.getInstance(stringParams, false));
	}

	/**
	 * The third parameter is "1" when removing a favourite. The reply comes back through the same
	 * case 102 as adding.
	 */
	final void deleteCollection() {
		String[] stringParams = new String[] { String.valueOf(mChannelId),
				mOpusId, "1" };
		iCallBack.viewAction(102, ViewActionParam.getInstance(stringParams, false));
	}

	/**
	 * Offline mode hides favourite, bookmark and catalogue. Online mode shows those three and
	 * hides share.
	 */
	private void setOfflineView() {
		if (mViewMode == 0) {
			mCollectImageView.setVisibility(View.GONE);
			mBookmarkImageView.setVisibility(View.GONE);
			mCategoryImageView.setVisibility(View.GONE);
		} else {
			mCollectImageView.setVisibility(View.VISIBLE);
			mBookmarkImageView.setVisibility(View.VISIBLE);
			mCategoryImageView.setVisibility(View.VISIBLE);
			mShareImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * With true it flips mIsCollection and the icon together. With false it only redraws the icon
	 * from the current value.
	 */
	private void setCollectionView(boolean isToggleModel) {
		if (isToggleModel) {
			if (mIsCollection == 0) {
				mIsCollection = 1;
				mCollectImageView.setImageResource(R.drawable.comic_collected);
			} else {
				mIsCollection = 0;
				mCollectImageView.setImageResource(R.drawable.comic_collect);
			}
		} else {
			if (mIsCollection == 0) {
				mCollectImageView.setImageResource(R.drawable.comic_collect);
			} else {
				mCollectImageView.setImageResource(R.drawable.comic_collected);
			}
		}
	}

	/**
	 * A new dialog is built on each call for the current chapter. The field keeps the latest one
	 * so dismissDialog can close it.
	 */
	final void showCatalogueListDialog() {
		mCustomCatalogueListDialog = new CustomCatalogueListDialog(mContext,
				mChannelId, mOpusId, mCurrentWatchOpusInfo.contentId);
		mCustomCatalogueListDialog
				.setOnItemClickCallbackListener(mOnItemClickCallbackListener);
		mCustomCatalogueListDialog.show();
	}

	/**
	 * The share result listener is attached after the dialog is shown.
	 */
	final void showShareDialog() {
		ShareUtils share = new ShareUtils(mContext);
		share.ShowShareDialog(mCurrentWatchOpusInfo.shareText,
				mCurrentWatchOpusInfo.opusUrl, mCurrentWatchOpusInfo.opusWapUrl);
		share.setOnShareResultListener(new ShareResultListener(this));
	}

	/**
	 * Skipped while mIsReload is true, so a reload does not record a second response time for the
	 * same chapter.
	 */
	final void setBaseStaticsticsResponseTime() {
		if (!mIsReload) {
			BaseStaticstics.getInstance().setResponseTimeForOnlinePlay(
					String.valueOf(mCurrentWatchOpusInfo.channelId),
					mCurrentWatchOpusInfo.opusId,
					mCurrentWatchOpusInfo.contentId);
		}
	}

	/**
	 * Submits only after a parse, because the page and page count are meaningless before that. The
	 * page is sent one-based.
	 */
	private void submitBaseStaticsticsOnlinePlay() {
		if (mIsAnalySuccess) {
			BaseStaticstics.getInstance().onlinePlayEvent(
					mContext,
					String.valueOf(mCurrentWatchOpusInfo.channelId),
					mCurrentWatchOpusInfo.opusId,
					mCurrentWatchOpusInfo.contentId, (mCurrent + 1) + "",
					mSumPage + "", mCurrentWatchOpusInfo.isOnline);
		}
	}

	/**
	 * Both enabled and touch-enabled are set, so the bar neither looks active nor reacts to drags
	 * while disabled.
	 */
	final void setPreviewSeekBarEnabled(boolean enabled) {
		mPreviewSeekBar.setEnabled(enabled);
		mPreviewSeekBar.setTouchEnabled(enabled);
	}
	
	/**
	 * Applies only to next or previous chapter requests, when the current view is offline and the
	 * target chapter is online. In that case it shows a confirm dialog with a direction-specific
	 * tip and returns true. Otherwise it returns false and shows nothing.
	 */
	final boolean isOfflineToOnline(PlayHelper.PlayRequest request,
			WatchOpusInfo watchOpusInfo) {
		if (request.isPlayNext() || request.isPlayPrev()) {
			int isOnline = watchOpusInfo.isOnline ? 1 : 0;

			if (mViewMode == 0 && mViewMode != isOnline) {
				String mDialogTip;
				if (request.isPlayNext()) {
					mDialogTip = StringHelp
							.getResourcesString(R.string.comic_offline_to_online_next_dialog_tip);
				} else {
					mDialogTip = StringHelp
							.getResourcesString(R.string.comic_offline_to_online_pre_dialog_tip);
				}
				PluginOfflineToOnlineDialog dialog = new PluginOfflineToOnlineDialog(
						mContext,
						watchOpusInfo,
						request,
						mDialogTip,
						StringHelp
								.getResourcesString(R.string.cartoon_cancel_button));
				dialog.setOnOfflineToOnlineListener(mOnOfflineToOnlineListener);
				dialog.show();
				return true;
			}
		}

		return false;
	}

}
