package cn.quaveza.mms;

/**
 * 发送业务的回调
 * 
 */
public interface SendCallback {
	/** 准备 */
	void onPrepare(MmsSendParams mmsSendParams);

	/** 开始 */
	void onStart(MmsSendParams mmsSendParams);

	/** 存在不合法号码 */
	void onUnsupportedContent(MmsSendParams mmsSendParams);

	/** 校准时间 */
	void onTimeCheck(MmsSendParams mmsSendParams);

	/** 校准时间失败 */
	void onNoServerTime(MmsSendParams mmsSendParams);

	/** 时间不晚于现在 */
	void onTooEarly(MmsSendParams mmsSendParams);

	/** 发送前检测开始 */
	void onPreSendStart(MmsSendParams mmsSendParams);

	/** 检测用户是否违章 */
	void onPreSendFailed(MmsSendParams mmsSendParams);

	/** 检测用户是否违章(彩信-条数) */
	void onPreSendFailedWithValidSeq(MmsSendParams mmsSendParams);

	/** 检测用户是否违章(彩信-总数) */
	void onPreSendFailedDayLimit(MmsSendParams mmsSendParams);

	/** 开始检测用户订购状态 */
	void onComboStart(MmsSendParams mmsSendParams);

	/** 被扣费 */
	void onFeeCharged(MmsSendParams mmsSendParams);

	/** 免费试用 */
	void onFreeTrial(MmsSendParams mmsSendParams);

	/** 通过检测 */
	void onComboChecked(MmsSendParams mmsSendParams);

	/** 无权发送 */
	void onComboDenied(MmsSendParams mmsSendParams);

	/** 订购状态检测结束，继续发送 */
	void onComboLimited(MmsSendParams mmsSendParams);

	/** 开始执行收费相关检测 */
	void onFeeCheckStart(MmsSendParams mmsSendParams);

	/** 收费检测结束 */
	void onFeeDone(MmsSendParams mmsSendParams);

	/** 发送前预发送开始 */
	void onDirectSendStart(MmsSendParams mmsSendParams);

	/** 发送前预发送结束 */
	void onDirectSendEnd(MmsSendParams mmsSendParams);

	/** 即将发送 提供list给调用方 */
	void onSendingWithList(MmsSendParams mmsSendParams);

	/** 即将发送 调用方发送之前 */
	void onSendingAfter(MmsSendParams mmsSendParams);

	/** 发送前提供调用方取消发送 */
	void onCancelled(MmsSendParams mmsSendParams);

	/** 提供调用方重试 */
	void onRetry(MmsSendParams mmsSendParams);

	/** 调用方发送之后 */
	void onAfterSend(MmsSendParams mmsSendParams);

	/** 进度 */
	void onProgress(MmsSendParams mmsSendParams);

	/** 完成发送 */
	void onFinished(MmsSendParams mmsSendParams);

	/** 获得服务端时间 */
	void onServerTimeGot(MmsSendParams mmsSendParams);

}
