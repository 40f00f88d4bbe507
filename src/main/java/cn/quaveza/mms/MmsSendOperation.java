/*
 * Runs one MMS send request through a fixed series of checks, reporting each stage to an optional
 * SendCallback, and returns the same params object filled with results. execute splits the numbers
 * into valid and invalid lists and, for a scheduled send, compares sendTime with a server time. It
 * then runs the stages gated by static flags on MmsSendParams: violation check, daily limit,
 * subscription and fee. Finally it either hands the send to the caller in preview mode or calls
 * sendPreview. The private query methods write server results into params and also into those
 * static flags, so the flags carry state from one stage, and from one execute call, to the next.
 */
package cn.quaveza.mms;

import android.content.Context;
import android.util.Log;

import com.android.gifsep.api.ApiRequester;
import com.android.gifsep.data.Combo;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.ui.dialog.JingpinHelper;
import com.android.gifsep.util.DeviceInfo;
import com.android.gifsep.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/***
 * 彩漫彩信-发送动作
 * 
 */
public class MmsSendOperation {
	private final static String TAG = "QttMmsSendAndPreOperation";
	/**
	 * Optional. Every stop in the violation, subscription and fee stages sits inside a callback !=
	 * null test, so without a callback those queries still run but never end the flow early.
	 */
	private SendCallback callback;

	public void setCallback(SendCallback callback) {
		this.callback = callback;
	}

	public MmsSendParams newParams() {
		return new MmsSendParams();
	}

	/**
	 * Returns params untouched, with no callback, when it is null or has no phones. Otherwise it
	 * returns after the first stage that stops the flow, or after onFinished.
	 */
	public MmsSendParams execute(Context context, MmsSendParams params) {
		// 判断手机号
		if (params == null) {
			return params;
		}
		if (params.phones == null || params.phones.size() == 0) {
			return params;
		}

		// 拆分合法和不合法号码
		List<String> validPhones = new ArrayList<String>();
		List<String> invalidPhones = new ArrayList<String>();
		// Order is kept, and duplicates land in the same list as their first copy; validity is
		// decided only by DeviceInfo.isMobileNumber.
		for (String aPhone : params.phones) {
			if (DeviceInfo.isMobileNumber(aPhone)) {
				validPhones.add(aPhone);
			} else {
				invalidPhones.add(aPhone);
			}
		}
		// Stored before any callback so every stage sees both lists; the server queries below send
		// only validPhones.
		params.validPhones = validPhones;
		params.invalidPhones = invalidPhones;

		if (callback != null) {
			callback.onPrepare(params);
		}
		if (callback != null) {
			callback.onStart(params);
		}

		// 开始校准时间
		Date sendTime = params.sendTime;
		// A scheduled send is refused if even one number is invalid. An immediate send (sendTime
		// null) skips this and goes on with the valid numbers alone.
		if (sendTime != null) {
			if (invalidPhones.size() > 0) {
				if (callback != null) {
					callback.onUnsupportedContent(params);
				}
				return params;
			}

			if (callback != null) {
				callback.onTimeCheck(params);
			}

			long serverTime = ApiRequester.getInstance().countResources(
					context);
			// The value is used as epoch milliseconds; zero or negative means no server time, and
			// the flow stops.
			if (serverTime <= 0) {
				if (callback != null) {
					callback.onNoServerTime(params);
				}
				return params;
			}
			Date date = new Date(serverTime);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
			String text = format.format(date);
			System.out.println(text);
			
			if (callback != null) {
				callback.onServerTimeGot(params);
			}
			
			// 判断设定的时间是否晚于现在
			long sendTimeInLong = sendTime.getTime();
			// Set before the comparison so that onTooEarly can read the server time.
			params.futureTime = serverTime;
			// Equal times pass; a sendTime 1000 ms before serverTime stops here.
			if (sendTimeInLong < serverTime) {
				if (callback != null) {
					callback.onTooEarly(params);
				}
				return params;
			}
		}

		// Every server check needs at least one valid number; with none, flow goes straight to the
		// preview/send stage.
		if (validPhones.size() > 0) {
			// 判断是否用户违章时间 （彩漫彩信发送条数重置时间-彩信）
			if (MmsSendParams.checkValidSeq) {
				if (callback != null) {
					callback.onPreSendStart(params);
				}
				// success is read only after the callback returns, so a stop depends on what the
				// callback left in params. A non-empty dayConsumeLimitValidImgTxt with an empty
				// validImgTxt fires no callback and continues.
				params = querySendStatus(context, params);
				if (callback != null) {
					if (params.validImgTxt != null && !"".equals(params.validImgTxt)
							&& MmsSendParams.checkValidSeq) {
						callback.onPreSendFailedWithValidSeq(params);
						if (!params.success) {
							return params;
						}
					} else {
						if ((params.dayConsumeLimitValidImgTxt == null || ""
								.equals(params.dayConsumeLimitValidImgTxt))
								&& (params.validImgTxt == null || ""
										.equals(params.validImgTxt))) {
							callback.onPreSendFailed(params);
							if (!params.success) {
								return params;
							}
						}
					}
				}
			}
			// 判断是否达到每日发送上限
			if (MmsSendParams.checkDayLimitSeq) {
				// A second, separate server query. querySendStatus writes the text fields only on
				// failure, so values from the first query survive if this one succeeds.
				params = querySendStatus(context, params);
				if (callback != null) {
					if (params.dayConsumeLimitValidImgTxt != null
							&& !"".equals(params.dayConsumeLimitValidImgTxt)
							&& MmsSendParams.checkDayLimitSeq) {
						callback.onPreSendFailedDayLimit(params);
						if (!params.success) {
							return params;
						}
					} else {
						if ((params.dayConsumeLimitValidImgTxt == null || ""
								.equals(params.dayConsumeLimitValidImgTxt))
								&& (params.validImgTxt == null || ""
										.equals(params.validImgTxt))) {
							callback.onPreSendFailed(params);
							if (!params.success) {
								return params;
							}
						}
					}
				}
			}

			// 发送前进行订购状态检测
			if (MmsSendParams.checkMonthLimit) {
				if (callback != null) {
					callback.onComboStart(params);
				}
				// On success queryMonthLimit clears checkMonthLimit, so flow takes the
				// onComboLimited branch and continues. Because the flag is static, later execute
				// calls skip this stage until it is set again. Code "200503" leads to
				// onComboChecked, and any other failure leads to onComboDenied; both return.
				params = queryMonthLimit(context, params);
				if (callback != null && MmsSendParams.checkMonthLimit
						&& !MmsSendParams.monthLimitDenied) {
					callback.onComboChecked(params);
					return params;
				} else if (callback != null && MmsSendParams.monthLimitDenied) {
					callback.onComboDenied(params);
					return params;
				} else if (callback != null) {
					callback.onComboLimited(params);
				}
			}

			// 如果“采用弹窗提供的标题”没选，则进入收费相关检测
			if ((params.subjectStatus == null || params.subjectStatus.equals(""))
					&& MmsSendParams.feeRequired) {
				if (callback != null) {
					callback.onFeeCheckStart(params);
				}
				// After queryCost, both fields null gives onFreeTrial, and a price above 0 gives
				// onFeeCharged; both stop. A price of 0 or less gives onFeeDone and continues.
				// Both of the first and last outcomes leave feeRequired false, so later calls skip
				// this stage.
				params = queryCost(context, params);
				if (callback != null && !MmsSendParams.feeRequired
						&& MmsSendParams.freeTrial) {
					callback.onFreeTrial(params);
					return params;
				} else if (callback != null && MmsSendParams.feeRequired) {
					callback.onFeeCharged(params);
					return params;
				} else if (callback != null) {
					callback.onFeeDone(params);
				}
			}
		}

		// In preview mode the caller performs the send from onSendingWithList and onSendingAfter.
		// success is left as the earlier stages set it, unless there are no valid numbers.
		if (params.preview) {
			if (validPhones.size() > 0) {
				// 将要发送 调用方请进行列表操作
				if (callback != null) {
					callback.onSendingWithList(params);
				}
				// 将要发送 调用方请进行操作
				if (callback != null) {
					callback.onSendingAfter(params);
				}
			} else {
				params.success = true;
			}
		} else {

			// 发送前预发送
			if (validPhones != null && validPhones.size() > 0) {
				if (callback != null) {
					callback.onDirectSendStart(params);
				}
				// The request outcome is carried in previewSuccess and futureId for
				// onDirectSendEnd; success below is set true either way.
				params = sendPreview(context, params);
				if (callback != null) {
					callback.onDirectSendEnd(params);
				}

			}

			params.success = true;
		}
		if (callback != null) {
			callback.onAfterSend(params);
		}
		if (callback != null) {
			callback.onFinished(params);
		}

		return params;
	}

	/**
	 * faceStrAlt is used when it has non-blank text, otherwise faceStr; for example, faceStrAlt "
	 * " falls back to faceStr. future is 0 for an immediate send, else sendTime in ms. Any
	 * exception is logged and leaves previewSuccess and futureId unchanged.
	 */
	private MmsSendParams sendPreview(Context context, MmsSendParams params) {
		if (params != null) {

			try {
				String faceStr_t = null;//发送参数
				if (params.faceStrAlt != null
						&& params.faceStrAlt.trim().length() > 0) {
					faceStr_t = params.faceStrAlt;
				} else {
					faceStr_t = params.faceStr;
				}
				String bgId = params.bgId;
				String sendNum = params.getSendNum();
				long future = 0;
				String magicId = "";
				if (params.sendTime != null) {
					future = params.sendTime.getTime();
				}

				String textprop = params.textProp;
				String subject = params.subject;
				String lastframe = params.lastFrame;
				String validSeq = params.validSeq;
				String subjectStatus = params.subjectStatus;
				DebugLog.log("彩信下发接口发送", "下发参数-facestr:" + faceStr_t);
				DebugLog.log("彩信下发接口发送", "下发参数-bgid:" + bgId);
				DebugLog.log("彩信下发接口发送", "下发参数-sendNum:" + sendNum);
				DebugLog.log("彩信下发接口发送", "下发参数-magicid:" + magicId);
				DebugLog.log("彩信下发接口发送", "下发参数-future:" + future);
				DebugLog.log("彩信下发接口发送", "下发参数-textprop:" + textprop);
				DebugLog.log("彩信下发接口发送", "下发参数-subject:" + subject);
				DebugLog.log("彩信下发接口发送", "下发参数-lastframe:" + lastframe);
				DebugLog.log("彩信下发接口发送", "下发参数-validSeq:" + validSeq);
				DebugLog.log("彩信下发接口发送", "下发参数-subjectStatus:"
						+ subjectStatus);
				Map<String, Object> mMap = ApiRequester
						.getInstance()
						.queryDetailedResources(
								false,
								context,
								bgId,
								textprop,
								sendNum,
								faceStr_t,
								"",
								subject,
								lastframe,
								false,
								future, validSeq,
								subjectStatus);
				params.previewSuccess = (Boolean) mMap.get("success");
				params.futureId = (String) mMap.get("futureid");
				Logger.debug("TAG", "operation.futureid:预发送完成" + params.futureId);
			} catch (Exception e) {
				Logger.error(TAG, Log.getStackTraceString(e));
			}
		}
		return params;
	}

	/**
	 * Sets mode to 3 and queries with bgId and validPhones. On failure it copies the error text,
	 * validSeq, validImgTxt and both daily-limit fields into params. On success those fields keep
	 * their earlier values. A null params is returned as is.
	 */
	private MmsSendParams querySendStatus(Context context, MmsSendParams params) {
		if (params != null) {

			params.mode = 3;

			Map<String, Object> mResultMap = ApiRequester.getInstance()
					.queryResources(context, "", "", "", params.bgId, "", "",
							"", "", params.validPhones);
			params.success = (Boolean) mResultMap.get("success");

			if (!params.success) {//已违规
				params.errorMessage = (String) mResultMap.get("error_message");
				params.validSeq = (String) mResultMap.get("validSeq");
				params.validImgTxt = (String) mResultMap.get("validImgTxt");
				params.dayConsumeLimitValidSeq = (String) mResultMap
						.get("dayConsumeLimitValidSeq");
				params.dayConsumeLimitValidImgTxt = (String) mResultMap
						.get("dayConsumeLimitValidImgTxt");
			}
		}
		return params;
	}

	/**
	 * Same query as querySendStatus, but errorMessage, validSeq and validImgTxt are cleared first,
	 * so a success leaves them empty. The daily-limit fields are not cleared.
	 */
	public static MmsSendParams resetSendStatus(Context context,
			MmsSendParams params) {
		if (params != null) {
			params.errorMessage = "";
			params.validSeq = "";
			params.validImgTxt = "";
			params.mode = 3;

			Map<String, Object> mResultMap = ApiRequester.getInstance()
					.queryResources(context, "", "", "", params.bgId, "", "",
							"", "", params.validPhones);
			params.success = (Boolean) mResultMap.get("success");

			if (!params.success) {
				params.errorMessage = (String) mResultMap.get("error_message");
				params.validSeq = (String) mResultMap.get("validSeq");
				params.validImgTxt = (String) mResultMap.get("validImgTxt");
				params.dayConsumeLimitValidSeq = (String) mResultMap
						.get("dayConsumeLimitValidSeq");
				params.dayConsumeLimitValidImgTxt = (String) mResultMap
						.get("dayConsumeLimitValidImgTxt");
			}
		}
		return params;
	}

	private MmsSendParams queryCost(Context context, MmsSendParams params) {

		Map<String, Object> mResultMap = ApiRequester.getInstance()
				.queryResourcesByIds(context,
						params.validPhones);
		// The helper is filled from the server map and, when a combo is present, published through
		// the static SDKCMActivity.statHelper.
		JingpinHelper jinpin = new JingpinHelper();
		jinpin.price = (String) mResultMap.get("cost");
		jinpin.explain = (String) mResultMap.get("message");

		// 处理null的情况
		if (jinpin.price == null && jinpin.explain == null) {
			MmsSendParams.feeRequired = false;
			params.success = false;
			MmsSendParams.freeTrial = true;
		}

		else {
			Logger.debug(TAG, "ertimeMoney:" + jinpin.price);
			Logger.debug(TAG, "ertimeExplain:" + jinpin.explain);
			System.out.println(jinpin.price);
			System.out.println(jinpin.explain);

			jinpin.payment = (Combo) mResultMap.get("combo");
			if (jinpin.payment != null) {

				// For example, name "A" and price "5" give "A:5/月".
				jinpin.name = jinpin.payment.getName() + ":"
						+ jinpin.payment.getPrice() + "/月";
				jinpin.info = jinpin.payment.getDescription();
				jinpin.kind = jinpin.payment.getStatus();
				params.status = jinpin.payment.getStatus();
				SDKCMActivity.statHelper = jinpin;
			}

			// 判断是否收费（收费并且价格>0则需要收费界面并停止发送）
			if (Float.parseFloat(jinpin.price) > 0) {
				MmsSendParams.feeRequired = true;
				params.success = false;
				MmsSendParams.freeTrial = false;
			}

			// price为0免费试用，告知已经试用
			else {
				MmsSendParams.feeRequired = false;
				MmsSendParams.freeTrial = false;
				params.success = true;
			}

		}
		return params;
	}

	private MmsSendParams queryMonthLimit(Context context, MmsSendParams params) {
		if (params != null) {

			// Same request shape as querySendStatus, but with "month" in the third argument and no
			// bgId.
			Map<String, Object> mResultMap = ApiRequester.getInstance()
					.queryResources(context, "", "", "month", "", "", "", "",
							"", params.validPhones);

			boolean b = (Boolean) mResultMap.get("success");
			String code = (String) mResultMap.get("code");
			String message = (String) mResultMap.get("message");
			String threshold = (String) mResultMap.get("threshold");
			String errorMessage = (String) mResultMap.get("error_message");

			// 当CODE = 200503的时候，为可以发送
			if (b) {
				MmsSendParams.checkMonthLimit = false;
				MmsSendParams.monthLimitDenied = false;
				params.success = b;
			}
			else if (code != null && code.equals("200503")) {
				MmsSendParams.checkMonthLimit = true;
				MmsSendParams.monthLimitDenied = false;
				params.success = b;
				params.code = code;
				params.message = message;
				params.threshold = threshold;
				params.errorMessage = errorMessage;
			} else if (code != null && code.equals("200501")) {
				MmsSendParams.checkMonthLimit = true;
				MmsSendParams.monthLimitDenied = true;
				params.success = b;
				params.code = code;
				params.message = message;
				params.threshold = threshold;
				params.errorMessage = errorMessage;
			} else {
				MmsSendParams.checkMonthLimit = true;
				MmsSendParams.monthLimitDenied = true;
				params.success = b;
				params.code = code;
				params.message = message;
				params.threshold = threshold;
				params.errorMessage = errorMessage;
			}

		}
		return params;
	}

	/**
	 * Unlike queryMonthLimit, only code "200503" changes the static flags and params fields. Any
	 * other response, success included, just sets params.code to "" and leaves success and the
	 * flags untouched.
	 */
	public static MmsSendParams checkMonthLimit(Context context,
			MmsSendParams params) {

		if (params != null) {

			Map<String, Object> mResultMap = ApiRequester.getInstance()
					.queryResources(context, "", "", "month", "", "", "", "",
							"", params.validPhones);

			boolean b = (Boolean) mResultMap.get("success");
			String code = (String) mResultMap.get("code");
			String message = (String) mResultMap.get("message");
			String threshold = (String) mResultMap.get("threshold");
			String errorMessage = (String) mResultMap.get("error_message");

			if (code != null && code.equals("200503")) {
				MmsSendParams.checkMonthLimit = true;
				MmsSendParams.monthLimitDenied = false;
				params.success = b;
				params.code = code;
				params.message = message;
				params.threshold = threshold;
				params.errorMessage = errorMessage;
			} else {
				params.code = "";
			}

		}
		return params;
	}

}
