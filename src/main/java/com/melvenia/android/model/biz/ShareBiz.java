package com.melvenia.android.model.biz;

import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;

/** Tells the server of a share, which may grant points (jf_hint). */
public class ShareBiz extends BaseDao {

	public ResponseBean<BaseJfBean> shareOpus(String channelId, String opusId) {
		// The action name is the key given to ParamConfig.getUrl.
		return post("share_opus", OpusDetailBiz.params("channel_id", channelId, "opus_id", opusId));
	}

	public ResponseBean<BaseJfBean> shareApp() {
		// The app share carries no channel or opus id.
		return post("share_app", OpusDetailBiz.params());
	}

	/**
	 * Every Exception, from building the URL through parsing, becomes a ResponseBean through
	 * ExceptionManage, so callers get a bean instead of a throw.
	 */
	private ResponseBean<BaseJfBean> post(String action, java.util.ArrayList<org.apache.http.NameValuePair> params) {
		try {
			return OpusDetailBiz.toResponse(defaultPost(ParamConfig.getUrl(action), params, BaseJfBean.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}
}
