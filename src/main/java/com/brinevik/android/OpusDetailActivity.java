/*
 * Detail page for one work, which is identified by a channel id and an opus id read from the
 * launching intent. setUpViewAction registers numbered actions, and viewAction(id, param) reaches
 * the action registered under that id. Most actions pass their parameters to the logic object
 * through excuteAsync, and their actionBack methods relay the response beans to the view. A few
 * actions answer the view directly. The catalogue actions first fire 40006 when the view reports a
 * pending sync. Every inner action shares the baseView field, which onDestroy sets to null, and
 * many callbacks check it before responding.
 */
package com.brinevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.logic.OpusDetailLogic;
import com.melvenia.android.proxy.log.LogChannelSecondEnum;
import com.melvenia.android.proxy.log.LogMoveAction;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.android.proxy.log.LogPage;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.melvenia.android.proxy.log.OperatorLogKey;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.OpusDetailViewNew;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.help.AuthParameterConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

@LogPage(SecondPage=LogChannelSecondEnum.DETAILPAGE)
public class OpusDetailActivity extends BaseFragmentActivity {

	/**
	 * Both ids start empty but become null when the intent lacks the extras, because initIntent
	 * assigns the getStringExtra results directly.
	 */
	String mChannelId = "";
	String mOpusId = "";
	public boolean mIsPlay = false;
	private CartoonBaseInfo mBaseInfo;
	private OpusDetailViewNew baseView;
	public boolean isShare = false;
	/**
	 * Message what 1 passes msg.obj's text to ShowTipViewHelp; see OpusDetailHandler.
	 */
	Handler mHandler = new OpusDetailHandler(this);

	@Override
	protected void onBeforeCreate(Bundle savedInstanceState) {
		// The ids must be set here because onAfterCreate sends them in its first requests.
		initIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity does not reread extras into a live page. It finishes and relaunches itself
		// with the new intent, so initIntent and the first load run again for the new work.
		finish();
		startActivity(intent);
	}

	private void initIntent() {
		Intent intent = getIntent();
		mChannelId = intent.getStringExtra("channelId");
		mOpusId = intent.getStringExtra("opusId");
		mIsPlay = intent.getBooleanExtra("isPlay", false);

		// Written to shared static state; resetOpusInfo in onDestroy leaves it, and the next page sets it again.
		AuthParameterConfig.pkg = intent.getStringExtra("pkgId");
		intent.getBooleanExtra("addDownload", false);
		// Fallback when either id is null or empty: both ids are reread from the extras bundle,
		// and both are overwritten even if only one was missing.
		if (mChannelId == null || mChannelId.length() == 0 || mOpusId == null || mOpusId.length() == 0) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mChannelId = bundle.getString("channelId");
				mOpusId = bundle.getString("opusId");
			}
		}
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		// This is the initial load. OpusDetailLoadAction receives {channel, opus, "0", "1", "100",
		// "0"} from getPageParams(1, "0").
		viewAction(10000, getPageParams(1, "0"));
		// The plain 40023 action then receives just the two ids.
		viewAction(40023, new String[] { mChannelId, mOpusId });
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AuthParameterConfig.resetOpusInfo();
		// Dropping the view reference lets the null checks in later action callbacks skip replies
		// that arrive after destruction.
		if (baseView != null) {
			baseView.clear();
			baseView = null;
		}
	}

	@Override
	protected BaseView getBaseView() {

		// The view is stored in the field as well as returned, because the inner actions and
		// onKeyDown reach it through baseView. Each call builds a new view.
		baseView = new OpusDetailViewNew(this, this);
		return baseView;
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new OpusDetailLogic(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reports the lifecycle change through lifeCycleAction: 40019 on resume and 40020 on
		// pause. Both are relayed unchanged to the view.
		viewAction(40018, 40019);

		if (isShare) {
			isShare = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		viewAction(40018, 40020);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		// channelId stays 0 when the id is null or empty. Any other value must parse as an int, or
		// parseInt throws NumberFormatException; for example "12" gives 12.
		int channelId = 0;
		if (mChannelId != null && !mChannelId.equals("")) {
			channelId = Integer.parseInt(mChannelId);
		}

		// Only the load action goes through OperatorLogActionFactory, which receives this class
		// and the numeric channel id.
		register(OperatorLogActionFactory.createAction(new OpusDetailLoadAction(10000, mOpusId),getClass(),channelId));
		// The ActionDefault entries carry only an id; this class defines no handling for them.
		register(new ActionDefault(40005));
		register(new ActionDefault(40003));
		register(new ActionDefault(40004));

		// 添加收藏
		register(new FavorAction(40007));

		// 订购
		register(LoginActionProxyFactory.createLoginAction(getContext(), this, new OrderOpusAction(40006)));
		register(new ActionDefault(40002));
		// 批量下载
		register(new BatchDownloadAction(40012));
		register(new ActionDefault(40013));
		register(LoginActionProxyFactory.createLoginAction(getContext(),this,new RefreshAction(40015)));
		register(new ActionDefault(40001));

		register(LoginActionProxyFactory.createLoginAction(getContext(),this,new CatalogueSelectAction(40014)));
		register(new ActionDefault(40016));
		register(new lifeCycleAction(40018)); // 生命周期
		register(LoginActionProxyFactory.createLoginAction(getContext(),this,new CatalogueSyncAction(40022)));
		register(new ActionDefault(40023));
		register(new IntentJumpAction(10016));

		register(LoginActionProxyFactory.createLoginAction(getContext(), this, new MultiDownloadAction(40017)));
		register(new ActionDefault(40021));

		register(LoginActionProxyFactory.createLoginAction(getContext(), this, new ActionForLogin(40033)));

	}

	/**
	 * Parameter order is channel id, opus id, "0", page number, then "100". Page 3 gives {channel,
	 * opus, "0", "3", "100"}.
	 */
	public String[] getPageParams(int page)
	{
		return new String[] { mChannelId, mOpusId, "0", page + "", 100 + "" };
	}
	
	/**
	 * Same array as the one-argument version, with desc appended as a sixth element.
	 */
	public String[] getPageParams(int page,String desc)
	{
		return new String[] { mChannelId, mOpusId, "0", page + "", 100 + "" ,desc};
	}

	@Override
	protected String getActivityName() {
		return "opusdetail";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back press (repeat count 0) is offered to the view. If backPressed
		// returns true the event is consumed. Otherwise default handling runs, as it also does for
		// held repeats and for other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)// 返回事件
		{
			if (baseView != null)
			{
				boolean isIntercept = baseView.backPressed();
				if (isIntercept)// 截取了返回事件
				{
					result = true;
				} else
				{
					result = super.onKeyDown(keyCode, event);
				}
			} else
			{
				result = super.onKeyDown(keyCode, event);
			}
		} else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Favourite action. It brackets the async submit with status beans sent to view id 40008:
	 * value 0 before the request and 1 when the reply arrives.
	 */
	private class FavorAction extends ActionBase<Object, Object>
	{
		public FavorAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {
			// The object must be the CartoonBaseInfo of the current work; any other type throws
			// ClassCastException here.
			CartoonBaseInfo baseInfo = (CartoonBaseInfo) object;
			ResponseBean<Integer> actionStatus = new ResponseBean<Integer>(
					0, 0);
			baseView.response(
					40008,
					actionStatus);
			/*
			 * 数据提交
			 */
			String params[] = { mChannelId, mOpusId,
					(baseInfo.isFavor() ? "0" : "1") };
			// The third parameter is the inverse of isFavor: "0" when the work is already
			// favoured, "1" when it is not.
			PrintLog.i("myfav","baseInfo.isFavor() :" + baseInfo.isFavor());
			if (baseLogic != null) {
				baseLogic.excuteAsync(getActionId(), params);
			}

		}

		@Override
		public void actionBack(ResponseBean<Object> backValue) {
			ResponseBean<Integer> actionStatus = new ResponseBean<Integer>(
					0, 1);
			baseView.response(
					40008,
					actionStatus);
			// The closing status 1 reaches the view before the actual result does.
			baseView.response(getActionId(), backValue);
		}

	}

	/**
	 * Adds the view's whole directory list by dispatching it to 40012 (BatchDownloadAction). Any
	 * exception thrown while doing so is printed and shown as a toast instead of propagating.
	 */
	public class MultiDownloadAction extends ActionBase<Object, Object>
	{
		public MultiDownloadAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {
			try {
				viewAction(40012, baseView.getDirectoryList());
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.displayToast("添加下载的过程中遇到了一个未知问题，添加失败");
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> backValue) {
		}

	}

	/**
	 * 订购动作
	 */
	private class OrderOpusAction extends ActionBase<Object, Object>
	{
		public OrderOpusAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {
			String params[] = { mChannelId, mOpusId };
			ResponseBean<Integer> actionStatus = new ResponseBean<Integer>(
					0, 0);
			// The same status 0 goes to both 40008 and 40009 before submitting. On reply, both
			// receive 1.
			if (baseView != null)
			{
				baseView.response(
						40008,
						actionStatus);
				baseView.response(
						40009,
						actionStatus);
			}

			/*
			 * 数据提交
			 */
			if (baseLogic != null)
			{
				baseLogic.excuteAsync(getActionId(), params);
			}

		}

		@SuppressWarnings("unchecked")
		@Override
		public void actionBack(ResponseBean<Object> backValue) {
			ResponseBean<Integer> actionStatus = new ResponseBean<Integer>(
					0, 1);
			if (baseView != null)
			{

				baseView.response(
						40008,
						actionStatus);
				baseView.response(
						40009,
						actionStatus);
			}

			String errMsg = backValue.message;

			if (baseView != null)
			{
				// The condition reduces to success with a message other than "cancel". For
				// example, "" with success forwards the result, while "cancel" never does. The
				// status beans above are sent in either case.
				if ((errMsg.equals("") || !errMsg.equals("cancel"))
						&& backValue.isSuccess()
						&& baseView != null) {
					baseView.response(getActionId(), backValue);
				}

			}
		}

	}

	/**
	 * 作品的加载数据的动作
	 */
	private class OpusDetailLoadAction extends ActionBase<Object, Object>
	{
		@OperatorLogKey
		public String opusId;

		public OpusDetailLoadAction(int actionId, String opusId) {
			super(actionId);
			this.opusId = opusId;
		}

		@LogMoveAction(moveAction=LogMoveActionEnum.JUMPTOPAGEEND)
		@Override
		public void action(Object object) {
			String params[] = (String[]) object;
			// Refreshes the @OperatorLogKey field from the current id before the request is made.
			opusId = mOpusId;

			if (baseLogic != null) {
				// The click time is recorded only when a logic object exists to run the request.
				BaseStaticstics.getInstance()
						.setLastDateForContentClickEvent(mChannelId,
								mOpusId);
				baseLogic.excuteAsync(getActionId(), params);
			}

		}

		@SuppressWarnings("unchecked")
		@Override
		public void actionBack(ResponseBean<Object> backValue) {
			// A successful reply carries a CartoonDetailInfoWithDirc, whose baseInfo is kept in
			// mBaseInfo. The view receives every reply, including failed ones.
			if (backValue != null && backValue.isSuccess()) {
				CartoonDetailInfoWithDirc detailInfoWithDirc = (CartoonDetailInfoWithDirc) backValue.result;
				mBaseInfo = detailInfoWithDirc.baseInfo;
			}
			if (baseView != null) {
				baseView.response(getActionId(), backValue);
			}

		}

	}

	/*
	 * 批量下载
	 */
	class BatchDownloadAction extends ActionBase<Object, CartoonCatalogueItem>
	{

		public BatchDownloadAction(int actionId) {
			super(actionId);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void action(Object object) {
			// The object must be an ArrayList of catalogue items. The final local lets the
			// Runnable capture it. baseLogic is read when the task runs on the executor, not when
			// the task is queued.
			final ArrayList<CartoonCatalogueItem> items = (ArrayList<CartoonCatalogueItem>) object;
			ExecutorServiceHelp.normalEexecute(new Runnable() {

				@Override
				public void run() {
					if (baseLogic != null) {
						baseLogic.excuteAsync(getActionId(), items);
					}
				}
			});
		}

		@Override
		public void actionBack(ResponseBean<CartoonCatalogueItem> backValue) {
			if (baseView != null)
			{
				baseView.response(getActionId(), backValue);
			}
		}

	}

	/**
	 * 更新作品信息
	 */
	private class RefreshAction extends
			ActionBase<Object, CartoonCatalogueItem> {
		public RefreshAction(int actionId) {
			super(actionId);

		}

		@Override
		public void action(Object object) {
			// 目录同步
			if (baseView != null && baseView.needSync()) {
				// Clearing the flag first makes the sync fire only once. 40006 is the id
				// OrderOpusAction was built with, and that action ignores its parameter.
				baseView.setNeedSync(false);
				viewAction(40006,
						ViewActionParam.getInstance(null, false));
			}

			ViewActionParam actionParam = (ViewActionParam) object;
			// The ViewActionParam must wrap a String[] of request parameters.
			String param[] = (String[]) actionParam.getParam();

			if (baseLogic != null) {
				baseLogic.excuteAsync(getActionId(), param);
			}
		}

		@Override
		public void actionBack(ResponseBean<CartoonCatalogueItem> backValue) {
			if (baseView != null) {
				baseView.response(getActionId(), backValue);
			}
		}

	}

	/**
	 * 选集的动作
	 */
	private class CatalogueSelectAction extends
			ActionJump<Object, CartoonCatalogueItem>
	{
		public CatalogueSelectAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {

			// Runs the same one-shot sync as RefreshAction before selecting.
			if (baseView != null && baseView.needSync()) {
				baseView.setNeedSync(false);
				viewAction(40006,
						ViewActionParam.getInstance(null, false));
			}
			ViewActionParam viewActionParam = (ViewActionParam) object;
			CartoonCatalogueItem param = (CartoonCatalogueItem) viewActionParam
					.getParam();
			// The selected item goes straight back to the view with code 0; no request is made
			// here.
			if (baseView != null) {
				baseView.response(getActionId(),
						new ResponseBean<CartoonCatalogueItem>(
								0, param));
			}
		}

		@Override
		public void actionBack(ResponseBean<CartoonCatalogueItem> backValue) {
			String errMsg = backValue.message;
			if (baseView != null) {
				// The condition reduces to a message equal to "cancel" or a failed reply. Either
				// one clears the view's isClick flag.
				if ((!errMsg.equals("") && errMsg.equals("cancel"))
						|| backValue.isSuccess() == false) {
					baseView.isClick = false;
				}
			}
		}

	}

	/**
	 * 目录动作
	 */
	private class CatalogueSyncAction extends
	ActionJump<Object, CartoonCatalogueItem> {
		public CatalogueSyncAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {
			if (baseView != null && baseView.needSync()) {
				baseView.setNeedSync(false);
				viewAction(40006,
						ViewActionParam.getInstance(null, false));
			}
			// Answers the view with a null payload after the optional sync.
			if (baseView != null) {
				baseView.response(getActionId(),
						new ResponseBean<CartoonCatalogueItem>(
								0, null));
			}
		}

	}
	
	/**
	 * 跳到其它页面
	 */
	private class IntentJumpAction extends ActionJump<Object, Object>
	{
		public IntentJumpAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object object) {
			// The object must be an Intent, which is started from the host activity.
			startIntent((Intent) object);
		}

		public void startIntent(Intent intent) {
			getActivity().startActivity(intent);
		}

	}
	
	public class lifeCycleAction extends ActionBase<Integer,Integer>{

			public lifeCycleAction(int actionId) {
				super(actionId);
			}

			@Override
			public void action(Integer obj) {
				// Completes synchronously. The lifecycle code is wrapped with code 0 and passed
				// straight to actionBack, bypassing the logic object.
				ResponseBean<Integer> bean = new ResponseBean<Integer>(0, obj);
				actionBack(bean);
			}

			@Override
			public void actionBack(ResponseBean<Integer> backValue) {
				baseView.response(getActionId(), backValue);
			}
	}
}
