package com.android.gifsep.api;

import android.content.Context;
import android.os.Build;

import com.android.gifsep.data.Combo;
import com.android.gifsep.data.Font;
import com.android.gifsep.data.GalleryItem;
import com.android.gifsep.util.PreferenceUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 业务接口门面：按业务名称转调GifApiClient
 */
public class ApiRequester {
	private static ApiRequester instance;
	private final GifApiClient client = new GifApiClient();

	/**
	 * Created on first use. The lock keeps two threads from making two instances.
	 */
	public static synchronized ApiRequester getInstance() {
		if (instance == null) {
			instance = new ApiRequester();
		}
		return instance;
	}

	/** 获取通信密钥并激活客户端，成功后保存用户标识 */
	public boolean registerUser(Context context) {
		Map<String, String> key = client.fetchCryptogramKey(context);
		// Only code "000000" goes on. For any other reply, activation is not tried.
		if (!"000000".equals(key.get("code"))) {
			return false;
		}
		// 32 hex characters: a random UUID with its four dashes removed.
		String userId = UUID.randomUUID().toString().replace("-", "");
		String extStr = "{'userId':'" + userId + "','model':'" + Build.MODEL + "','sdk':'" + Build.VERSION.SDK_INT + "'}";
		// The id is stored only after activation succeeds. A failed try stores nothing.
		if (client.activateClient(context, extStr)) {
			PreferenceUtil.setUserId(context, userId);
			return true;
		}
		return false;
	}

	public String getCategoryImages(Context context, String categoryIds, int page, int size) {
		return client.getCategoryImages(context, categoryIds, page, size, 0);
	}

	public String getPageInfo(Context context, int pageId, int isMessage, int imgPath) {
		return client.getPageInfo(context, pageId, isMessage, imgPath);
	}

	public List<Font> getFonts(Context context) {
		return client.getFonts(context);
	}

	public List<Font> fetchFonts(Context context) {
		// Same call as getFonts.
		return client.getFonts(context);
	}

	public List<GalleryItem> getGalleryItems(Context context, String figure) {
		return client.getImageList(context, figure);
	}

	/** 服务器时间（毫秒） */
	public long countResources(Context context) {
		return client.getServerTime(context);
	}

	/** 发送前检测：违章/每日上限/包月上限 */
	public Map<String, Object> queryResources(Context context, String captcha, String threshold,
			String validateType, String materialIds, String validSeq, String validCode,
			String dayConsumeLimitValidSeq, String dayConsumeLimitValidCode, List<String> mdns) {
		return client.validateCaptcha(context, captcha, threshold, validateType, materialIds, validSeq,
				validCode, dayConsumeLimitValidSeq, dayConsumeLimitValidCode, mdns);
	}

	/** 提交验证码 */
	public Map<String, Object> submitValidCode(Context context, String captcha, String threshold,
			String validateType, String materialIds, String validSeq, String validCode,
			String dayConsumeLimitValidSeq, String dayConsumeLimitValidCode, List<String> mdns) {
		// Same request as queryResources. Both reach validateCaptcha with the same arguments.
		return client.validateCaptcha(context, captcha, threshold, validateType, materialIds, validSeq,
				validCode, dayConsumeLimitValidSeq, dayConsumeLimitValidCode, mdns);
	}

	/** 资费提示 */
	public Map<String, Object> queryResourcesByIds(Context context, List<String> mdns) {
		return client.getPaymentReminder(context, mdns);
	}

	/** 下发订单 */
	public Map<String, Object> queryDetailedResources(boolean preview, Context context, String bgId,
			String textProp, String sendNum, String faceStr, String magicId, String subject,
			String lastFrame, boolean isNormal, long future, String validSeq, String subjectStatus) {
		// The client takes the arguments in its own order, so check positions when adding one.
		return client.sendMmsMessage(context, bgId, sendNum, subject, faceStr, future, lastFrame,
				textProp, validSeq, isNormal, subjectStatus);
	}

	/** 订购套餐 */
	public Map<String, Object> queryResourceByParams(Context context, Combo combo) {
		return client.orderCombo(context, combo);
	}
}
