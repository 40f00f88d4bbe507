/*
 * Fragment that pairs RegisterEmailView with UserMainBll and registers the framework's default
 * action for ids 10039 and 10041. Unlike the phone-based fragments, it sets up no SMS observer.
 */
package com.melvenia.android.controller.myzone;

import com.melvenia.android.model.logic.UserMainBll;
import com.melvenia.android.view.RegisterEmailView;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.BaseView;

public class RegisterEmailFragment extends BaseFragement{
	public static final int	MSG_INBOXCONTENT = 1;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This runs after super.onDestroy and uses getActivity to close any open soft keyboard of
		// the host activity.
		AppUtil.hideIme(getActivity());
	}
	
	@Override
	protected BaseView getBaseView() {
		return new RegisterEmailView(getActivity(),this);
	}

	@Override
	protected BaseLogic getBaseLogic() {
		return new UserMainBll(this);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		
		register(new ActionDefault(10039));
		register(new ActionDefault(10041));
	}
	
	@Override
	protected String getActivityName() {
		return "register";
	}
}
