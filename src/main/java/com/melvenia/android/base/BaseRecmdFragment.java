/*
 * Runs a channel's recommendation page by creating a BaseRecmdView and a BaseRecmdLogic and
 * registering numbered actions that send requests to the logic asynchronously and pass each
 * response to the view. Selecting the fragment starts the initial load (10000) once. Its response
 * also records the first node id, which the paging requests (10002) send back. Resuming while
 * logged in asks for banner data (10005) until the view says it has reloaded it, and visibility
 * changes start or stop the banner's automatic switching. Detail actions 10035 and 10049 open
 * OpusDetailActivity.
 */
package com.melvenia.android.base;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.base.logic.BaseRecmdLogic;
import com.melvenia.android.base.view.BaseRecmdView;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.biz.CheckParamHelp;
import com.melvenia.android.proxy.log.LogChannelEnum;
import com.melvenia.android.proxy.log.LogMoveAction;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.enums.UserStatusEnum;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;

public class BaseRecmdFragment extends BaseFragement {
    /**
     * Comes from the constructor and is replaced by the "channelId" argument when one is given; it
     * is the first element of every request's parameters.
     */
    private int channelId;
    
    /**
     * Set from the first entry of a successful initial response and sent as the second element of
     * paging parameters; it stays "" until then.
     */
    public String nodeId = "";
    /**
     * Cleared at creation for channel 9 or an already logged-in user, so onResume asks for banners
     * only when the user logs in after the fragment was created.
     */
    private boolean loadBannerInfoFlag = true;
    private BaseViewPager viewPager;
    
    public BaseRecmdFragment(){
        super();
    }
    
    /**
     * The Boolean goes unchanged to the base fragment; viewPager is later handed to the view in
     * getBaseView.
     */
    public BaseRecmdFragment(Boolean b, BaseViewPager viewPager, int channelId){
        super(b);
        this.viewPager = viewPager;
        this.channelId = channelId;
        
    }
    
    @Override
    protected void onAfterBaseCreate(Bundle savedInstanceState){
        super.onAfterBaseCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A non-empty argument overrides the constructor's channel; Integer.valueOf throws
            // NumberFormatException if the string is not numeric.
            String channeId = bundle.getString("channelId");
            if(StringHelp.isNotEmpty(channeId)){
                this.channelId = Integer.valueOf(channeId);
                // Starts the first load right away for fragments created with arguments.
                this.onFragmentSelected();
            }
        }
        if( 9 == channelId || NetworkInfoDP.getUserStatusEnum()== UserStatusEnum.Login){
            loadBannerInfoFlag = false;
        }
    }
    
    @Override
    public void onDestroyView() {
        // Stops banner auto-switching before the base class tears the view down.
        if(baseView != null){
            ((BaseRecmdView)baseView).stopChageView();
        }
        super.onDestroyView();
    }
    
    @Override
    protected BaseView getBaseView(){
        return new BaseRecmdView(this.getContext(), this, channelId, viewPager);
    }
    
    @Override
    
    protected BaseLogic getBaseLogic(){
        return new BaseRecmdLogic(this.getContext(), this);
    }
    
    @Override
    public void onResume(){
        super.onResume();
        // All four checks must pass: view built, flag still set, user logged in, and banners not
        // yet reloaded; the channel id is sent as a one-element String array.
        if(baseView != null && loadBannerInfoFlag && (NetworkInfoDP.getUserStatusEnum()== UserStatusEnum.Login) && !((BaseRecmdView)baseView).isReLoadBannerFinished()){
            viewAction(10005, new String[]{String.valueOf(channelId)});
        }
    }
    
    @Override
    protected void setUpViewAction() {
        super.setUpViewAction();
        // The init and scroll actions are wrapped with this class for operation logging, the
        // detail actions log through their annotation, and 10005 uses the default action.
        register(OperatorLogActionFactory.createAction(new InitAction(10000),this.getClass()));
        register(new Jump2DetailAction(10035));
        register(new Jump2DetailAction(10049));
        register(OperatorLogActionFactory.createAction(new ScrollAction(10002), this.getClass()));
        register(new ActionDefault(10005));
    }
    
    /**
     * Handles 10000, where the object is a type string, "0" from onFragmentSelected or "1" from
     * the view after cached data. Example: channel 3 and "0" give params {"3","0"}.
     */
    private class InitAction extends ActionBase<Object, CartoonIndex>{
        public InitAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object obj) {
            if(obj != null){
                String type = (String)obj;
                String[] params = getParamBasic(type);
                // Records the channel's click time before the request is sent.
                BaseStaticstics.getInstance().setLastDateForChannelClickEvent(channelId);
                baseLogic.excuteAsync(this.getActionId(), params);
            }
        }
        
        @Override
        public void actionBack(ResponseBean<CartoonIndex> obj) {
            // nodeId changes only on a successful, non-empty result, but every response, failures
            // included, goes to the view so it can set its own state.
            if(obj.isSuccess == 0){
                CartoonIndex cartoonIndex = obj.result;
                if(null != cartoonIndex){
                    if(cartoonIndex.list!=null&&cartoonIndex.list.size()>0){
                        nodeId = cartoonIndex.list.get(0).nodeId;
                    }
                }
            }
            baseView.response(this.getActionId(), obj);
        }
    }
    
    /**
     * Expects a String[] holding channel id, opus id, name, status and node id, in that order.
     */
    private class Jump2DetailAction extends ActionJump<Object, Object>{

        public Jump2DetailAction(int actionId) {
            super(actionId);
        }

        @LogMoveAction(Channel = LogChannelEnum.CARTOON, moveAction = LogMoveActionEnum.JUMPTOPAGE)
        @Override
        public void action(Object obj) {
            String[] params = (String[])obj;
            if(null != params && null != params[0] && null != params[1]){
                CheckParamHelp.parseInt(params[0]);
                
                // Goes on for the colored-comic channel even without a name; any other channel
                // needs params[2] to be non-null.
                if((params[0].equals(String.valueOf(ChannelEnum.COLOREDCOMIC.toInt())) || (null != params[2]))){
                    Intent intent = getJump2DetailIntent(params[0],params[1],params[2],params[3],params[4]);
                    // startActivity runs only when the package manager resolves the intent, so an
                    // intent with no target class from getJump2DetailIntent is not started.
                    if(intent.resolveActivity(getContext().getPackageManager()) != null){
                        getContext().startActivity(intent);
                    }
                }
            }
            
        }
    }
    
    /**
     * Compares the channel string with enum ids. Cartoon, animation, story and QBOOK all target
     * OpusDetailActivity with the same three extras, and status and nodeId are not put in. Any
     * other channel gets an empty intent.
     */
    protected Intent getJump2DetailIntent(String channelId,String opusId,String opusName, String status, String nodeId){
        Intent intent = new Intent();
        if(channelId.equals(String.valueOf(ChannelEnum.CARTOON.toInt())) 
                || channelId.equals(String.valueOf(ChannelEnum.ANIMATION.toInt()))
                || channelId.equals(String.valueOf(ChannelEnum.STORY.toInt()))){
            intent.setClass(getContext(), OpusDetailActivity.class);
            intent.putExtra("channelId", channelId);
            intent.putExtra("opusId", opusId);
            intent.putExtra("opusName", opusName);
        } else if(channelId.equals(String.valueOf(ChannelEnum.QBOOK.toInt()))){
            intent.setClass(getContext(), OpusDetailActivity.class);
            intent.putExtra("channelId", channelId);
            intent.putExtra("opusId", opusId);
            intent.putExtra("opusName", opusName);          
        }
        return intent;
    }
    
    /**
     * Builds {channelId, field nodeId, argument nodeId, pageSize}; e.g. channel 3, field "n1",
     * argument "2" and page size 15 give {"3","n1","2","15"}. pageSize is the static that
     * BaseRecmdView.initView overwrites from the server.
     */
    protected String[] getParams(String nodeId){
        return new String[]{String.valueOf(channelId),this.nodeId,nodeId,String.valueOf(BaseRecmdView.pageSize)};
    }
    
    protected String[] getParamBasic(String type){
        return new String[]{String.valueOf(channelId),type};
    }
    
    /**
     * Keeps its own action id instead of extending ActionBase. It sends getParams with the
     * incoming object as the node argument and passes the response to the view unchanged.
     */
    private class ScrollAction implements IAction<Object,BaseListBean<CartoonItem>> {
        private int actionId;
        public ScrollAction(int actionId){
            this.actionId = actionId;
        }
        @Override
        public int getActionId() {
            return this.actionId;
        }
        @Override
        public void action(Object obj) {
            String type = (String)obj;
            baseLogic.excuteAsync(this.getActionId(), getParams(type));
        }
        
        @Override
        public void actionBack(ResponseBean<BaseListBean<CartoonItem>> obj) {
            baseView.response(this.getActionId(), obj);
        }
    }
    
    
    @Override
    public void onFragmentSelected(){
        super.onFragmentSelected();
        PrintLog.d("!!!", "..onFragmentSelected.." +channelId);
        // Loads only while the view is not initialized and not already loading (state 1), so
        // repeated selections do not stack requests. The channel id is pushed to the view first,
        // because arguments may have changed it.
        if(!baseView.isInitEnd() && baseView.getState()!=1){
            ((BaseRecmdView)baseView).setChannelId(channelId);
            baseView.setState(1);
            viewAction(10000, String.valueOf(0));
        }
    }
    
    @Override
    public void onFragmentUnSelected(){
        // Stops banner switching while another page is shown.
        super.onFragmentUnSelected();
        if(baseView != null){
            ((BaseRecmdView)baseView).stopChageView();
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists, so each branch checks for null.
        if(isVisibleToUser){
            if(baseView != null){
                ((BaseRecmdView)baseView).startChangeView();
            }
        }else{
            if(baseView != null){
                ((BaseRecmdView)baseView).stopChageView();
            }
        }
    }
    
}
