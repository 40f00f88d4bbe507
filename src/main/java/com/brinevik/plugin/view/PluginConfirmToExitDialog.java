/*
 * Builds the exit-confirmation dialog shown at the end of a comic: a tip line,
 * share/comment/replay/cancel/exit buttons and an endlessly scrolling pager of recommended works.
 * onCreate sets the layout, binds views, attaches the same-package listener classes (each given
 * this dialog), then fills in data. The pager first gets nine empty placeholder entries so it has
 * pages at once, and RecommendListLoadTask later swaps in works fetched for the channel. Fields
 * left package-private can be reached by those listener classes.
 */
package com.brinevik.plugin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.biz.PluginBiz;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.utils.DensityUtil;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.pluginInterface.OpusEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器退出确认Dialog
 */
public class PluginConfirmToExitDialog extends Dialog {
    OnPluginExitDialogCallbackListener mListener;
    /**
     * Used both as the placeholder count and as the number of works requested from PluginBiz.
     */
    private static final int RECOMMED_OPUS_NUMBER = 9;
    private ImageView mLeftArrowButton;
    private ImageView mRightArrowButton;
    LinearLayout mViewPagerLayout;
    private TextView mExitTipTextView;
    private String mExitTip;
    /**
     * Created at field initialisation, before onCreate, and handed to the pager adapter in
     * initViewPager.
     */
    private PluginRecommendListPagerAdapter.OnPagerAdapterItemClickListener mOnPagerAdapterItemClickListener = new RecommendItemClickListener(
            this);
    private TextView mShareButton;
    private TextView mCommentButton;
    private TextView mReplayButton;
    private Button mCancelButton;
    private Button mExitButton;
    Activity mActivity;
    ViewPager mRecommendViewPager;
    private PluginRecommendListPagerAdapter mPagerAdapter;
    int mChannelId;
    String mOpusId;

    public PluginConfirmToExitDialog(Activity activity,int channelId , String opusId ,String exitTip) {
        super(activity, R.style.CustomDialog);
        mActivity = activity;
        mExitTip = exitTip;
        mChannelId = channelId;
        mOpusId = opusId;
    }

    public void setOnPluginExitDialogCallbackListener(OnPluginExitDialogCallbackListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews looks up views, and the views must exist
        // before setListener and initData use them.
        setContentView(R.layout.dialog_plugin_confirm_to_exit);
        initViews();
        setListener();
        initData();
    }

    private void initViews() {
        mExitTipTextView = (TextView)findViewById(R.id.exitTipTextView);
        mLeftArrowButton = (ImageView)findViewById(R.id.leftArrowButton);
        mRightArrowButton = (ImageView)findViewById(R.id.rightArrowButton);
        mViewPagerLayout = (LinearLayout)findViewById(R.id.viewPagerLayout);
        mRecommendViewPager = (ViewPager)findViewById(R.id.recommendViewPager);
        mShareButton = (TextView)findViewById(R.id.shareButton);
        mCommentButton = (TextView)findViewById(R.id.commentButton);
        mReplayButton = (TextView)findViewById(R.id.replayButton);
        mCancelButton = (Button)findViewById(R.id.cancelButton);
        mExitButton = (Button)findViewById(R.id.exitButton);
    }

    private void setListener() {
        mLeftArrowButton.setOnClickListener(new LeftArrowClickListener(this));
        mRightArrowButton.setOnClickListener(new RightArrowClickListener(this));
        mShareButton.setOnClickListener(new ShareClickListener(this));
        mCommentButton.setOnClickListener(new CommentClickListener(this));
        mReplayButton.setOnClickListener(new ReplayClickListener(this));
        mCancelButton.setOnClickListener(new CancelClickListener(this));
        mExitButton.setOnClickListener(new ExitClickListener(this));
        mViewPagerLayout.setOnTouchListener(new ViewPagerTouchListener(this));
        mRecommendViewPager.setOnPageChangeListener(new RecommendPageChangeListener(this));
    }

    private void initData() {
        mExitTipTextView.setText(mExitTip);
        initViewPager();
        // load the recommended opus list asynchronously.
        new RecommendListLoadTask().execute();
    }

    private void initViewPager() {
        // Keeps up to six pages on each side of the current one alive, so nearby recommendation
        // pages are not rebuilt while swiping.
        mRecommendViewPager.setOffscreenPageLimit(6);
        mRecommendViewPager.setPageMargin(DensityUtil.px2dip(mActivity, 28));
        mPagerAdapter = new PluginRecommendListPagerAdapter(mActivity);
        // The adapter takes every position modulo the list size, so it needs a non-empty list
        // before setAdapter lets the pager create pages.
        List<OpusEntity> list = initDefaultOpusEntityList();
        mPagerAdapter.setList(list);
        mPagerAdapter.setOnPagerAdapterItemClickListener(mOnPagerAdapterItemClickListener);
        mRecommendViewPager.setAdapter(mPagerAdapter);
        // this can make viewpager to move.
        mRecommendViewPager.setCurrentItem(800000); 
    }

    /**
     * Returns RECOMMED_OPUS_NUMBER blank OpusEntity objects. The adapter gives entries without an
     * image URL no image and no click listener.
     */
    private List<OpusEntity> initDefaultOpusEntityList() {
        List<OpusEntity> list = new ArrayList<OpusEntity>();
        for (int i = 0; i < RECOMMED_OPUS_NUMBER; i++) {
            list.add(new OpusEntity());
        }
        return list;
    }

    /**
     * Loads the recommendations through PluginBiz and passes the result to showRecommendOpusList;
     * a null result leaves the placeholders in place.
     */
    private class RecommendListLoadTask extends AsyncTask<Void, Void, List<OpusEntity>> {

        @Override
        protected List<OpusEntity> doInBackground(Void... params) {
            return loadRecommendOpusList(params);
        }

        @Override
        protected void onPostExecute(List<OpusEntity> result) {
            showRecommendOpusList(result);
        }

        protected List<OpusEntity> loadRecommendOpusList(Void... params)
        {
            PluginBiz biz = new PluginBiz();
            // Requests RECOMMED_OPUS_NUMBER random works for the channel, whose id is sent as a
            // string; a null or failed response yields null.
            ResponseBean response = biz.getRandomOpusInfoList2(mChannelId + "", RECOMMED_OPUS_NUMBER);
            if (response != null && response.isSuccess()) {
                BaseListBean<OpusEntity> opusBean = (BaseListBean<OpusEntity>)response.result;
                // The page position is taken modulo this list's size, so showRecommendOpusList
                // keeps the placeholders when this list is empty.
                return opusBean.list;
            }
            return null;
        }

        protected void showRecommendOpusList(List<OpusEntity> list) {
            super.onPostExecute(list);
            if (list != null && !list.isEmpty()) {
                // Replacing the list and notifying rebuilds every page, because the adapter
                // reports POSITION_NONE for each item. The current position then steps back two
                // pages: an untouched pager at 800000 moves to 799998, which is entry 799998 % 9 =
                // 6 of a nine-item list.
                mPagerAdapter.setList(list);
                mPagerAdapter.notifyDataSetChanged();
                mRecommendViewPager.setCurrentItem(mRecommendViewPager.getCurrentItem() - 2);
            }
        }
    }

    /**
     * Host callbacks, registered through setOnPluginExitDialogCallbackListener into mListener.
     */
    public interface OnPluginExitDialogCallbackListener {
        void onShareListener();
        void onCommentListener(String comment);
        void onExitListener();
        void onReplayListener();
        void onRecommendClickListener(OpusEntity opusEntity);
    }
}
