package cn.quaveza.mms;

import java.util.Date;
import java.util.List;

/**
 * 彩漫彩信-发送参数与结果
 */
public class MmsSendParams {
	/** 发送前检测开关：违章验证码、每日上限验证码、包月上限、收费提示 */
	public static boolean checkValidSeq = true;
	/**
	 * These switches are static, so one change applies to every send in the process.
	 */
	public static boolean checkDayLimitSeq = true;
	public static boolean checkMonthLimit = true;
	public static boolean monthLimitDenied = false;
	public static boolean feeRequired = true;
	public static boolean freeTrial = false;

	public List<String> phones;
	public List<String> validPhones;
	public List<String> invalidPhones;
	public String subjectStatus;
	public String faceStr;
	public String faceStrAlt;
	public String textProp;
	public String subject;
	public String lastFrame;
	public String bgPath;
	public String bgId;
	public String magicId;
	public boolean preview;
	public Date sendTime;
	public long futureTime;
	public String futureId;
	public boolean success;
	public boolean previewSuccess;
	public int mode;
	public String status;
	public String code;
	public String message;
	public String threshold;
	public String errorMessage;
	public String resultMessage;
	public String validSeq;
	public String validImgTxt;
	public String dayConsumeLimitValidSeq;
	public String dayConsumeLimitValidImgTxt;

	/** 合法号码，逗号分隔 */
	public String getSendNum() {
		// E.g. valid phones "a" and "b" give "a,b". Null or empty validPhones gives "".
		StringBuilder sb = new StringBuilder();
		if (validPhones != null) {
			for (String phone : validPhones) {
				// Commas go only between numbers, never leading or trailing.
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(phone);
			}
		}
		return sb.toString();
	}
}
