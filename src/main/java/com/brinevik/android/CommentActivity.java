/*
 * Shows and posts comments for one opus in a channel. getBaseView reads the channel id, opus id
 * and topic flag from the intent. The actions registered in setUpViewAction turn requests into
 * async calls on LoadDataComment and pass each result back to the view under the same action id.
 * The first page loads once the base is created, later pages come through MoreAction, and posting
 * is wrapped in a login action. A receiver listens for the login-cancel broadcast that
 * LoginActivity sends when the user presses back.
 */
package com.brinevik.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.melvenia.android.model.logic.LoadDataComment;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.view.CommentView;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity {
	// Tab_id
	private String mChannelId;
	// 作品ID
	private String mOpusId;
	// 是否是话题
	boolean isTopic = false;
	private LoginCancelReceiver mLoginCancelReceiver;

	@Override
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		super.onAfterBaseCreate(savedInstanceState);
		// 触发获取评论请求
		viewAction(10000, new String[] { "1", "0" });
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		// 评论界面数据初始化
		register(new InitAction(10000));

		// 滚动加载更多
		register(new MoreAction(10002));

		// 用户登录
		register(LoginActionProxyFactory.createLoginAction(getContext(), this, (new SendCommentAction(
				40010))));


        // The receiver is registered on the root context, so onDestroy must unregister it from
        // that same context.
        mLoginCancelReceiver = new LoginCancelReceiver();
		// 注册取消登录广播
		IntentFilter intentFilter = new IntentFilter("com.brinevik.cmdm.ACTION_LOGIN_CANCEL");
		AppUtil.getRootContext(this).registerReceiver(mLoginCancelReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
        // 注销广播
		AppUtil.getRootContext(this).unregisterReceiver(mLoginCancelReceiver);
		super.onDestroy();
	}


	@Override
	protected BaseView getBaseView() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// getExtras returns null when the intent has no extras, so this screen must be started
		// with them. A missing isTopic value reads as false.
		isTopic = extras.getBoolean("isTopic");
		mChannelId = extras.getString("channelId");
		mOpusId = extras.getString("opusId");
		CommentView commentView = new CommentView(getContext(), this, this, intent);
		return commentView;
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new LoadDataComment(this);
	}

	/**
	 * @Description : 获取评论 URL 参数
	 * @param page
	 *          页码
	 * @param flag
	 *          附加参数
	 * @return : String[]
	 */
	private String[] getParams(String page, String flag) {
		// The page size is fixed at 12. The flag variant adds a fifth element and is used only for
		// the first load, while paging sends four elements.
		return new String[] { mChannelId, mOpusId, page, String.valueOf(12), flag };
	}

	private String[] getParams(String page) {
		return new String[] { mChannelId, mOpusId, page, String.valueOf(12) };
	}

	/**
	 * 
	 * @Description : 发送评论 URL 参数
	 * @param comment
	 * @return : String[]
	 */
	private String[] getCommentParams(String comment) {
		return new String[] { mChannelId, mOpusId, comment };
	}

	// /===============Action Implement=================/
	// 加载更多评论Action
	public class MoreAction extends ActionBase<Object, List<Map<String, Object>>> {

		public MoreAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object value) {
			// The value is the page number as a string. A null value does nothing, and any other
			// type fails the cast.
			if (value == null) {
				return;
			}
			String page = (String) value;
			baseLogic.excuteAsync(getActionId(), getParams(page));
		}

		@Override
		public void actionBack(ResponseBean<List<Map<String, Object>>> responseBean) {
			baseView.response(getActionId(), responseBean);
		}

	}

	// 初始化Action
	public class InitAction extends ActionBase<Object, List<Map<String, Object>>> {

		public InitAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object value) {
			// Expects a two-element array holding the page and the flag; a null value is ignored.
			if (value != null) {
				String[] params = (String[]) value;
				String page = params[0];
				String flag = params[1];
				baseLogic.excuteAsync(getActionId(), getParams(page, flag));
			}
		}

		@Override
		public void actionBack(ResponseBean<List<Map<String, Object>>> responseBean) {
			baseView.response(getActionId(), responseBean);
		}

	}

	// 发送评论Action
	public class SendCommentAction extends ActionBase<Object, Object> {
		public SendCommentAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object value) {
			// Shows the submit-tip dialog, then shows a progress dialog again before the async
			// send; actionBack dismisses it once the result arrives. The value must be a
			// ViewActionParam that wraps the comment text.
			ProgressDialogHelp.showProgressDialogWithCustomString(CommentActivity.this.getContext(), StringHelp
					.getResourcesString(R.string.dialog_comment_sumbmit_tip));
			String comment = (String) ((ViewActionParam) value).getParam();
			ProgressDialogHelp.showProgressDialog(CommentActivity.this.getContext(), true);
			baseLogic.excuteAsync(getActionId(), getCommentParams(comment));
		}

		@Override
		public void actionBack(ResponseBean<Object> responseBean) {
			ProgressDialogHelp.dismissProgressDialog();
			baseView.response(getActionId(), responseBean);
		}

	}

    private class LoginCancelReceiver extends BroadcastReceiver
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The view receives id 10037 with a null bean, so its handler for that id cannot
                // read anything from the response.
                CommentActivity.this.baseView.response(10037, null);
            }
        }

	/**
	 * @Description : 获取 Activity 名
	 * @return : String
	 */
	@Override
	protected String getActivityName() {
		return "comment";
	}
	

}
