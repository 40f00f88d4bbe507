/*
 * Base fragment for a paged list tied to a channel id. The channel id comes from the constructor
 * or from the string "channelId" in the arguments bundle, and is passed to BaseLastView and into
 * every request's parameters. Selecting the fragment fires LastAction with page 1 unless the view
 * has finished init or its state is already 1. LastAction and ScrollMoreLastAction send the
 * channel, page and page size to BaseLastLogic asynchronously and pass the response back to the
 * view under the same action id. Jump2DetailAction opens OpusDetailActivity from a string array.
 */
package com.melvenia.android.base;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.base.logic.BaseLastLogic;
import com.melvenia.android.base.view.BaseLastView;
import com.melvenia.android.proxy.log.LogMoveAction;
import com.melvenia.android.proxy.log.LogMoveActionEnum;
import com.melvenia.android.proxy.log.OperatorLogActionFactory;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.help.StringHelp;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ResponseBean;

public class BaseLastFragment extends BaseFragement {
	
	private boolean writeLog = false ;
	
	private String opusUrl = "" ;
	
	/**
	 * Channel id used for the view and the request parameters; it stays 0 when neither the
	 * constructor nor the arguments supply one.
	 */
	private int channelId ;
	public BaseLastFragment() {
		super();
	}

	public BaseLastFragment(Boolean hasTitle,int channelId) {
		super(hasTitle);
		this.channelId = channelId ;
	}
	

	@Override
	protected void onBeforeBaseCreate(Bundle savedIntanceState) {
		super.onBeforeBaseCreate(savedIntanceState);
		Bundle b = getArguments();
	
		if(b != null) {
			String str = b.getString("channelId");
			
			if(StringHelp.isNotEmpty(str)) {
				// Integer.valueOf throws NumberFormatException if the argument is not a decimal
				// integer.
				channelId = Integer.valueOf(str);
				
			}
		}
		
	}
	
	@Override
	protected void onAfterBaseCreate(Bundle savedIntanceState) {
		
		
		super.onAfterBaseCreate(savedIntanceState);
		
		Bundle b = getArguments();

		if(b != null) {
			String str = b.getString("channelId");
			if(StringHelp.isNotEmpty(str)) {
				channelId = Integer.valueOf(str);
				
				// The first load is triggered here only when a channelId argument is present;
				// otherwise it waits for a separate onFragmentSelected call.
				onFragmentSelected();
			}
					
			
		}
		
	}
	

	@Override
	public void onFragmentSelected() {
		
		super.onFragmentSelected();
		
		// State 1 is set below before the first-page request, so a later selection while the state
		// is still 1, or after the view reports init end, returns without sending another request.
		if(baseView.isInitEnd() || baseView.getState()==1)
			return ;
		
		writeLog = false ;
		baseView.setState(1);
		viewAction(LastAction.LAST_ACTION,"1");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected BaseView getBaseView() {
		return new BaseLastView(getContext(),this,channelId);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new BaseLastLogic(getContext(),this);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		// LastAction and ScrollMoreLastAction are wrapped by OperatorLogActionFactory.createAction
		// with this class. The jump action is registered directly and twice, so ids 10001 and
		// 10049 run the same handler.
		register(OperatorLogActionFactory.createAction(new LastAction(LastAction.LAST_ACTION) ,getClass()));
		register(OperatorLogActionFactory.createAction(new ScrollMoreLastAction(ScrollMoreLastAction.SCROLL_MORE_LAST_ACTION),getClass()));
		register(new Jump2DetailAction(Jump2DetailAction.JUMP_2_DETAIL_ACTION));
		register(new Jump2DetailAction(Jump2DetailAction.JUMP_2_FUNSHOW_ACTION));
	}
	
	private class Jump2DetailAction extends ActionJump{

		public static final int JUMP_2_DETAIL_ACTION = 10001 ;
		public static final int JUMP_2_FUNSHOW_ACTION = 10049 ;

		public Jump2DetailAction(int actionId) {
			super(actionId);
		}

		@LogMoveAction(moveAction = LogMoveActionEnum.JUMPTOPAGE)
		@Override
		public void action(Object obj) {
			// Expects a String array of at least four entries in the order category id, opus id,
			// opus name, fee type; a shorter array throws ArrayIndexOutOfBoundsException.
			String[] param = (String[])obj;
			Intent intent = getJump2DetailIntent(param[0], param[1], param[2],param[3]);
			getContext().startActivity(intent);
		}
		
	}
	

	
	/**
	 * Protected so subclasses can build a different intent; this version puts categoryId under the
	 * channelId extra, plus opusId and opusName.
	 */
	protected Intent getJump2DetailIntent(String categoryId,String opusId,String opusName,String feeType) {
		Intent intent = new Intent(getContext(),OpusDetailActivity.class);
		intent.putExtra("channelId", categoryId);
		intent.putExtra("opusId", opusId);
		intent.putExtra("opusName", opusName);
		return intent;
	}
	
	public class LastAction extends ActionBase{

		public static final int LAST_ACTION = 10000 ;

		public LastAction(int actionId) {
			super(actionId);
		}
		
		
		@Override
		public void action(Object obj) {
			writeLog = true;
			// A null page argument sends no request; otherwise its string form becomes the page
			// number in getParams.
			if(obj != null )
				baseLogic.excuteAsync(getActionId(), getParams(String.valueOf(obj)));
		}
		@Override
		public void actionBack(ResponseBean obj) {
			
			baseView.response(getActionId(), obj);

		}

	}
	
	
	public class ScrollMoreLastAction extends ActionBase{

		public static final int SCROLL_MORE_LAST_ACTION = 10002 ;

		public ScrollMoreLastAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object obj) {
			writeLog = true;
			if(obj != null )
				baseLogic.excuteAsync(getActionId(), getParams(String.valueOf(obj)));
			
		}
		@Override
		public void actionBack(ResponseBean obj) {
			
			baseView.response(getActionId(), obj);

		}

	}
	
	/**
	 * Builds the request parameters {channelId, pageNo, BaseLastView.pageSize} as strings, with an
	 * empty or null page defaulting to "1". Example: channelId 12 and pageNo "" give {"12", "1",
	 * pageSize}.
	 */
	protected String [] getParams(String pageNo) {
		
		String [] params ;
		if(StringHelp.isEmpty(pageNo)) {
			pageNo = "1" ;
		}
		params = new String [] {channelId+"",pageNo,BaseLastView.pageSize+""};
				
				
		return params ;
	}
}
