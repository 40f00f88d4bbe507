package cn.quaveza.mms;

import android.content.Context;

import com.android.gifsep.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MmsSender {
	private static final String TAG = "QttMmsMessageSender";

	/**
	 * 发送
	 * 
	 * @param context
	 * @param subjectStatus 是否采用弹窗的标题
	 * @param faceStr 彩漫彩信文字
	 * @param faceStrAlt 转换为拼音的彩漫彩信文字
	 * @param textProp 文字属性
	 * @param subject 彩信标题
	 * @param lastFrame 最后一帧
	 * @param phones 发送号码
	 * @param bgPath 背景图片路径
	 * @param bgId 云平台用的背景id
	 * @param magicId 魔法id
	 * @param sendTime 发送时间
	 * @param callback 回调
	 * @return 是否发送成功
	 */
	public static boolean send(Context context, String subjectStatus,
			String faceStr, String faceStrAlt, String textProp, String subject,
			String lastFrame, List<String> phones, String bgPath, String bgId,
			String magicId, Date sendTime, SendCallback callback) {
		Logger.debug(TAG, "开始发送彩漫彩信...");
		Logger.debug(TAG, "背景图片路径：" + bgPath);
		Logger.debug(TAG, "背景图片id：" + bgId);
		Logger.debug(TAG, "魔法id：" + magicId);
		Logger.debug(TAG, "图片对应文字属性：" + textProp);
		
		// 判断手机号数量是否为0
		if (phones == null || phones.size() == 0) {
			return false;
		}
		// phones去空格
		List<String> phones1 = new ArrayList<String>();
		// Only spaces are stripped: "138 0000 0000" becomes "13800000000". The list order is kept.
		for (String phone : phones) {
			phones1.add(phone.replaceAll(" ", ""));
		}

		MmsSendOperation op = new MmsSendOperation();
		MmsSendParams params = op.newParams();
		op.setCallback(callback);
		params.phones = phones1;
		params.subjectStatus = subjectStatus;
		params.faceStr = faceStr;
		params.faceStrAlt = faceStrAlt;
		params.textProp = textProp;
		params.subject = subject;
		params.lastFrame = lastFrame;
		params.bgPath = bgPath;
		params.bgId = bgId;
		params.magicId = magicId;
		// A non-preview run always reaches the direct-send branch, which sets success unless a
		// check returns first.
		params.preview = false;
		params.sendTime = sendTime;
		params = op.execute(context, params);
		return params.success;
	}
}
