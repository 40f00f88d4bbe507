package com.melvenia.android.model.biz;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.model.bean.fileserver.SettingConfigBean;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.SettingConfigDP;

/** Fetches the content server's settings (the URL-signing token) into SettingConfigDP. */
public class SettingConfigBiz extends BaseDao {

	/** True when a token is held: fetched now, or earlier unless refresh is asked. */
	public boolean getSettingConfig(boolean refresh) {
		// Unless a refresh is asked, a token already held skips the request.
		if (!refresh && !SettingConfigDP.needGetToken()) {
			return true;
		}
		try {
			SettingConfigBean bean = defaultGet(ParamConfig.getUrl("setting_config"), SettingConfigBean.class);
			// A null or unsuccessful reply returns before setConfig, so the stored config stays as
			// it was.
			if (bean == null || !bean.isSuccess()) {
				return false;
			}
			SettingConfigDP.setConfig(bean);
		} catch (Exception e) {
			return false;
		}
		// Storing the reply is not enough: true only if the stored config now holds a token.
		return !SettingConfigDP.needGetToken();
	}
}
