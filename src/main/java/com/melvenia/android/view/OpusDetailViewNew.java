/*
 * Runs the detail screen for one work: a header with cover, favourite, read-now and whole-order
 * buttons, a three-page pager with the catalogue grid, info and comments, and a download mode for
 * picking chapters in the grid. Every request goes out as a numbered action through
 * iCallBack.viewAction, and its answer comes back into response(), which switches on the same
 * number and updates shared fields such as mBaseInfo, mCatalogItems, historyOpusData and the
 * selection counters. The detail request 10000 may be answered first from cache. In that case
 * initDetailView asks again with a realTime flag of "1", and only a live answer fills the
 * catalogue and asks for the watch history (40001). Catalogue pages come from request 40005, using
 * the sort order and page number cached per user and work. Once response 40018 registers this view
 * with the download helper, download events call back into the observer methods, and these refresh
 * the grid through notifyAdapter.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.cache.CacheHelp;
import com.melvenia.android.download.IDownLoadStateChange;
import com.melvenia.android.download.IDownloadAdded;
import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.download.IDownloadHelp;
import com.melvenia.android.download.IInfoChanged;
import com.melvenia.android.model.bean.QuickGroupInfo;
import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.CartoonBiz;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.adapter.OpusDetailDirectoryGridAdapter;
import com.melvenia.app.iface.IOnScroll;
import com.melvenia.app.iface.IPopupDataCallBack;
import com.melvenia.business.plugin.IUpdatePluginCalllback;
import com.melvenia.business.plugin.PlayHacks;
import com.melvenia.business.purchase.IPurchasedProcess;
import com.melvenia.business.purchase.PurchaseUtil;
import com.melvenia.business.purchase.WholeOrderHelp;
import com.melvenia.common.ChannelConstants;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.ShowTipViewHelp;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.enums.DialogTypeEnum;
import com.melvenia.common.util.ImageUtil;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.CommentActivity;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.R;
import com.brinevik.android.common.enums.DirectoryOrderEnum;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.ShareHelp;
import com.brinevik.android.help.StartPlayerHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.share.SharePlatformActionNomalListener;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.FragmentAndActivityPagerAdapter;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.image.ImageFetcher;
import com.brinevik.framwork.widget.DragToCloseRelativeLayout;
import com.brinevik.framwork.widget.ViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Implements the download, page-popup, plugin and purchase callback interfaces, so the download
 * helper, the page popup and the purchase flow can call straight back into this view.
 */
public class OpusDetailViewNew extends BaseView implements IDownLoadStateChange, IDownloadAdded, IInfoChanged,
        IOnScroll, IPopupDataCallBack, IUpdatePluginCalllback, IPurchasedProcess {
    private TextView mCommentNumView;
    /**
     * Set to R.id.fav when the favourite button is tapped by a user who is not online. Response
     * 40006 checks it to finish that favourite after syncing, then resets it to -1.
     */
    protected int mLastClickId;
    private View mLoadingView;
    private View mReloadView;

    private ImageView mCoverView;
    private TextView mUpdateView;
    private TextView mFavView;
    private TextView mReadNowView;
    private TextView mWholeOrderBtn;

    private View mDownloadManagerView;
    private View mExitDownloadView;
    private TextView mSelectAllBtn;
    private TextView mStartDownloadBtn;
    private TextView mSizeInfoView;

    /**
     * Time of the last accepted flower or egg submission. canSubmitFlowerEgg measures its
     * 30-second window from this value.
     */
    private long mLastPostClickTime;
    /**
     * Decides isFreeValue of the item built for auto-play in response 40001: 0 when the content is
     * free, 1 otherwise.
     */
    private boolean isContentFree = false;
    /**
     * Number of flower/egg taps counted inside the current 30-second window. The tenth tap is
     * refused.
     */
    private int clickFlowerEggNum;

    private RelativeLayout actionBar;

    /**
     * Chapters of the loaded catalogue page. Their isChecked flags hold the download selection.
     * The list is replaced by setupCatalogViews and by every successful 40012 response, and it
     * stays null until live detail data arrives.
     */
    private ArrayList<CartoonCatalogueItem> mCatalogItems;
    private GridView mCataloGridView;
    private OpusDetailDirectoryGridAdapter mCatalogAdapter;
    private View mCatalogLoadingView;
    private View mCatalogReloadView;
    private TextView backToMM;
    private boolean mWholeOrdered;

    private LinearLayout llForeignTip;
    private TextView tvForeignTip;

    private View mDownloadBar;
    TextView mPageView;
    private TextView mOrderView;

    private CartoonItem ci;

    /**
     * One entry per catalogue page, each with a 1-based index and a label. It stays null until
     * setupPageViews first runs, and onResume and changePageOrderState treat null as "page data
     * not loaded yet".
     */
    ArrayList<QuickGroupInfo> mPageInfoList;
    CartoonBaseInfo mBaseInfo;

    ViewGroup mTabWidget;
    BaseViewPager mViewPager;
    TextView mEggBtn;
    TextView mFlowerBtn;
    /**
     * 1-based page last requested through getPageCatalog. The catalogue reload button retries this
     * page.
     */
    int mCurrentPageIndex;
    CartoonCatalogueItem mClickItem;

    /**
     * Copied from mBaseInfo in initView. Response 40001 only applies the watch history while this
     * is non-zero, and it is 0 before any detail data arrives.
     */
    private int viewType;
    /**
     * Last-watched record from response 40001. The read-now button resumes from it when its
     * viewMode is not -1.
     */
    HistoryOpusInfoTableDto historyOpusData;
    private IDownloadHelp iDownloadHelp;
    private DownloadedBiz mDownloadedBiz;

    /**
     * Quality passed to getPkgSize when the size of a download selection is summed.
     */
    private int mAnimeQuality;

    /**
     * Current catalogue sort order. It becomes "0" (ASC) or "1" in params[2] of page requests, and
     * it decides which end of the page read-now starts from.
     */
    private DirectoryOrderEnum mCurOrderEnum = DirectoryOrderEnum.ASC;

    private boolean startPlugin;

    private ConfirmDialog mConfirmDialog;

    String mChannelId;
    private String mOpusId;
    private String mOpusName;
    private String mContentId;

    /**
     * Passed to WholeOrderHelp.order. A message whose what is 40006 re-sends that request through
     * iCallBack, so its response refreshes the favourite and whole-order views on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 40006:
                iCallBack.viewAction(40006, ViewActionParam.getInstance(null, false));
                break;
            default:
                break;
            }
        }
    };

    /**
     * The intent must carry a numeric channelId: setupTitleView and other code parse it with
     * Integer.parseInt, and a missing or non-numeric value throws.
     */
    public OpusDetailViewNew(Activity context, ICallBack iCallBack) {
        super(context, iCallBack);
        Intent intent = context.getIntent();
        mChannelId = intent.getStringExtra("channelId");
        mOpusId = intent.getStringExtra("opusId");
        mOpusName = intent.getStringExtra("opusName");
        mContentId = intent.getStringExtra("contentId");
        /**获取宣传漫画是否为免费漫画*/
        isContentFree = intent.getBooleanExtra("isContentFree", false);
        // When "addDownload" is true the screen opens straight in download mode. findViews applies
        // this flag through setDownloadMode.
        mIsDownloadMode = intent.getBooleanExtra("addDownload", false);
        iDownloadHelp = DownloadHelp.getInstance();
        mDownloadedBiz = new DownloadedBiz();
    }

    /**
     * Cleared in onResume, before the player starts, and in every purchase error, cancel or
     * callback path.
     */
    public boolean isClick; // 防止多次点击立即观看
    /**
     * True when the latest 10000 response came from cache. While it is set, counts and favourite
     * text stay blank, and the catalogue is not filled.
     */
    private boolean isCacheData = false;
    /**
     * Becomes true once a cached response succeeds and stays true. After that, a failed live
     * response shows only the catalogue reload instead of the full error state.
     */
    private boolean isUserCacheData = false;

    /**
     * Returns true when the press was used to leave download mode, and false otherwise.
     */
    public boolean backPressed() {
        if (mIsDownloadMode) {
            setDownloadMode(false);
            return true;
        }
        return false;
    }

    @Override
    protected OnClickListener getReloadListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                setStateLoading();
                iCallBack.viewAction(10000, getPageParams(1, "0"));
            }
        };
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.opus_detail_new;
    }

    @Override
    protected void findViews() {
        setupTitleView(findViewById(R.id.title_bar));
        setupDownloadViews();

        mTabWidget = (ViewGroup) findViewById(R.id.tabs);
        mViewPager = (BaseViewPager) findViewById(R.id.viewpager);
        mViewPager.setPageMargin(20);
        mCataloGridView = (GridView) findViewById(R.id.gridview);

        mFlowerBtn = (TextView) findViewById(R.id.add_flower);
        mEggBtn = (TextView) findViewById(R.id.add_egg);
        mPageView = (TextView) findViewById(R.id.set_page);
        mOrderView = (TextView) findViewById(R.id.order_type);

        actionBar = (RelativeLayout) findViewById(R.id.action_bar);

        backToMM = (TextView) findViewById(R.id.back_to_mm);
        // The back-to-mm link shows only when the intent extra "fromMM" is true.
        backToMM.setVisibility(getActivity().getIntent().getBooleanExtra("fromMM", false) ? View.VISIBLE : View.GONE);

        llForeignTip = (LinearLayout) findViewById(R.id.llForeignTip);
        tvForeignTip = (TextView) findViewById(R.id.tvForeignTip);

        mCatalogLoadingView = findViewById(R.id.catalog_loading);
        mCatalogReloadView = findViewById(R.id.catalog_reload);

        // The catalogue grid and action bar stay hidden behind a spinner until setupCatalogViews
        // shows them with live data.
        actionBar.setVisibility(View.GONE);
        if (mDownloadBar != null)
            mDownloadBar.setVisibility(View.GONE);
        mCataloGridView.setVisibility(View.GONE);
        mCatalogLoadingView.setVisibility(View.VISIBLE);

        mLoadingView = findViewById(R.id.loading);
        mReloadView = findViewById(R.id.reload);

        mCommentNumView = (TextView) findViewById(R.id.comment_num);

        mDownloadManagerView = findViewById(R.id.btn_manager);

        setState(1);

        // At this point mCatalogAdapter is still null, so only the bottom bar, its buttons and the
        // grid padding change.
        setDownloadMode(mIsDownloadMode);
    }

    private void setupTitleView(View root) {
        ((TextView) root.findViewById(R.id.title)).setText(mOpusName);
        mCoverView = (ImageView) root.findViewById(R.id.cover);
        mUpdateView = (TextView) root.findViewById(R.id.update);
        mFavView = (TextView) root.findViewById(R.id.fav);
        mReadNowView = (TextView) root.findViewById(R.id.read_now);
        mWholeOrderBtn = (TextView) root.findViewById(R.id.whole_order);

        View mask = root.findViewById(R.id.mask);
        // Channel 2 gets its own mask drawable. Every other channel keeps the mask from the
        // layout.
        switch (Integer.parseInt(mChannelId)) {

        case 2:
            mask.setBackgroundResource(R.drawable.detail_mask_manhua);
            break;

        default:
            break;
        }

    }

    private void setupDownloadViews() {
        // Looks the views up only once, so repeated calls keep the same references.
        if (mDownloadBar == null) {
            mDownloadBar = findViewById(R.id.btm_bar);
            mDownloadManagerView = findViewById(R.id.btn_manager);
            mExitDownloadView = findViewById(R.id.btn_close);
            mSizeInfoView = (TextView) findViewById(R.id.info);
            mSelectAllBtn = (TextView) findViewById(R.id.all);
            mStartDownloadBtn = (TextView) findViewById(R.id.confirm);
        }
    }

    @Override
    protected void setStateLoading() {
        // Loading, completed and error each show exactly one of the spinner, the reload view or
        // the pager.
        mLoadingView.setVisibility(View.VISIBLE);
        mReloadView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    @Override
    protected void setStateCompleted() {
        mLoadingView.setVisibility(View.GONE);
        mReloadView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setStateError() {
        mLoadingView.setVisibility(View.GONE);
        mReloadView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
    }

    private void setupForeignUsers() {
        // For a foreign user, whole order, read-now, the download manager, grid taps and
        // select-all are all disabled or lose their listeners, and the server's foreign_tip text
        // is shown.
        isForeign = mBaseInfo.isForeign();
        if (isForeign) {
            llForeignTip.setVisibility(View.VISIBLE);
            tvForeignTip.setText(mBaseInfo.foreign_tip);
            {
                mWholeOrderBtn.setEnabled(false);
                mWholeOrderBtn.setTextColor(mContext.getResources().getColor(R.color.btn_enable));

                mReadNowView.setEnabled(false);
                mReadNowView.setTextColor(mContext.getResources().getColor(R.color.btn_enable));

                mDownloadManagerView.setEnabled(false);

                mCataloGridView.setOnItemClickListener(null);

                mSelectAllBtn.setEnabled(false);
                mSelectAllBtn.setTextColor(mContext.getResources().getColor(R.color.text_light));
                mSelectAllBtn.setOnClickListener(null);
            }

        } else {
            llForeignTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListensers() {

        DragToCloseRelativeLayout layout = (DragToCloseRelativeLayout) findViewById(R.id.main);
        // With dragging turned off, the close listener below only runs if the layout closes some
        // other way.
        layout.setDragable(false);
        layout.setOnCloseListener(new DragToCloseRelativeLayout.OnCloseListener() {
            @Override
            public void onClose() {
                getActivity().finish();
            }
        });
        // back button
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideSofeKeyBoard(getActivity());
                getActivity().finish();
            }
        });

        // reload button
        mReloadView.setOnClickListener(getReloadListener());

        // favorite button
        mFavView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Does nothing until mBaseInfo is loaded. A user who is not online has the tap
                // remembered and sends request 40006, and its response completes the favourite. An
                // online user sends 40007 at once.
                if (null != mBaseInfo) {
                    if (!NetworkInfoDP.isUserOnline()) {
                        mLastClickId = R.id.fav;
                        iCallBack.viewAction(40006, ViewActionParam.getInstance(null, false));
                    } else {
                        iCallBack.viewAction(40007, mBaseInfo);
                    }
                }

            }
        });

        mWholeOrderBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                iCallBack.viewAction(40033, ViewActionParam.getInstance(null, false));
            }
        });

        mReadNowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resumes the history chapter when a usable history exists. Otherwise it takes the
                // first chapter in ascending order or the last in descending order. An empty
                // catalogue gives null, so nothing plays.
                CartoonCatalogueItem item = null;
                if (historyOpusData != null && historyOpusData.viewMode != -1) {
                    item = getHistoryItem();
                } else {
                    item = getWatchItem();
                }

                if (null != item) {
                    playItemClick(item);
                }

            }
        });

        mFlowerBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button stays disabled until response 40003 re-enables it, whatever the
                // result, which blocks overlapping submissions.
                if (canSubmitFlowerEgg()) {
                    mFlowerBtn.setEnabled(false);
                    iCallBack.viewAction(40003, getParams());
                }
            }
        });

        mEggBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canSubmitFlowerEgg()) {
                    mEggBtn.setEnabled(false);
                    iCallBack.viewAction(40004, getParams());
                }

            }
        });

        mOrderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOrder();
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppUtil.hideSofeKeyBoard(getActivity());
                // Clears the selection on every tab, then selects the child at the pager position.
                // The tab children must be in the same order as the pages.
                mTabWidget.dispatchSetSelected(false);
                mTabWidget.getChildAt(position).setSelected(true);
            }
        });

        mSelectAllBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: it deselects everything when all remaining chapters are
                // already selected, and selects all otherwise.
                setAllDownloadSelect(!isAllSelect());
                notifyAdapter();
                updateDownloadInfoViews();
            }
        });

        mStartDownloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // downloads the checked chapters (40017 needs a user, then hands the catalogue on as 40012)
                iCallBack.viewAction(40017, ViewActionParam.getInstance(null, false));
            }
        });

        mExitDownloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDownloadMode(false);
            }
        });

        mCataloGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CartoonCatalogueItem item = (CartoonCatalogueItem) parent.getItemAtPosition(position);
                // Outside download mode a tap plays the chapter. In download mode it flips the
                // chapter's selection.
                if (!mIsDownloadMode) {
                    mClickItem = item;
                    playItemClick(item);
                } else {
                    toggleDownloadSelect(item);
                }
            }
        });

        mPageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reports back through callBackValue, which loads the chosen page, and
                // callBackDismiss, which clears the selected look of mPageView.
                DetailDirectoryGroupPopupWindow pw = new DetailDirectoryGroupPopupWindow(mContext, mPageInfoList,
                        OpusDetailViewNew.this);
                pw.showPopupWindowAt(v);
                mPageView.setSelected(true);
            }
        });

        /** 处理目录二次加载或者重新加载 **/
        mCatalogReloadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isCatalogViewFail is true by default and after a failed page load, so the tap
                // retries mCurrentPageIndex. A failed live detail load sets it false, so the tap
                // reloads the whole detail instead.
                if (isCatalogViewFail) {
                    getPageCatalog(mCurrentPageIndex);
                } else {
                    setStateLoading();
                    iCallBack.viewAction(10000, getPageParams(1, "0"));
                }
            }
        });

        OnClickListener tabListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tab's tag must be the string form of its page index. A non-numeric tag
                // makes parseInt throw.
                int index = Integer.parseInt((String) v.getTag());
                mViewPager.setCurrentItem(index, false);
            }
        };
        findViewById(R.id.tab_catalog).setOnClickListener(tabListener);
        findViewById(R.id.tab_info).setOnClickListener(tabListener);
        findViewById(R.id.tab_comment).setOnClickListener(tabListener);
    }

    // 分享
    private void share(String title, String shareText, String shareImagePath, String imageUrl, String url) {
        // The platform comes from ShareSDK by the given name. A non-empty shareImagePath is copied
        // through ShareHelp and shared as a file, otherwise imageUrl is used. Afterwards any
        // confirm dialog is closed and the activity is flagged as sharing.
        Platform qq = ShareSDK.getPlatform(mContext, title);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareText);
        sp.setText(shareText);
        sp.setShareType(4);
        if (TextUtils.isEmpty(shareImagePath)) {
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImagePath(ShareHelp.CopyImageFile(shareImagePath));
        }
        sp.setUrl(url);

        qq.setPlatformActionListener(new SharePlatformActionNomalListener());
        qq.share(sp);

        dismissDialog();
        setIsShare();
    }

    private void dismissDialog() {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
    }

    private void setIsShare() {
        // Marks the hosting OpusDetailActivity as sharing. The cast assumes that activity type.
        if (getActivity() != null) {
            ((OpusDetailActivity) getActivity()).isShare = true;
        }
    }

    /**
     * Set by onPause, so onResume only re-syncs after a real pause and not on the first resume.
     */
    private boolean mOnPause = false;

    @Override
    public void onPause() {
        super.onPause();
        mOnPause = true;
    }

    @Override
    public void onResume() {
        isClick = false;
        // After a pause, the catalogue download states (40012), the favourite data for an online
        // user (40006) and the watch history (40001) are asked for again, because they may have
        // changed on other screens.
        if (mOnPause) {
            mOnPause = false;
            if (null != mCatalogItems) {
                iCallBack.viewAction(40012, mCatalogItems);
            }
            // 同步 收藏 数据
            if (NetworkInfoDP.isUserOnline())
                iCallBack.viewAction(40006,
                        ViewActionParam.getInstance(null, false));
            if (mChannelId != null && mOpusId != null)
                iCallBack.viewAction(40001, new String[] { mChannelId, mOpusId });

        }

        // Cleared before use, so the 40016 request is sent once per time the flag is set. The
        // cover is reloaded only for the QBOOK channel.
        if (startPlugin) {
            startPlugin = false;
            iCallBack.viewAction(40016, getPageParams(1, "1"));

            if (this.mChannelId.equals(String.valueOf(ChannelEnum.QBOOK.toInt())) && mBaseInfo != null) {
                ImageFetcher.displayImage(mBaseInfo.opusUrl, mCoverView);
            }
        }

        // The order may have been changed and cached while this screen was paused. Re-applying it
        // keeps the catalogue in step. It is skipped while page data is not loaded yet, and
        // exceptions are ignored.
        DirectoryOrderEnum tempOrder = getCacheCurOrder(getCacheOrderKey(mChannelId, mOpusId));
        if (mCurOrderEnum != tempOrder && mPageInfoList != null) {
            try {
                mCurOrderEnum = tempOrder;
                changePageOrderState(mCurOrderEnum);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Chooses what the catalogue reload button does. See its listener in setListensers.
     */
    boolean isCatalogViewFail = true;

    /**
     * Example: page 3 in ascending order sends 40005 with {channelId, opusId, "0", "3", "100"}.
     * The download counters are zeroed, because the next page replaces the items they counted.
     */
    private void getPageCatalog(int toPage) {
        mCurrentPageIndex = toPage;
        mCataloGridView.setVisibility(View.GONE);
        mCatalogReloadView.setVisibility(View.GONE);
        mCatalogLoadingView.setVisibility(View.VISIBLE);
        iCallBack.viewAction(40005, getPageParams(toPage));
        resetDownloadInfoAndViews();
    }

    private void getPageCatalog(QuickGroupInfo item) {
        // Shows the chosen page's label before loading it by its 1-based index.
        mPageView.setText(item.pageInfo);
        getPageCatalog(item.index);
    }

    @Override
    public void response(int resID, ResponseBean<?> rspBean) {
        switch (resID) {
        case 10000:
            initDetailView(rspBean);
            break;
        case 40001:
            // History is applied only on success with a non-zero viewType. In every other case the
            // read-now button is hidden.
            if (rspBean.isSuccess() && viewType != 0) {

                historyOpusData = (HistoryOpusInfoTableDto) rspBean.result;
                if (historyOpusData != null && historyOpusData.viewMode != -1) {
                    PrintLog.d("opusdetail", "同步最后一话" + historyOpusData.contentName);
                    mReadNowView.setText("继续观看");
                } else {
                    mReadNowView.setText("立即观看");
                }

                // 通过详情页面的立即观看 播放
                if (((OpusDetailActivity) getActivity()).mIsPlay && mContentId != null && !"".equals(mContentId)) {
                    CartoonCatalogueItem item = new CartoonCatalogueItem();
                    item.contentId = mContentId;
                    item.isFreeValue = isContentFree ? 0 : 1;
                    item.quality = 1;
                    item.pluginType = historyOpusData.pluginType;
                    playItemClick(item);
                    ((OpusDetailActivity) getActivity()).mIsPlay = false;
                }

            } else {
                mReadNowView.setVisibility(View.GONE);
            }
            break;
        case 40002:
            // In this case and those below, an isSuccess field value of 0 counts as success.
            if (rspBean.isSuccess == 0) {
                CartoonDetailInfoWithDirc data = (CartoonDetailInfoWithDirc) rspBean.result;
                if (null != data) {
                    mBaseInfo = data.baseInfo;
                    setWholeOrderView();
                    setupForeignUsers();
                }
            }
            break;
        case 40003:
            if (rspBean.isSuccess == 0) {
                setFolowNum(mBaseInfo);
                AddOrUpdateOpusInfo(mBaseInfo, mChannelId, mOpusId);
                ToastUtil.showToastWithIcon(R.drawable.ic_flower_light, "+1");
            } else {
                ToastUtil.displayToast(rspBean.message);
            }
            // Re-enabled on both success and failure, undoing the disable done by the click
            // listener.
            mFlowerBtn.setEnabled(true);
            break;
        case 40004:
            if (rspBean.isSuccess == 0) {
                setEggNum(mBaseInfo);
                AddOrUpdateOpusInfo(mBaseInfo, mChannelId, mOpusId);
                ToastUtil.showToastWithIcon(R.drawable.ic_egg_light, "+1");
            } else {
                ToastUtil.displayToast(rspBean.message);
            }

            mEggBtn.setEnabled(true);
            break;

        case 40005:
            // On failure the reload view is shown with isCatalogViewFail true, so tapping it
            // retries the same page.
            if (rspBean == null || !rspBean.isSuccess()) {
                isCatalogViewFail = true;
                mCatalogLoadingView.setVisibility(View.GONE);
                mCatalogReloadView.setVisibility(View.VISIBLE);
                break;
            }
            // The new page's items replace the adapter data. Download counts are then recounted
            // for download mode.
            updateCatalogViews(((BaseListBean<CartoonCatalogueItem>) rspBean.result).list);
            updateDownloadCount();

            break;
        case 40006:
            if (rspBean.isSuccess == 0) {
                CartoonDetailInfoWithDirc data = (CartoonDetailInfoWithDirc) rspBean.result;
                if (null != data) {
                    mBaseInfo = data.baseInfo;
                    setFavoriteView();
                    setWholeOrderView();
                    setupForeignUsers();
                    // Completes a favourite tap made while the user was not online. An
                    // already-favourited work only gets a toast; otherwise request 40007 is sent.
                    if (mLastClickId == R.id.fav) {
                        mLastClickId = -1;
                        if (mBaseInfo.isFavor()) {
                            ToastUtil.displayToast("您已经收藏过本部作品");
                        } else {
                            iCallBack.viewAction(40007, mBaseInfo);
                        }
                    }
                    // For works not ordered as a whole, per-chapter states are fetched again with
                    // 40012.
                    if (!mBaseInfo.isWholeOrdered()) {
                        iCallBack.viewAction(40012, mCatalogItems);
                    }
                }
            }
            break;
        case 40007:
            if (rspBean.isSuccess == 0) {
                setFavoriteView();
                BaseJfBean baseJfBean = (BaseJfBean) rspBean.result;
                if (null != baseJfBean) {
                    ShowTipViewHelp.showView(2000L, true, baseJfBean.jfHint);
                }
                if (null != mBaseInfo) {
                    BaseStaticstics.getInstance().contentCollectEvent(mContext, mOpusId, mBaseInfo.isFavorValue);
                }
            }
            // The server message is toasted whether or not the request succeeded.
            ToastUtil.displayToast(rspBean.message);
            break;
        case 40008:
            if (rspBean.isSuccess == 0) {
                int setResult = (Integer) rspBean.result;
                // A result of 0 disables the favourite button, and any other value enables it.
                mFavView.setEnabled(setResult == 0 ? false : true);
            }
            break;
        case 40012:
            if (rspBean.isSuccess == 0) {
                // The returned list becomes the catalogue, and download counts and grid rows
                // follow it.
                mCatalogItems = (ArrayList<CartoonCatalogueItem>) rspBean.result;
                updateDownloadCount();
                if (mCatalogAdapter != null) {
                    notifyAdapter();
                }
            }
            break;
        case 40014:
            if (null != rspBean && rspBean.isSuccess == 0) {
                CartoonCatalogueItem item = (CartoonCatalogueItem) rspBean.result;
            }
            break;
        case 40033:
            startWholeOrder();
            break;
        case 40017:
            // A message of "cancle" means nothing was queued. On success each checked chapter is
            // unchecked and marked not downloadable, the selected count moves into mDownloadCount,
            // and a history record is written with the first chapter's contentId.
            if (rspBean.isSuccess == 0 && !"cancle".equals(rspBean.message)) {
                for (CartoonCatalogueItem item : mCatalogItems) {
                    if (item.isChecked) {
                        item.isCanDownload = false;
                        item.isChecked = false;
                    }
                }
                PurchaseUtil.addHistoryOpusInfo(Integer.valueOf(mChannelId).intValue(), mOpusId, mOpusName,
                        mBaseInfo.opusUrl, mBaseInfo.opusWapUrl, mBaseInfo.lastContentName, mBaseInfo.sum_count,
                        mCatalogItems.get(0).contentId);
                ToastUtil.displayToast("已添加到下载队列中...");
                mDownloadCount += mSelectedCount;
                mSelectedCount = 0;
                mSelectedSize = 0;
                updateDownloadInfoViews();
                notifyAdapter();
            }
            break;
        case 40018:
            if (rspBean == null || rspBean.isSuccess != 0) {
                return;
            }

            // The result value picks the branch: 40019 registers this view with the download
            // helper for all three callbacks, and 40020 clears those registrations.
            switch ((Integer) rspBean.result) {
            /** 需要更新下载监听监听 **/
            case 40019:
                // 更新下载监听
                if (iDownloadHelp != null) {
                    iDownloadHelp.setDownLoadingListererObserver(this);
                    iDownloadHelp.setDownloadAddedObserver(this);
                    iDownloadHelp.setInfoChangedObserver(this);
                }

                break;

            /** 需要删除下载监听 **/
            case 40020:
                // 释放本地下载监听器
                if (iDownloadHelp != null) {
                    iDownloadHelp.setDownLoadingListererObserver(null);
                    iDownloadHelp.setDownloadAddedObserver(null);
                    iDownloadHelp.setInfoChangedObserver(null);
                }
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }

    }

    /**
     * Traced cases. A successful cached response draws the screen and asks again with realTime
     * "1". A failed cached response only asks again. A successful live response logs a click event
     * and draws. A failed live response on the first tab shows the catalogue reload if cached data
     * was shown, or the full error state otherwise. Both live paths then request history 40001.
     */
    private void initDetailView(ResponseBean<?> rspBean) {
        isCacheData = rspBean.isCacheData;
        if (isCacheData) {
            if (!rspBean.isSuccess()) {
                stateComplete = false;
            } else {
                isUserCacheData = true;
                stateComplete = true;
                stateError = false;
                initView(rspBean, stateComplete, stateError);
            }
            iCallBack.viewAction(10000, getPageParams(1, "1"));
        } else {
            if (rspBean.isSuccess == 0) {
                stateComplete = true;
                BaseStaticstics.getInstance().contentClickEvent(mContext, mChannelId, mOpusId);// 内容点击
                initView(rspBean, stateComplete, stateError);
            } else {
                isCatalogViewFail = false;
                if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
                    if (isUserCacheData) {// 因为有缓存数据，我们先显示错误状态，但是依然加载目录页面
                        setStateCompleted();
                        actionBar.setVisibility(View.GONE);
                        mCataloGridView.setVisibility(View.GONE);
                        mCatalogLoadingView.setVisibility(View.GONE);
                        mCatalogReloadView.setVisibility(View.VISIBLE);
                    } else {
                        setStateError();
                    }
                } else {
                    // stateError starts true and is cleared only by a successful cached response,
                    // so off the first tab the error state appears only when no cache was shown.
                    if (stateError) {
                        setStateError();
                    }
                }

            }
            iCallBack.viewAction(40001, new String[] { mChannelId, mOpusId });
        }
    }

    private void initView(ResponseBean<?> rspBean, boolean stateComplete, boolean stateError) {
        // Live data always completes the loading state. Cached data completes it only after a
        // cached response has succeeded.
        if (!rspBean.isCacheData || isUserCacheData) {
            setStateCompleted();
        }
        // The pager adapter is created once; later responses reuse it and jump back to the first
        // tab.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new MyPageAdapter(((OpusDetailActivity) getActivity()).getSupportFragmentManager(),
                    ((OpusDetailActivity) getActivity()).getLocalActivityManager()));
        }
        mViewPager.setCurrentItem(0);
        mTabWidget.getChildAt(0).setSelected(true);

        CartoonDetailInfoWithDirc detailInfo = (CartoonDetailInfoWithDirc) rspBean.result;
        if (null != detailInfo) {
            mBaseInfo = detailInfo.baseInfo;
            viewType = mBaseInfo.viewType;
            mSumPage = detailInfo.sumPage;

            // The sort order is restored from the cache for this user and work before the page
            // selector is built.
            mCurOrderEnum = getCacheCurOrder(getCacheOrderKey(mChannelId, mOpusId));
            mWholeOrdered = mBaseInfo.isWholeOrdered();
            setupDetailViews(detailInfo);
            setupPageViews(mCurOrderEnum);
            // Cached responses fill only the header and the page selector. The catalogue grid
            // waits for live data.
            if (!isCacheData) // 不是缓存数据再set，只有是真实数据的时候再去设置
                setupCatalogViews(detailInfo.list);
            updateDownloadCount();
            if (!rspBean.isCacheData) {
                setIsInitEnd(true);
            }
        } else {
            setStateError();
        }
    }

    /**
     * Total catalogue pages from the detail response. setupPageViews makes that many page entries.
     */
    private int mSumPage;

    private void startWholeOrder() {

        // Orders only when the work is not yet ordered as a whole. mHandler goes along so the
        // helper can post back to this view.
        if (!mBaseInfo.isWholeOrdered()) {
            WholeOrderHelp.order(mContext, mHandler, mBaseInfo.wholeOrderId, mChannelId, mOpusId, mOpusName,
                    mBaseInfo.product_money, mBaseInfo.hw_content, mBaseInfo.wholeOrderId, mBaseInfo.wholeProductPrice,
                    mBaseInfo.wholeProductDiscount);
        }

    }



    /**
     * 执行播放单片
     * 
     * @param item
     */
    final void playItemClick(final CartoonCatalogueItem item) {
        // Every play request goes through the login wrapper below.
        playItemClickWithLogin(item);
    }


    /**
     * 登录后进行播放
     * 
     * @param item
     */
    final void playItemClickAfterLogin(CartoonCatalogueItem item) {
        // Needs a non-empty mCatalogItems, because it reads the first chapter's contentId and the
        // last chapter's indexId for the history info.
        PlayHacks.setHistoryInfo(mBaseInfo, mOpusId, mCatalogItems.get(0).contentId, mCatalogItems.get(
                mCatalogItems.size() - 1).indexId);
        // plugin type 52 is not started from here
        if (item.pluginType != 52) {
            // The work record is saved on a background thread, and isClick is cleared before the
            // player is launched with the parsed channel.
            AddOrUpdateOpusInfo(mBaseInfo, mChannelId, mOpusId);
            isClick = false;

            StartPlayerHelp.startPlayer(mContext, Integer.parseInt(mChannelId), mOpusId, item.contentId,
                    item.quality, item.pluginType);
        }
    }

    private void playItemClickWithLogin(final CartoonCatalogueItem item) {

        ViewActionParam viewActionParam = new ViewActionParam(null, true);

        // Wraps the real playback so that the proxy can run it. Only action() does anything; the
        // id and actionBack are inert.
        IAction<Object, Object> toDonwloadAction = new IAction<Object, Object>() {

            @Override
            public int getActionId() {
                return 0;
            }

            @Override
            public void action(Object param) {

                playItemClickAfterLogin(item);

            }

            @Override
            public void actionBack(ResponseBean<Object> response) {
            }
        };

        // The action returned by LoginProxyAction runs at once with a null parameter. Playback
        // happens when it calls action() on the wrapped action.
        final IAction<Object, Object> action = (IAction<Object, Object>) LoginProxyAction
                .getInstance().getAction(getActivity(), toDonwloadAction, null, viewActionParam,
                        false);
        action.action(null);

    }

    ConfirmDialog onlineDialog;

    private void showSoftBankDialog(final CartoonCatalogueItem item) {
        // The dialog is kept in onlineDialog so that both listeners can dismiss it. Cancel also
        // clears isClick so the read-now button works again.
        OnClickListener confirmListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                watchSoftBank(item.contentId);
                onlineDialog.dismiss();
            }
        };

        OnClickListener cancelListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = false;
                onlineDialog.dismiss();
            }
        };

        onlineDialog = new ConfirmDialog(mContext, DialogTypeEnum.NOTIFICATION, StringHelp
                .getResourcesString(R.string.txt_online_plugin_notification), StringHelp
                .getResourcesString(R.string.txt_btn_confirm), confirmListener, StringHelp
                .getResourcesString(R.string.txt_btn_cancel), cancelListener);

        onlineDialog.show();
    }

    final void watchSoftBank(String contentId) {
        String[] params = { mChannelId, mOpusId, contentId };
        // needSync is set when the user is not online, then request 40015 is sent with the
        // channel, work and chapter ids.
        if (!NetworkInfoDP.isUserOnline())
            needSync = true;
        iCallBack.viewAction(40015, ViewActionParam.getInstance(params, false));
    }

    final void toggleOrder() {
        // Flips between ascending and descending order. A DESC order becomes ASC, and any other
        // becomes DESC.
        changePageOrderState(mCurOrderEnum == DirectoryOrderEnum.DESC ? DirectoryOrderEnum.ASC
                : DirectoryOrderEnum.DESC);
    }

    private void changePageOrderState(DirectoryOrderEnum orderEnum) {
        // The new order is cached first, so later reads by initView and onResume find it. The page
        // list is then rebuilt, and the cached current page is reloaded (cached pages are 1-based,
        // hence -1), or page 1 before page data exists.
        CacheHelp.setCache(getCacheOrderKey(mChannelId, mOpusId), orderEnum);
        setupPageViews(orderEnum);
        if (mPageInfoList != null)
            getPageCatalog(mPageInfoList.get(getCacheCurPage(getCacheCurKey(mChannelId, mOpusId)) - 1));
        else
            getPageCatalog(1);
    }

    private void setupPageViews(DirectoryOrderEnum orderEnum) {
        // The list is rebuilt only when the order changes or no list exists yet. For example,
        // mSumPage 3 gives entries with index 1, 2 and 3. The page selector is hidden when there
        // is one page or none.
        if (mCurOrderEnum != orderEnum || mPageInfoList == null) {
            mCurOrderEnum = orderEnum;
            mPageInfoList = new ArrayList<QuickGroupInfo>();
            for (int i = 0; i < mSumPage; i++) {
                QuickGroupInfo item = new QuickGroupInfo();
                item.index = i + 1;
                item.pageInfo = "第" + (i + 1) + "页";
                mPageInfoList.add(item);
            }
            mPageView.setVisibility(mSumPage > 1 ? View.VISIBLE : View.GONE);
        }

        // The button shows the opposite order, the one a tap would switch to, with a matching
        // arrow.
        mOrderView.setText(orderEnum == DirectoryOrderEnum.ASC ? R.string.txt_desc : R.string.txt_asc);
        mOrderView.setCompoundDrawablesWithIntrinsicBounds(
                orderEnum == DirectoryOrderEnum.ASC ? R.drawable.ic_sort_down : R.drawable.ic_sort_up, 0, 0, 0);
        // With no pages the label is blank. Otherwise it shows the cached current page's label.
        mPageView.setText(mPageInfoList.size() > 0 ? mPageInfoList.get(getCacheCurPage(getCacheCurKey(mChannelId, mOpusId)) - 1).pageInfo : "");
    }

    private void setupDetailViews(CartoonDetailInfoWithDirc detailInfo) {

        ImageFetcher.displayImage(mBaseInfo.opusUrl, mCoverView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                // The background change is posted so the title bar is measured first. Its
                // width/height ratio sets the crop: a 1080×540 bar gives 2.0, so the cover is cut
                // to a 2:1 center region.
                if (loadedImage != null) {
                    final View titleView = findViewById(R.id.title_bar);
                    if (titleView != null) {
                        titleView.post(new Runnable() {
                            public void run() {
                                float imageSize = titleView.getMeasuredWidth() / (float) titleView.getMeasuredHeight();
                                Bitmap bitmap = ImageUtil.cropCenterBitmap(loadedImage, imageSize);
                                titleView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                            }
                        });
                    }
                }
            }
        });

        mUpdateView.setVisibility(View.VISIBLE);
        mFavView.setEnabled(true);
        mReadNowView.setVisibility(View.VISIBLE);

        updateWholeOrderBtn();
        setupForeignUsers();
        // Whole-order data (40002) is requested only for live data, and only when the work
        // supports whole ordering.
        if (!isCacheData&&mBaseInfo.isSupportWholeOrder())
            iCallBack.viewAction(40002, new String[] { mChannelId, mOpusId,
                    mBaseInfo.hw_content, mBaseInfo.product_money });
        setFavoriteView();

        mUpdateView.setText(mBaseInfo.lastContentName);

        TextView infoTitleView = (TextView) findViewById(R.id.info_title);
        PrintLog.d("opusdetail", infoTitleView + "," + mBaseInfo + "," + mCoverView);
        infoTitleView.setText(mBaseInfo.opusName);
        ((TextView) findViewById(R.id.info_author)).setText(mBaseInfo.authorName);

        ((TextView) findViewById(R.id.author)).setText(getResources().getString(R.string.detail_author)
                + mBaseInfo.authorName);

        StringBuilder sb = new StringBuilder();
        // Category names are joined, each followed by a space, before being formatted into the
        // type label.
        for (CartoonClassSecond item : detailInfo.classesName) {
            sb.append(item.className).append(" ");
        }

        ((TextView) findViewById(R.id.info_type)).setText(StringHelp.getResourcesString(R.string.detail_type, sb
                .toString()));
        ((TextView) findViewById(R.id.info_attention)).setText(StringHelp.getResourcesString(R.string.detail_attention,
                mBaseInfo.attention));
        ((TextView) findViewById(R.id.info_status)).setText(StringHelp.getResourcesString(R.string.detail_status,
                mBaseInfo.lastContentName));
        ((TextView) findViewById(R.id.info_update)).setText(StringHelp.getResourcesString(R.string.detail_update_time,
                mBaseInfo.update_time));

        String lastupdate = mBaseInfo.lastContentName;

        setupIntroView();

        mCommentNumView.setVisibility(mBaseInfo.commentNum > 0 ? View.VISIBLE : View.GONE);
        mCommentNumView.setText(mBaseInfo.commentNum + "");
        // Flower and egg counts show only for live data; cached data leaves them blank.
        if (!isCacheData) {
            mFlowerBtn.setText(Utils.formatNumber(mBaseInfo.flowerNum));
            mEggBtn.setText(Utils.formatNumber(mBaseInfo.eggNum));
        } else {
            mFlowerBtn.setText("");
            mEggBtn.setText("");
        }
        if (mBaseInfo.isMMOpus()) {
            TextView tipView = (TextView) findViewById(R.id.tips_mm);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(mBaseInfo.mm_tips);
        }
    }

    private void setupIntroView() {
        final TextView infoIntro = (TextView) findViewById(R.id.info_intro);
        infoIntro.setText(StringHelp.getResourcesString(R.string.detail_intro, mBaseInfo.opusDesc));
        // Posted because getLineCount is only valid after layout. Only channels 4 and 2 with more
        // than four lines are collapsed to four lines and given an expand toggle.
        infoIntro.post(new Runnable() {
            @Override
            public void run() {
                int channel = ChannelConstants.parseChannelId(mChannelId);
                if ((channel == 4 || channel == 2)
                        && infoIntro.getLineCount() > 4) {
                    infoIntro.setMaxLines(4);
                    final TextView txtIntroAll = (TextView) findViewById(R.id.txt_intro_all);
                    txtIntroAll.setVisibility(View.VISIBLE);
                    final View.OnClickListener expandClickListener = new View.OnClickListener() {
                        // Per-listener state. The intro text and the toggle link share one
                        // listener, so both taps flip the same state between 4 and 100 lines.
                        boolean isShowingAll = false;

                        @Override
                        public void onClick(View v) {
                            TextView infoIntro = (TextView) findViewById(R.id.info_intro);
                            TextView txtAll = (TextView) findViewById(R.id.txt_intro_all);
                            if (isShowingAll) {
                                infoIntro.setMaxLines(4);
                                txtAll.setText("展开");
                                txtAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_open, 0, 0, 0);
                            } else {
                                infoIntro.setMaxLines(100);
                                txtAll.setText("收起");
                                txtAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_close, 0, 0, 0);
                            }
                            isShowingAll = !isShowingAll;
                        }
                    };
                    txtIntroAll.setOnClickListener(expandClickListener);
                    infoIntro.setOnClickListener(expandClickListener);
                }
            }
        });
    }

    private void setupCatalogViews(ArrayList<CartoonCatalogueItem> items) {
        mCatalogItems = items;
        // Any previous selection is cleared before the new list is shown.
        setAllDownloadSelect(false);
        // The adapter is created only once, with 2 columns when layoutType is "2" and 4 otherwise.
        // Later calls swap its data and refresh the whole-order flag.
        if (mCatalogAdapter == null) {
            mCatalogAdapter = new OpusDetailDirectoryGridAdapter(mContext, items, Integer.parseInt(mChannelId),
                    mBaseInfo.isWholeOrdered(), isForeign);
            mCatalogAdapter.setDownloadMode(mIsDownloadMode);
            if (mBaseInfo.layoutType.equals("2")) {
                mCataloGridView.setNumColumns(2);
            } else {
                mCataloGridView.setNumColumns(4);
            }

            mCatalogAdapter.isWholeOrdered = mBaseInfo.isWholeOrdered();
            mCataloGridView.setAdapter(mCatalogAdapter);
        } else {
            mCatalogAdapter.isWholeOrdered = mBaseInfo.isWholeOrdered();
            mCatalogAdapter.setDatas(items);
            mCatalogAdapter.notifyDataSetChanged();
        }
        mCataloGridView.setVisibility(View.VISIBLE);
        mCatalogLoadingView.setVisibility(View.GONE);
        mCatalogReloadView.setVisibility(View.GONE);
        actionBar.setVisibility(View.VISIBLE);
    }

    private void updateCatalogViews(ArrayList<CartoonCatalogueItem> items) {
        mCataloGridView.setVisibility(View.VISIBLE);
        mCatalogLoadingView.setVisibility(View.GONE);
        // Needs mCatalogAdapter, which is created by the first live detail response in
        // setupCatalogViews.
        mCatalogAdapter.clearDatas();
        mCatalogAdapter.addDatas(items);
        notifyAdapter();
    }

    public void AddOrUpdateOpusInfo(final CartoonBaseInfo item, final String channelId, final String opusId) {
        // The database write runs on the shared executor, off the UI thread. channelId must parse
        // as an integer.
        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                new CartoonBiz().addOrUpdateOpusInfo(item, Integer.valueOf(channelId), opusId);

            }
        });
    }

    private void setFavoriteView() {
        if (mBaseInfo != null) {
            Drawable levelList = getResources().getDrawable(R.drawable.ic_share_selector);
            // 状态切换
            levelList.setLevel(mBaseInfo.isFavor() ? 1 : 0);
            mFavView.setCompoundDrawablesWithIntrinsicBounds(levelList, null, null, null);
            if (!isCacheData)// 缓存数据文字部分不显示
                mFavView.setText(Utils.formatNumber(mBaseInfo.favorNum));
        }
    }

    private void setWholeOrderView() {
        if (mBaseInfo != null) {
            updateWholeOrderBtn();
            // For works that support whole ordering, an ordered work is saved locally and the flag
            // is passed to the adapter, so the grid redraws chapter states.
            if (mBaseInfo.isSupportWholeOrder()) {
                boolean ordered = mBaseInfo.isWholeOrdered();
                if (ordered)
                    AddOrUpdateOpusInfo(mBaseInfo, mChannelId, mOpusId);

                if (mCatalogAdapter != null) {
                    mCatalogAdapter.isWholeOrdered = ordered;
                    notifyAdapter();
                }
            }
        }
    }

    private void updateWholeOrderBtn() {
        if (mBaseInfo != null) {
            // The button is hidden when whole ordering is not supported. It is disabled and
            // relabelled once the work is ordered.
            mWholeOrderBtn.setVisibility(mBaseInfo.isSupportWholeOrder() ? View.VISIBLE : View.GONE);
            if (mBaseInfo.isSupportWholeOrder()) {
                boolean ordered = mBaseInfo.isWholeOrdered();
                mWholeOrderBtn.setEnabled(!ordered);
                mWholeOrderBtn.setText(ordered ? R.string.had_order : R.string.whole_order);
            }
        }
    }

    /**
     * 获取立即观看内容
     * 
     * @return
     */
    final CartoonCatalogueItem getWatchItem() {
        // Picks only from the loaded page: its first item in ascending order, its last in
        // descending order, and null when the page is empty.
        return ListUtil.isEmpty(mCatalogItems) ? null
                : (mCurOrderEnum == DirectoryOrderEnum.ASC ? mCatalogItems.get(0) : mCatalogItems.get(mCatalogItems
                        .size() - 1));
    }

    /**
     * 设置继续观看的内容
     * 
     * @return
     */
    final CartoonCatalogueItem getHistoryItem() {
        // Needs historyOpusData to be non-null. A chapter on the loaded page with the same
        // contentId is reused with the history's progress and quality. Otherwise a stand-alone
        // item is built from the history fields. An empty page gives null.
        CartoonCatalogueItem item;
        if (!ListUtil.isEmpty(mCatalogItems)) {
            int size = mCatalogItems.size();
            for (int i = 0; i < size; i++) {
                item = mCatalogItems.get(i);
                if (item.contentId.equals(historyOpusData.contentId)) {
                    item.current = historyOpusData.current;
                    item.quality = historyOpusData.quality;
                    item.isRecentlyView = true;
                    return item;
                }
            }

            item = new CartoonCatalogueItem();
            item.contentId = historyOpusData.contentId;
            item.contentName = historyOpusData.contentName;
            item.indexId = historyOpusData.indexId;
            item.nextContentId = historyOpusData.nextContentId;
            item.current = historyOpusData.current;
            item.quality = historyOpusData.quality;
            item.orderAndDownloaded = historyOpusData.orderAndDownloaded;
            item.isRecentlyView = true;
            return item;
        } else {
            return null;
        }
    }

    /**
     * 显示当前 花 数量
     * 
     * @param cartoonInfo
     */
    private void setFolowNum(CartoonBaseInfo cartoonInfo) {
        int flownum = cartoonInfo.flowerNum;
        mFlowerBtn.setText(Utils.formatNumber(flownum));
    }

    /**
     * 显示当前 蛋 数量
     * 
     * @param cartoonInfo
     */
    private void setEggNum(CartoonBaseInfo cartoonInfo) {
        int eggnum = cartoonInfo.eggNum;
        mEggBtn.setText(Utils.formatNumber(eggnum));
    }

    /**
     * 是否可提交
     * 
     * @return
     */
    final boolean canSubmitFlowerEgg() {
        boolean res = true;

        long curTime = System.currentTimeMillis();
        // Trace: the first tap sets the count to 1 and is accepted. Taps within 30 s of the last
        // accepted one raise it to 2…9, and each is accepted and restarts the window. The tenth
        // reaches 10 and is refused with a toast. Refused taps do not move mLastPostClickTime.
        if ((curTime - mLastPostClickTime) < 30 * 1000) {
            clickFlowerEggNum++;
        } else {
            clickFlowerEggNum = 1;
        }

        if (clickFlowerEggNum >= 10) {

            ToastUtil.displayToast("休息一下吧");
            res = false;
        }

        if (res) {
            mLastPostClickTime = curTime;
        }

        return res;
    }

    public String[] getParams() {
        return new String[] { mChannelId, mOpusId };
    }

    public String[] getPageParams(int index) {
        // Five entries: channel, work, order ("0" for ascending, "1" otherwise), 1-based page
        // number, and the fixed value "100".
        String params[] = new String[5];
        params[0] = mChannelId;
        params[1] = mOpusId;
        if (mCurOrderEnum == DirectoryOrderEnum.ASC)
            params[2] = "0";
        else
            params[2] = "1";
        params[3] = String.valueOf(index);
        params[4] = String.valueOf(100);
        return params;
    }

    public String[] getPageParams(int index, String realTime) {
        // Same as the five-entry form with realTime added as the sixth entry. Reload uses "0", and
        // the second request after a cached response uses "1".
        String params[] = new String[6];
        params[0] = mChannelId;
        params[1] = mOpusId;
        if (mCurOrderEnum == DirectoryOrderEnum.ASC)
            params[2] = "0";
        else
            params[2] = "1";
        params[3] = String.valueOf(index);
        params[4] = String.valueOf(100);
        params[5] = realTime;
        return params;
    }

    /**
     * Set by watchSoftBank when the user is not online, and exposed through needSync() and
     * setNeedSync().
     */
    private boolean needSync;

    public boolean needSync() {
        return needSync;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    @Override
    public void process(int method, String userId, String contentId, String consumerCode, int payResult,
            AuthResult authResult) {
        // After any purchase result, the catalogue states are fetched again with 40012 so ordered
        // chapters update.
        iCallBack.viewAction(40012, mCatalogItems);
    }

    @Override
    public void errProcess(int method, String userId) {
        // Clears isClick so the read-now button can be used again.
        isClick = false;
        ToastUtil.displayToast(userId);
    }

    @Override
    public void cancel() {
        isClick = false;
    }

    @Override
    public void errCallback() {
        isClick = false;
    }

    @Override
    public void callBackValue(QuickGroupInfo query) {// 分页pop返回
        // A page picked in the popup loads at once.
        getPageCatalog(query);
    }

    @Override
    public void callBackDismiss() {
        mPageView.setSelected(false);
    }

    @Override
    public void OnScroll() {
    }

    @Override
    public void onDownloadAddend() {
        iCallBack.viewAction(40012, mCatalogItems);
    }

    @Override
    public void onStatusChange(String contentAutoId, int status) {
        if (null != mCatalogItems) {
            // Status 7 refreshes the whole catalogue through 40012. Any other status updates only
            // the first chapter whose download entry has the same contentAutoId.
            if (status == 7) {
                iCallBack.viewAction(40012, mCatalogItems);
            } else {
                for (CartoonCatalogueItem item : mCatalogItems) {
                    if (item.orderAndDownloaded != null && item.orderAndDownloaded.isDownload()
                            && item.orderAndDownloaded.contentAutoId.equals(contentAutoId)) {
                        // Status 5 also sends 40021 with the chapter's ids and quality, and copies
                        // the saved path from the download records when one exists.
                        if (status == 5) {
                            // Add complete statics
                            iCallBack.viewAction(40021, new String[] {
                                    mChannelId, mOpusId, item.orderAndDownloaded.contentId,
                                    item.orderAndDownloaded.contentAutoId,
                                    String.valueOf(item.orderAndDownloaded.quality) });
                            String path = mDownloadedBiz.getSavePathByContentAutoId(item.orderAndDownloaded.contentAutoId);
                            if (!TextUtils.isEmpty(path))
                                item.orderAndDownloaded.savePath = path;
                        }
                        item.orderAndDownloaded.status = status;
                        break;
                    }
                }
                notifyAdapter();
            }
        }

    }

    @Override
    public void onProgressChange(String contentAutoId, int progress) {
    }

    @Override
    public void onContentInfoChange(String contentAutoId, long size, String saveName) {
    }

    @Override
    public void removeEnded() {
    }

    final void notifyAdapter() {
        if (mCatalogAdapter != null) {
            mCatalogAdapter.notifyDataSetChanged();
        }
    }

    boolean mIsDownloadMode;
    private long mSelectedSize;
    private int mSelectedCount;

    private int mDownloadCount = -1;

    public void setDownloadMode(boolean isDownloadMode) {

        // The selection totals are reset either way. Entering download mode recounts downloaded
        // chapters and redraws the bottom bar; leaving it unchecks every chapter.
        mIsDownloadMode = isDownloadMode;
        updateDownloadModeViews();

        if (mCatalogAdapter != null) {
            mCatalogAdapter.setDownloadMode(isDownloadMode);
            mCatalogAdapter.notifyDataSetChanged();
        }

        mSelectedSize = 0;
        mSelectedCount = 0;
        if (mIsDownloadMode) {
            updateDownloadCount();
            updateDownloadInfoViews();
        } else {
            setAllDownloadSelect(false);
        }
    }

    private void updateDownloadModeViews() {
        mDownloadBar.setVisibility(mIsDownloadMode ? View.VISIBLE : View.GONE);
        mDownloadManagerView.setVisibility(mIsDownloadMode ? View.VISIBLE : View.GONE);
        mExitDownloadView.setVisibility(mIsDownloadMode ? View.VISIBLE : View.GONE);
        int pdd = getResources().getDimensionPixelSize(R.dimen.detail_gridview_padding);

        // In download mode the grid gets extra bottom padding equal to the bottom panel's height,
        // so the bar does not cover the last row.
        if (!mIsDownloadMode) {
            mCataloGridView.setPadding(pdd, pdd, pdd, pdd);
        } else {
            mCataloGridView.setPadding(pdd, pdd, pdd,
                    pdd + getResources().getDimensionPixelSize(R.dimen.bottom_panel_height));
        }
    }

    final void updateDownloadInfoViews() {
        // Bytes are converted to megabytes rounded half-up to one decimal. For example, 1,572,864
        // bytes shows as 1.5.
        BigDecimal size = new BigDecimal(mSelectedSize / (1024.0 * 1024.0)).setScale(1, BigDecimal.ROUND_HALF_UP);
        mSizeInfoView.setText("已选择" + mSelectedCount + "话，共" + size + "MB");
        if (isAllSelect()) {
            mSelectAllBtn.setText(R.string.txt_select_cancel);
        } else {
            mSelectAllBtn.setText(R.string.txt_select_all);
        }

        // The start button is usable only while at least one chapter is selected.
        mStartDownloadBtn.setEnabled(mSelectedCount > 0);
    }

    private void updateDownloadCount() {
        // Counts only in download mode with a loaded catalogue: chapters whose download entry
        // reports isDownload().
        if (mIsDownloadMode && mCatalogItems != null) {
            mDownloadCount = 0;
            for (CartoonCatalogueItem orderAndDownloaded : mCatalogItems) {
                if (orderAndDownloaded.orderAndDownloaded != null && orderAndDownloaded.orderAndDownloaded.isDownload()) {
                    mDownloadCount++;
                }
            }
        }
    }

    private void resetDownloadInfoAndViews() {
        // Applies only in download mode. Zeroes all three counters before a new page replaces the
        // items.
        if (mIsDownloadMode) {
            mSelectedSize = 0;
            mSelectedCount = 0;
            mDownloadCount = 0;
            updateDownloadInfoViews();
        }
    }

    final void toggleDownloadSelect(CartoonCatalogueItem item) {
        setDownloadSelect(item, !item.isChecked);
    }

    private void setDownloadSelect(CartoonCatalogueItem item, boolean selected) {
        // Chapters already in a download are skipped. The visible checkbox is found through the
        // item tag and updated directly; when the row is off screen, only the item flag and the
        // totals change.
        if (!item.isInDownload()) {
            View view = mCataloGridView.findViewWithTag(item);
            if (view != null) {
                OpusDetailDirectoryGridAdapter.ViewHolder holder = (OpusDetailDirectoryGridAdapter.ViewHolder) view
                        .getTag(R.id.view_holder);
                holder.checkBox.setChecked(selected);
            }

            item.isChecked = selected;
            mSelectedCount += selected ? 1 : -1;
            // Adds or removes this chapter's package size, so the total follows each toggle.
            mSelectedSize += (selected ? 1 : -1) * item.getPkgSize(Integer.parseInt(mChannelId), mAnimeQuality);

            updateDownloadInfoViews();
        }
    }

    final void setAllDownloadSelect(boolean selected) {
        if (mCatalogItems != null) {
            for (CartoonCatalogueItem item : mCatalogItems) {
                if (!item.isInDownload()) {
                    // Selecting adds only chapters not yet checked, so totals are not counted
                    // twice. Deselecting clears the flags, and the totals are then zeroed below.
                    if (selected && !item.isChecked) {
                        item.isChecked = true;
                        mSelectedCount++;
                        mSelectedSize += item.getPkgSize(Integer.parseInt(mChannelId), mAnimeQuality);
                    } else if (!selected) {
                        item.isChecked = false;
                    }
                }
            }
        }
        if (!selected) {
            mSelectedCount = 0;
            mSelectedSize = 0;
        }
    }

    final boolean isAllSelect() {
        // Example: 10 chapters with 3 downloaded and 7 selected gives true. With no selection it
        // is always false.
        return mSelectedCount > 0 && mCatalogItems != null && mSelectedCount + mDownloadCount == mCatalogItems.size();
    }

    /** The catalogue with the chapters checked for download. */
    public Object getDirectoryList() {
        return mCatalogItems;
    }

    /**
     * stateError starts true and is cleared by a successful cached response. initDetailView reads
     * it when a live load fails.
     */
    boolean stateComplete = false;
    boolean stateError = true;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes only the delete key, and lets every other key through.
        return event.getKeyCode() == KeyEvent.KEYCODE_DEL;
    }

    private int getCacheCurPage(String key) {
        // With no cached value the page is 1 and the order is ascending.
        return CacheHelp.hasCache(key) ? (Integer) CacheHelp.getCache(key) : 1;
    }

    private DirectoryOrderEnum getCacheCurOrder(String key) {
        return CacheHelp.hasCache(key) ? (DirectoryOrderEnum) CacheHelp.getCache(key) : DirectoryOrderEnum.ASC;
    }

    private String getCacheCurKey(String channelId, String opusId) {
        // Keys carry a user prefix only when the user is online. For example, channel "2" and work
        // "99" give "getDetailCurOrder_2_99" offline and "u1_getDetailCurOrder_2_99" for user u1.
        return getUserId() + "getDetailCurPage" + "_" + channelId + "_" + opusId;
    }

    private String getCacheOrderKey(String channelId, String opusId) {
        return getUserId() + "getDetailCurOrder" + "_" + channelId + "_" + opusId;
    }

    private String getUserId() {
        // Online users get their id followed by "_". Other users get no prefix, so they share one
        // cache entry per work.
        return !NetworkInfoDP.isUserOnline() ? "" : OrderValueDP.getUserId() + "_";
    }

    /**
     * Three pages. Page 2 is an Intent for CommentActivity (item type 1) carrying the channel, the
     * work and mBaseInfo.commentNum. Pages 0 and 1 are the pager's existing child views (type 2).
     */
    private class MyPageAdapter extends FragmentAndActivityPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPageAdapter(FragmentManager fm, LocalActivityManager am) {
            super(fm, am);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int index) {
            if (index == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("channelId", mChannelId);
                bundle.putString("opusId", mOpusId);
                bundle.putBoolean("isTopic", false);
                bundle.putInt("num", mBaseInfo.commentNum);
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                intent.putExtras(bundle);
                return intent;
            } else {
                return mViewPager.getChildAt(index);
            }
        }

        @Override
        public int getItemType(int index) {
            return index == 2 ? 1 : 2;
        }
    }

    /**
     * Set by setupForeignUsers and passed to the catalogue adapter when it is created.
     */
    private boolean isForeign = false;
}
