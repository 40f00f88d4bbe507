package com.melvenia.android.model.biz;

import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.encrypt.AESUtils;
import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.UserInfoDP;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The logged-in user's own space on the comic server: the account's balances (manbi and points),
 * the password and the bound mobile number.
 */
public class MySpaceBiz extends BaseDao {

	/** The user's balances as the server keeps them. */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserAccount extends BaseBean {
		/**
		 * Unknown JSON fields are ignored, so extra fields from the server do not fail parsing.
		 */
		public UserInfo user_info;
		public float manbi = 0f;
		public long jifen = 0;
		public long integration_rate = 0;
		public int recharge_order_count = 0;
		public int comment_task_num = 0;
	}

	/**
	 * Each caller makes its own request; nothing here caches the account.
	 */
	private UserAccount account() throws Exception {
		return defaultGetWhitoutCDN(ParamConfig.getUrl("user_account"), UserAccount.class);
	}

	/** Reads the user's manbi and points from the server into UserInfoDP. */
	public ResponseBean<UserAccount> updateUserInfo() {
		try {
			UserAccount account = account();
			// Only a successful reply updates UserInfoDP. A failure keeps the previous balances.
			if (account != null && account.isSuccess()) {
				UserInfoDP.setManBi(account.manbi);
				UserInfoDP.setJiFen(account.jifen);
				UserInfoDP.setIntegrationRate(account.integration_rate);
				return new ResponseBean<UserAccount>(0, account);
			}
			return new ResponseBean<UserAccount>(1, account == null ? "" : account.resMsg, null);
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** Open recharge orders of the user, or -1 when unknown. */
	public int getRechargeOrderCount() {
		try {
			UserAccount account = account();
			// -1 separates "unknown" (a failed or missing reply) from a real count of 0.
			return account != null && account.isSuccess() ? account.recharge_order_count : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Comments the user may still post for free today, or -1 when unknown. */
	public int getUserCommentTastNum() {
		try {
			UserAccount account = account();
			return account != null && account.isSuccess() ? account.comment_task_num : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	public ResponseBean<BaseBean> modifyPassword(String oldPassword, String newPassword) {
		// Both the old and the new password are encrypted with the same user key.
		String key = EncryptManager.getUserKey();
		return LoginBiz.simplePost(this, "modify_password", OpusDetailBiz.params("old_password",
				AESUtils.encrypt(key, oldPassword), "new_password", AESUtils.encrypt(key, newPassword)), BaseBean.class);
	}

	public ResponseBean<BaseBean> bindingMobile(String mobile, String verifyCode) {
		return LoginBiz.simplePost(this, "binding_mobile", OpusDetailBiz.params("mobile", mobile, "verify_code",
				verifyCode), BaseBean.class);
	}

	public ResponseBean<BaseBean> unBindingMobile() {
		return LoginBiz.simplePost(this, "unbinding_mobile", OpusDetailBiz.params(), BaseBean.class);
	}
}
