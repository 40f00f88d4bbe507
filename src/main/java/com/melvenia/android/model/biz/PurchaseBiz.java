package com.melvenia.android.model.biz;

import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.model.bean.cartoon.CartoonWholeSubscription;
import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.bean.purchase.OrderTypeInfo;
import com.melvenia.android.model.bean.purchase.TelecomOrderBean;
import com.melvenia.android.model.bean.purchase.UnicomOrderBean;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.common.ParamConfig;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

/**
 * Orders and authorisation, all decided by the comic server: whether a content may be read,
 * whether a whole opus is ordered, the consume type, the order captcha, the order itself and the
 * carrier charge steps.
 */
public class PurchaseBiz extends BaseDao {

	/**
	 * This builds pairs the same way as OpusDetailBiz.params: a trailing key is dropped and a null
	 * value becomes "".
	 */
	private static ArrayList<NameValuePair> params(String... kv) {
		ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			list.add(new BasicNameValuePair(kv[i], kv[i + 1] == null ? "" : kv[i + 1]));
		}
		return list;
	}

	/**
	 * This follows the same rule as OpusDetailBiz.toResponse: code 0 with the bean, otherwise code
	 * 1 with the message and no data.
	 */
	private static <T extends BaseBean> ResponseBean<T> toResponse(T bean) {
		if (bean != null && bean.isSuccess()) {
			return new ResponseBean<T>(0, bean);
		}
		return new ResponseBean<T>(1, bean == null ? "" : bean.resMsg, null);
	}

	/** May this user read the content? OrderInfo.isCanUse() is the server's answer; else its order list. */
	public ResponseBean<OrderInfo> opusAuth(int channelId, String opusId, String contentId, int quality,
			String watchType, boolean authForAd) {
		try {
			// authForAd is sent as for_ad "1" or "0".
			return toResponse(defaultPost(ParamConfig.getUrl("content_auth"),
					params("channel_id", String.valueOf(channelId), "opus_id", opusId, "content_id", contentId, "quality",
							String.valueOf(quality), "watch_type", watchType, "for_ad", authForAd ? "1" : "0"),
					OrderInfo.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<CartoonWholeSubscription> isOpusOrdered(String channelId, String opusId, String productId) {
		try {
			return toResponse(defaultPost(ParamConfig.getUrl("whole_order_state"),
					params("channel_id", channelId, "opus_id", opusId, "product_id", productId),
					CartoonWholeSubscription.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<BaseInfoBean<OrderTypeInfo>> getConsumeType(String productId, String productType,
			String orderType, String price, String discountPrice) {
		try {
			// The raw reply is read with a TypeReference so the generic BaseInfoBean keeps
			// OrderTypeInfo as its type argument.
			BaseInfoBean<OrderTypeInfo> bean = mapper.readValue(
					defaultPostString(ParamConfig.getUrl("consume_type"), params("product_id", productId, "product_type",
							productType, "order_type", orderType, "price", price, "discount_price", discountPrice)),
					new TypeReference<BaseInfoBean<OrderTypeInfo>>() {
					});
			return toResponse(bean);
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<ImageVerification> getExceptionImageVerification(String type, String channelId, String opusId,
			String contentId) {
		try {
			return toResponse(defaultPost(ParamConfig.getUrl("order_captcha"),
					params("type", type, "channel_id", channelId, "opus_id", opusId, "content_id", contentId),
					ImageVerification.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** Orders a whole opus. */
	public ResponseBean<BaseBean> orderOpus(String productId, int channelId, String opusId, String payType) {
		try {
			return toResponse(defaultPost(ParamConfig.getUrl("order_opus"), params("product_id", productId,
					"channel_id", String.valueOf(channelId), "opus_id", opusId, "pay_type", payType), BaseBean.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<TelecomOrderBean> postTelecomChargeInfo(String email, String productId, String contentId,
			String price, String cpId) {
		try {
			return toResponse(defaultPost(ParamConfig.getUrl("telecom_charge_info"), params("email", email,
					"product_id", productId, "content_id", contentId, "price", price, "cp_id", cpId),
					TelecomOrderBean.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<UnicomOrderBean> postUnicomChargeInfo(String email, String productId, String contentId,
			String price, String cpId) {
		try {
			return toResponse(defaultPost(ParamConfig.getUrl("unicom_charge_info"), params("email", email,
					"product_id", productId, "content_id", contentId, "price", price, "cp_id", cpId),
					UnicomOrderBean.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** The charge's state: isSuccess 0 = paid, 1 = failed, 2 = still pending. */
	public ResponseBean<BaseBean> postTelecomChargeResult(String email, String chargeCode) {
		return chargeResult("telecom_charge_result", email, chargeCode);
	}

	public ResponseBean<BaseBean> postUnicomChargeResult(String email, String orderNo) {
		return chargeResult("unicom_charge_result", email, orderNo);
	}

	/**
	 * The telecom charge code and the unicom order number are both sent under the key "code".
	 */
	private ResponseBean<BaseBean> chargeResult(String action, String email, String code) {
		try {
			BaseBean bean = defaultPost(ParamConfig.getUrl(action), params("email", email, "code", code), BaseBean.class);
			// resCode 0 maps to 0 (paid) and 2 maps to 2 (pending). Any other value maps to 1
			// (failed), e.g. resCode 5 gives 1. A null reply throws into the catch.
			int state = bean.resCode == 0 ? 0 : (bean.resCode == 2 ? 2 : 1);
			return new ResponseBean<BaseBean>(state, bean.resMsg, bean);
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}
}
