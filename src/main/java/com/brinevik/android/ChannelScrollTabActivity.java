/*
 * Hosts a scrolling tab screen for one channel and registers itself with HdmManager as the main
 * activity. On create it reads the channel, class, phone number and push-entry extras, requests
 * the tab list, starts a background login when a phone number came in, and forwards to a detail
 * page when a push asks for one. The action ids registered in setUpViewAction connect those
 * requests to TabLogic, which loads tabs or category conditions for mChannelId. A weak static
 * reference lets other classes reach the live instance without keeping it alive.
 */
package com.brinevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvenia.android.base.BaseScrollTabActivity;
import com.melvenia.android.base.ChannelBiz;
import com.melvenia.android.controller.intent.IntentProcessor;
import com.melvenia.android.proxy.log.LogMoveAction;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.ChannelScrollTabView;
import com.melvenia.common.enums.PushEnterPageEnum;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.lang.ref.WeakReference;

public class ChannelScrollTabActivity extends BaseScrollTabActivity
{

    /**
     * TabLogic.loadData switches on these same two values to choose between loading tabs and
     * loading category conditions.
     */
    public static final int ACTION_GET_TABS = 99999901;
    public static final int ACTION_GET_CATEGORIES = 99999902;
    // 从 WeakReference 获取实例方法
    // 如果无法获取请不要调用静态方法
    private static WeakReference<ChannelScrollTabActivity> sInstance;
    private int mChannelId;
    private int mClassId;
    private String phoneNumber = "";
    private String opusId = "";
    private String opusName = "";
    private int enterPage = -1;
    private int intentType = -1;

    /**
     * Returns null when no instance has been created yet or the last one has been
     * garbage-collected, so callers must check the result before using it.
     */
    public static ChannelScrollTabActivity getInstance()
    {
        if (sInstance != null)
        {
            ChannelScrollTabActivity instance = sInstance.get();
            return instance;
        }

        return null;

    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState)
    {
        super.onBeforeCreate(savedInstanceState);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState)
    {
        super.onAfterCreate(savedInstanceState);
        // Stored before any action runs, so getInstance can hand this activity out. With no
        // channelId extra the channel defaults to 2, and with no classId extra the class defaults
        // to 0.
        sInstance = new WeakReference<>(this);
        mChannelId = getIntent().getIntExtra("channelId", 2);
        mClassId = getIntent().getIntExtra("classId", 0);
        // getStringExtra gives null for a missing extra, replacing the empty defaults; the
        // TextUtils.isEmpty checks below treat null and empty alike.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        enterPage = getIntent().getIntExtra("enterPage", -1);

        intentType = getIntent().getIntExtra("intentType", -1);
        opusId = getIntent().getStringExtra("opusId");
        opusName = getIntent().getStringExtra("opusName");
        // This is the same id that TabsAction is registered with in setUpViewAction.
        viewAction(ACTION_GET_TABS, null);
        HdmManager.setMainActivity(this);
        // A phone number in the intent starts a login under id 100000, the id given to the
        // ViewActionHandler that the login action wraps. The number is the only string parameter,
        // and setBackground(true) marks the request as a background one.
        if (!TextUtils.isEmpty(phoneNumber))
        {
            BaseStaticstics.getInstance().setLastDateForLoginEvent();
            viewAction(100000,
                    ViewActionParam.getInstance(new String[]
                    { phoneNumber }, 5).setBackground(true));
        }
        // The detail jump needs all three conditions: an entry page equal to intoDetail, a
        // non-empty opus id and a non-empty opus name. The new intent carries the push fields and
        // channel id to IntentProcessor instead of starting an activity directly.
        if (enterPage == PushEnterPageEnum.intoDetail.toInt() && !TextUtils.isEmpty(opusId)
                && !TextUtils.isEmpty(opusName))
        {
            // 跳转到详情页
            Intent inDetail = new Intent();
            inDetail.putExtra("enterPage", enterPage);
            inDetail.putExtra("intentType", intentType);
            inDetail.putExtra("opusId", opusId);
            inDetail.putExtra("opusName", opusName);
            inDetail.putExtra("channelId", mChannelId);
            IntentProcessor ip = new IntentProcessor(this);
            ip.handleIntent(inDetail);
        }

    }

    @Override
    protected BaseView getBaseView()
    {
        return new ChannelScrollTabView(this, this);
    }

    /**
     * @desription : 子类实现该方法，可以扩展处理子类的 Action 行为
     * @return : BaseLogic
     */
    @Override
    protected BaseLogic getBaseLogic()
    {
        return new TabLogic(this);
    }

    @Override
    protected void setUpViewAction()
    {
        // 登录
        register(LoginActionProxyFactory.createLoginAction(this, this, new ViewActionHandler(100000)));
        register(new TabsAction(ACTION_GET_TABS));
        register(new CategoriesAction(ACTION_GET_CATEGORIES));
    }

    /**
     * Builds an explicit intent for OpusDetailActivity that carries the channel id, opus id and
     * opus name as string extras.
     */
    protected Intent getJump2DetailIntent(String channelId, String opusId, String opusName, String firstEntetopusUrl)
    {
        Intent intent = new Intent(getContext(), OpusDetailActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("opusId", opusId);
        intent.putExtra("opusName", opusName);

        return intent;
    }

    /**
     * @desription : 子类实现获取 ActivityName
     * @return : String
     */
    @Override
    protected String getActivityName()
    {
        // Built from mChannelId, so channel 2 yields "channelscrolltab:2". A call made before
        // onAfterCreate would read the field's default of 0.
        return "channelscrolltab:" + mChannelId;
    }

    // ======================Action===============================
    // 业务逻辑处理类
    private class TabLogic extends BaseLogic
    {

        public TabLogic(ICallBack callBack)
        {
            super(callBack);
        }

        /**
         * Returns null for any id other than the two tab constants. Each call creates a fresh
         * ChannelBiz, and the category request takes the channel id as a string, so 2 becomes "2".
         */
        @Override
        protected ResponseBean loadData(int actionId, String[] params)
        {
            ResponseBean result = null;
            switch (actionId)
            {
                case ACTION_GET_TABS:
                    result = new ChannelBiz().getChannelTabs(mChannelId);
                    break;
                case ACTION_GET_CATEGORIES:
                    result = new ChannelBiz().getCategoryCondition("" + mChannelId);
                    break;
            }

            return result;
        }
    }

    private class ViewActionHandler extends ActionBase
    {

        public ViewActionHandler(int actionId)
        {
            super(actionId);
        }

        @Override
        public void action(Object value)
        {
            // The cast assumes the login action delivers a ViewActionParam; any other type throws
            // ClassCastException.
            handleViewParam((ViewActionParam) value);
        }

        public void handleViewParam(ViewActionParam param)
        {
        }

        @Override
        public void actionBack(ResponseBean res)
        {

        }
    }

    private class TabsAction extends BaseFragmentActivity.ActionDefault
    {

        public TabsAction(int actionId)
        {
            super(actionId);
        }

        @Override
        public void actionBack(ResponseBean<Object> res)
        {
            super.actionBack(res);
        }

    }

    private class JumpToDetailAction extends ActionJump
    {

        public JumpToDetailAction(int actionId)
        {
            super(actionId);
        }

        @Override
        @LogMoveAction(moveAction = LogMoveActionEnum.JUMPTOPAGE)
        public void action(Object value)
        {
            // Expects at least four strings, in the order channel id, opus id, opus name and
            // first-entry URL. A shorter array throws ArrayIndexOutOfBoundsException before any
            // activity starts.
            String[] params = (String[]) value;
            String channelId = params[0];
            String opusId = params[1];
            String opusName = params[2];
            String firstEntetopusUrl = params[3];
            Intent intent = ChannelScrollTabActivity.this.getJump2DetailIntent(channelId, opusId, opusName, firstEntetopusUrl);
            ChannelScrollTabActivity.this.getContext().startActivity(intent);
        }

    }

    private class CategoriesAction extends BaseFragmentActivity.ActionDefault
    {

        public CategoriesAction(int actionId)
        {
            super(actionId);
        }

    }
}
