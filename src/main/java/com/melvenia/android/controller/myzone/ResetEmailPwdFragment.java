/*
 * Fragment that pairs ResetEmailPwdView with UserMainBll, registers default actions 10039 and
 * 10043, and hides the host activity's soft keyboard when destroyed. It watches no SMS.
 */
package com.melvenia.android.controller.myzone;

import com.melvenia.android.model.logic.UserMainBll;
import com.melvenia.android.view.ResetEmailPwdView;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;

public class ResetEmailPwdFragment extends BaseFragement{

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtil.hideIme(getActivity());
	}
	
	@Override
	protected BaseView getBaseView() {
		return new ResetEmailPwdView(getActivity(),this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new UserMainBll(this);
	}
	
	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		// Both ids go through the framework's default action, and this class adds no handling of
		// its own.
		register(new ActionDefault(10039));
		register(new ActionDefault(10043));
	}

	@Override
	protected String getActivityName() {
		return "resetpwd";
	}
}
