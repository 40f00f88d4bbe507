/*
 * Runs the comic player as a full-screen activity whose base class is given a ComicPlayerView,
 * built from the launching intent's extras, and a PluginBll logic object. setUpViewAction
 * registers numbered actions. The login and logging actions pass String arrays to the logic's
 * asynchronous execution and hand each result back to the view under the same action id. Other
 * actions open the work detail page or close the player. Touch input, post-create setup and
 * teardown are delegated to the view, and onDestroy also shuts down the shared TaskExecutor pool.
 */
package com.brinevik.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.android.zkyc.util.Logger;
import com.android.zkyc.loader.TaskExecutor;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.app.iface.IStartPaymentCallBack;
import com.melvenia.app.iface.IUnicomPaymentCallBack;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.plugin.model.logic.PluginBll;
import com.brinevik.plugin.view.ComicPlayerView;

/**
 * 漫画插件主Activity
 * 
 */
public class ComicPlayerActivity extends BaseActivity {
    
    static {
        try {
            // Runs once, when the class loads; an UnsatisfiedLinkError is caught and ignored, so
            // the activity still loads when the library is absent.
            System.loadLibrary("webp");
        } catch (UnsatisfiedLinkError error) {
        }
        
        
    }
    
    
   
    
    /**
     * Static, so it is shared by every instance and outlives any single activity; it is assigned
     * only through setStartPaymentCallBack.
     */
    public static IStartPaymentCallBack sIStartPaymentCallBack;
    

    @Override
    protected BaseView getBaseView() {
        // getExtras returns null when the intent carries no extras, so the view may receive a null
        // bundle.
        Bundle bundle = getIntent().getExtras();
        return new ComicPlayerView(getContext(), this, this, bundle);
    }

    @Override
    protected BaseLogic getBaseLogic() {
        // Target of every excuteAsync call made by the actions below.
        return new PluginBll(this);
    }

    @Override
    protected void setUpViewAction() {
        super.setUpViewAction();
        // Ids 100 and 107 use the same OperatorLogAction wrapped by the log factory with this
        // activity's class; 101 and 102 are wrapped by the login proxy factory.
        register(OperatorLogActionFactory.createAction(new OperatorLogAction(100), getClass()));
        register(LoginActionProxyFactory.createLoginAction(getContext(), this, new PlayerLoginAction(
                101)));
        register(LoginActionProxyFactory.createLoginAction(getContext(), this,
                new PlayerLoginAltAction(102)));

        register(OperatorLogActionFactory
                .createAction(new OperatorLogAction(107), getClass()));

        register(new ActionDefault(109));

        register(new ActionDefault(110));

        register(new ActionDefault(111));

        // Id 108 opens the detail page and id 98 closes the player.
        register(new IntentToOpusDetailActivityAction(108));

        register(new FinishPlayerAction(98));
    }

    @Override
    protected void onBeforeBaseCreate(Bundle savedInstanceState) {
        // The window flags are set before the base creation step runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onBeforeBaseCreate(savedInstanceState);
    }

    @Override
    protected void onAfterBaseCreate(Bundle savedInstanceState) {
        // baseView can be null here, so every delegation to the view is guarded.
        if (baseView != null) {
            ((ComicPlayerView) baseView).handleAfterBaseCreate();
        }
        super.onAfterBaseCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super consumes every key, including Back, so a key press
        // never triggers the default finish behaviour.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (baseView != null) {
            // When a view exists, it alone decides whether the touch is consumed; super is used
            // only without a view.
            return ((ComicPlayerView) baseView).handleTouchScreen(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        if (baseView != null) {
            ((ComicPlayerView) baseView).handleDestroy();
        }
        // Shuts down the static executor pool after the view has cleaned up, because the view's
        // handleDestroy runs first.
        TaskExecutor.shutdownPool();

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("ComicPlayer", "onConfigurationChanged running");
        Logger.log("onConfigurationChanged");
    }

    @Override
    protected String getActivityName() {
        // This fixed name is reported to the base class for every instance.
        return "order";
    }

    /**
     * 登录后按参数异步执行
     */
    private class PlayerLoginAction extends ActionBase<Object, BaseBean> {

        public PlayerLoginAction(int id) {
            super(id);
        }

        @Override
        public void action(Object param) {

            if (param != null) {
                // The param must be a ViewActionParam whose payload is a String[]; any other type
                // throws ClassCastException, while a null param or a null or empty array does
                // nothing.
                ViewActionParam cParam = (ViewActionParam) param;
                String[] contentData = (String[]) cParam.getParam();
                if (contentData != null && contentData.length > 0) {
                    baseLogic.excuteAsync(getActionId(), contentData);
                }
            }
        }

        @Override
        public void actionBack(ResponseBean<BaseBean> responseData) {
            // Returns the logic result to the view under this action's own id.
            baseView.response(getActionId(), responseData);
        }
    }
    
    /**
     * 登录后按参数异步执行
     */
    private class PlayerLoginAltAction extends ActionBase<Object, BaseBean> {

        public PlayerLoginAltAction(int id) {
            super(id);
        }

        @Override
        public void action(Object param) {

            if (param != null) {
                ViewActionParam cParam = (ViewActionParam) param;
                String[] contentData = (String[]) cParam.getParam();
                if (contentData != null && contentData.length > 0) {
                    baseLogic.excuteAsync(getActionId(), contentData);
                }
            }
        }

        @Override
        public void actionBack(ResponseBean<BaseBean> responseData) {
            baseView.response(getActionId(), responseData);
        }
    }
    
    private class OperatorLogAction extends ActionBase<Object, Object> {
        public OperatorLogAction(int id) {
            super(id);
        }

        @Override
        public void action(Object param) {
            // Unlike the login actions, the param is cast straight to String[] with no null check,
            // so a null param reaches excuteAsync as null.
            dispatchAsync((String[]) param);
        }

        public void dispatchAsync(String[] params) {
        	 baseLogic.excuteAsync(getActionId(), params);
        }

        @Override
        public void actionBack(ResponseBean<Object> responseData) {
            baseView.response(getActionId(), responseData);
        }
    }
    
    
    
    
    /**
     * 跳转到作品详情页并关闭播放器
     */
    protected class IntentToOpusDetailActivityAction extends ActionBase<String[], Object> {

        public IntentToOpusDetailActivityAction(int id) {
            super(id);
        }

        @Override
        public void action(String[] infoEntity) {
            if (infoEntity != null && infoEntity.length > 0) {
                // Reads the channel id, work id and work name from indices 0, 1 and 2.
                String channelId = infoEntity[0];
                String opusId  = infoEntity[1];
                String opusName  = infoEntity[2];
                Intent intent = new Intent(getContext(), OpusDetailActivity.class);
                intent.putExtra("channelId", channelId);
                intent.putExtra("opusId", opusId);
                intent.putExtra("opusName", opusName);
                startActivity(intent);
                // Finishing right after startActivity removes the player from the back stack, so
                // Back on the detail page does not return here.
                finish();
            }
        }

        @Override
        public void actionBack(ResponseBean<Object> responseData) {

        }

    }
    
    /**
     * 关闭播放器
     */
    protected class FinishPlayerAction extends ActionBase<String[], Object> {

        public FinishPlayerAction(int id) {
            super(id);
        }

        @Override
        public void action(String[] channelInfo) {
            
            // The argument is ignored; any call closes the player.
            finish();
        }

        @Override
        public void actionBack(ResponseBean<Object> responseData) {

        }

    }
    
    public void setUnicomPaymentCallBack(IUnicomPaymentCallBack callBack) {
    
    }
    
    public static void setStartPaymentCallBack(IStartPaymentCallBack iStartPaymentCallBack) {
        // Replaces any earlier callback; passing null clears it.
        sIStartPaymentCallBack = iStartPaymentCallBack;
    }
}
