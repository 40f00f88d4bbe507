package com.melvenia.android.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.help.StringHelp;
import com.brinevik.framwork.ActionBase;
import com.brinevik.framwork.ActionJump;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.view.BaseCategoryView;

/**
 * The opuses of a channel that match a category query ("a=3&b=7"): 20002 first page, 10001 next
 * pages, 20004 opens an opus.
 */
public class BaseCategoryFragment extends BaseFragement {

	private int channelId;
	private String query = "";

	public BaseCategoryFragment() {
		super();
	}

	@Override
	protected void onBeforeBaseCreate(Bundle savedInstanceState) {
		super.onBeforeBaseCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			if (StringHelp.isNotEmpty(b.getString("channelId"))) {
				// channelId stays 0 when the argument is missing or empty.
				channelId = Integer.valueOf(b.getString("channelId"));
			}
			// A null query becomes "", which adds no parameters to the request.
			query = b.getString("query") == null ? "" : b.getString("query");
		}
	}

	@Override
	protected void onAfterBaseCreate(Bundle savedInstanceState) {
		super.onAfterBaseCreate(savedInstanceState);
		// The first load runs right away on creation, not only when the tab is selected.
		onFragmentSelected();
	}

	@Override
	public void onFragmentSelected() {
		super.onFragmentSelected();
		// Loads once. The view's init end, or state 1 set just before the request, stops repeated
		// selections from asking again.
		if (baseView != null && !baseView.isInitEnd() && baseView.getState() != 1) {
			baseView.setState(1);
			viewAction(IBaseCommonActionCode.REFRESH_BASE_CATEGORY, "1");
		}
	}

	@Override
	protected BaseView getBaseView() {
		return new BaseCategoryView(getContext(), this, this, channelId);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new CategoryLogic(getContext(), this);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		register(new PageAction(IBaseCommonActionCode.REFRESH_BASE_CATEGORY));
		register(new PageAction(10001));
		register(new Jump2DetailAction(20004));
	}

	private class CategoryLogic extends BaseLogic {

		CategoryLogic(Context context, ICallBack callBack) {
			super(context, callBack);
		}

		@Override
		protected ResponseBean loadData(int id, String[] params) {
			// The params arrive in PageAction's order: channelId, query, page, page size. Both
			// page ids share this call.
			return new ChannelBiz().getCategoryOpusList(params[0], params[1], Integer.parseInt(params[2]),
					Integer.parseInt(params[3]));
		}
	}

	/** Loads a page: the action's value is the page number ("" = the first). */
	private class PageAction extends ActionBase<Object, Object> {

		PageAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object obj) {
			// A null or empty value loads page 1.
			String page = obj == null || StringHelp.isEmpty(obj.toString()) ? "1" : obj.toString();
			baseLogic.excuteAsync(getActionId(), new String[] { String.valueOf(channelId), query, page,
					String.valueOf(PAGE_SIZE) });
		}

		@Override
		public void actionBack(ResponseBean<Object> obj) {
			baseView.response(getActionId(), obj);
		}
	}

	private class Jump2DetailAction extends ActionJump<Object, Object> {

		Jump2DetailAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object obj) {
			// The value must be a String[] of {channelId, opusId, opusName}.
			String[] param = (String[]) obj;
			Intent intent = new Intent(getContext(), OpusDetailActivity.class);
			intent.putExtra("channelId", param[0]);
			intent.putExtra("opusId", param[1]);
			intent.putExtra("opusName", param[2]);
			getContext().startActivity(intent);
		}
	}

	/**
	 * Opuses asked for per page.
	 */
	private static final int PAGE_SIZE = 15;
}
