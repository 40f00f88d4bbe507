/*
 * Wraps the app's server endpoints as blocking HTTP calls. Each method appends a path to
 * ApiConfig.baseUrl, fills a header map through ApiConfig, builds a parameter map, and hands both
 * to QttHttpInputStream, using HTTPS or HTTP as ApiConfig.isSecureRequest decides. The body is
 * then parsed with org.json, and a reply succeeds only when its code (or result) field equals
 * "000000"; otherwise the method returns a default map, false, null or -1 that it prepared
 * earlier. Phone numbers, subjects and content are encrypted with Crypto, using KeyProvider's key
 * or LoginHelper's encrypt key per endpoint. Several replies also refresh LoginHelper's serviceId
 * and serviceKey.
 */
package com.android.gifsep.api;

import android.content.Context;

import com.android.gifsep.crypto.Crypto;
import com.android.gifsep.data.CategoryTag;
import com.android.gifsep.data.Combo;
import com.android.gifsep.data.Font;
import com.android.gifsep.data.Frame;
import com.android.gifsep.data.GalleryItem;
import com.android.gifsep.data.HistoryParser;
import com.android.gifsep.data.SendHistoryParser;
import com.android.gifsep.login.LoginHelper;
import com.android.gifsep.util.DeviceInfo;
import com.android.gifsep.util.IdMapper;
import com.android.gifsep.util.Logger;
import com.android.gifsep.util.PreferenceUtil;
import com.android.gifsep.util.QttHttpInputStream;
import com.android.gifsep.util.QttHttpInputStream.HttpMethod;
import com.android.gifsep.util.StorageUtils;
import com.android.gifsep.util.UrlBuilder;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance fields, only the static log tag, so every method works solely from its
 * arguments, the Context and the static helpers it calls. Each method reads the response body
 * before it returns, so the calling thread waits for the network round trip.
 */
public class GifApiClient {
	/**
	 * Tag for most log lines in this class; a few calls log under literal tags such as "TAG" or
	 * "System.out" instead.
	 */
	private static final String logTag = GifApiClient.class.getSimpleName();

	/**
	 * Posts a verification code and its challenge tokens to /message/validate and returns a map
	 * whose success key is true only on code 000000. The result starts as a failure carrying a
	 * network-error message. An empty mdns list, a null or blank body, or a checked exception (for
	 * example a JSONException from a missing code or message field) all return that default. Only
	 * the size of mdns is sent, as verify_count; the numbers themselves never leave the method.
	 */
	public Map<String, Object> validateCaptcha(Context context,
			String captcha, String threshold, String validateType,
			String materialIds, String validSeq, String validCode,
			String dayConsumeLimitValidSeq, String dayConsumeLimitValidCode, List<String> mdns) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", false);
		result.put("error_message", "网络异常，请重试！");
		if (mdns == null || mdns.size() == 0) {
			return result;
		}
		try {
			String url = ApiConfig.baseUrl + "/message/validate";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			ApiConfig.addCommonParams(context, header);
			
			Map<String, String> params = new HashMap<String, String>();
			String key = KeyProvider.getKey();
			// The caller's own number from LoginHelper is encrypted with KeyProvider's key;
			// captcha, threshold and the token fields below are sent exactly as passed, nulls
			// included.
			String verify_mdn = Crypto.encrypt(LoginHelper.getMdn(), key);
			params.put("verify_mdn", verify_mdn);
			params.put("verify_source", "01");
			params.put("verify_count", String.valueOf(mdns.size()));
			params.put("captcha", captcha);
			params.put("threshold", threshold);
			params.put("validateType", validateType);
			params.put("materialIds", materialIds);
			params.put("validSeq", validSeq);
			params.put("validCode", validCode);
			params.put("dayConsumeLimitValidSeq", dayConsumeLimitValidSeq);
			params.put("dayConsumeLimitValidCode", dayConsumeLimitValidCode);
			params.put("messageId", PreferenceUtil.getMessageId(context));
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps,
					url, header, params, HttpMethod.POST, false);
			String httpResponse = in.getResponseBody(context);
			// 响应中可能带有serviceKey，只记录长度
			Logger.debug(logTag, "http return length:" + (httpResponse == null ? 0 : httpResponse.length()));
			if (httpResponse == null) {
				return result;
			}
			if (httpResponse.trim().length() <= 0) {
				return result;
			}
			JSONObject jObject = new JSONObject(httpResponse);
			String code = jObject.getString("code");
			String message = jObject.getString("message");
			if (code != null && "000000".equals(code)) {
				// threshold is copied in both branches only when the reply has it, so its absence
				// from the result means the server sent none rather than an empty value.
				if (jObject.has("threshold")) {
					result.put("threshold", jObject.getString("threshold"));
				}
				result.put("code", code);
				result.put("success", true);
				result.put("error_message", "");
				result.put("message", message);
				
				// JSONObject.getString renders a JSON null as the text "null", which is why both
				// values are compared with that string. LoginHelper's stored pair is replaced only
				// when both are real values, so it is never half-updated; the later methods apply
				// the same rule.
				if (jObject.has("serviceId") && jObject.has("serviceKey")) {
					String sid = jObject.getString("serviceId");
					String skey = jObject.getString("serviceKey");
					if (sid != null && !"null".equals(sid)
							&& skey != null && !"null".equals(skey)) {
						LoginHelper.setServiceId(sid);
						LoginHelper.setServiceKey(skey);
					}
				}
			} else {
				// On failure the reply may carry fresh challenge tokens (validSeq,
				// dayConsumeLimitValidSeq) and their image text. Each is trimmed and copied only
				// when present, and both error_message and message take the server's message in
				// place of the default.
				if (jObject.has("threshold")) {
					result.put("threshold", jObject.getString("threshold"));
				}
				if (jObject.has("validSeq")) {
					result.put("validSeq", jObject.getString("validSeq").trim());
				}
				if (jObject.has("validImgTxt")) {
					result.put("validImgTxt", jObject.getString("validImgTxt").trim());
				}
				if (jObject.has("dayConsumeLimitValidSeq")) {
					result.put("dayConsumeLimitValidSeq", jObject.getString("dayConsumeLimitValidSeq").trim());
				}
				if (jObject.has("dayConsumeLimitValidImgTxt")) {
					result.put("dayConsumeLimitValidImgTxt", jObject.getString("dayConsumeLimitValidImgTxt").trim());
				}
				result.put("code", code);
				result.put("error_message", message);
				result.put("message", message);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Asks /user/paymentReminder what sending to the given numbers would cost. The returned map
	 * has no success key: it is empty for a null or empty list, a blank body, a non-success code
	 * or any exception. After a successful reply it holds message and cost, plus a Combo when the
	 * reply includes a cmwyb object.
	 */
	public Map<String, Object> getPaymentReminder(Context context,
			List<String> mdns) {
		Map<String, Object> result = new HashMap<String, Object>();
		if (mdns == null || mdns.size() == 0) {
			return result;
		}
		try {
			String url = ApiConfig.baseUrl + "/user/paymentReminder";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			
			Map<String, String> params = new HashMap<String, String>();
			String key = KeyProvider.getKey();
			// Joins the numbers with commas and drops the final comma, so [A, B] becomes "A,B";
			// the list is known to be non-empty here, so there is always a comma to delete.
			StringBuilder sb = new StringBuilder("");
			for (String mdn : mdns) {
				sb.append(mdn).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			// Both the joined recipient list and the caller's number are encrypted with
			// KeyProvider's key without URL-encoding, unlike the send endpoints, which
			// percent-encode first.
			String calledMdns = Crypto.encrypt(sb.toString(), key);
			String callingMdn = Crypto.encrypt(LoginHelper.getMdn(), key);
			params.put("callingMdn", callingMdn);
			params.put("calledMdns", calledMdns);
			// The preference becomes "01" when reminders are wanted and "02" otherwise; the
			// intermediate int only carries that choice.
			int need_remind = PreferenceUtil.isNeedRemind(context) ? 1 : 2;
			params.put("isNeedRemind", need_remind == 1 ? "01" : "02");
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps,
					url, header, params, HttpMethod.POST, false);
			String httpResponse = in.getResponseBody(context);
			if (httpResponse == null) {
				return result;
			}
			if (httpResponse.trim().length() <= 0) {
				return result;
			}
			JSONObject jObject = new JSONObject(httpResponse);
			String code = jObject.getString("code");
			if (code != null && "000000".equals(code)) {
				String message = jObject
						.getString("message");
				// costPrice is required: getString throws when it is missing, and because message
				// and cost are put only after both reads succeed, the caller then gets an empty
				// map.
				String cost = jObject.getString("costPrice");
				result.put("message", message);
				result.put("cost", cost);
				// The reply's descript field maps to the Combo description and id to its sid. If
				// any of the five fields is missing, getString throws and the map keeps only
				// message and cost, which were already stored.
				if (jObject.has("cmwyb")) {
					JSONObject jObject_combo = jObject.getJSONObject("cmwyb");
					if (jObject_combo != null) {
						Combo combo = new Combo();
						combo.setName(jObject_combo.getString("name"));
						combo.setDescription(jObject_combo.getString("descript"));
						combo.setSid(jObject_combo.getString("id"));
						combo.setPrice(jObject_combo.getString("price"));
						combo.setStatus(jObject_combo.getString("status"));
						result.put("combo", combo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Submits a send order to /message/addsendorder. The default result is failure with an
	 * unknown-error message and an empty code, and blank mdns returns it untouched. mdns is a
	 * comma-separated list. isNormal chooses between a plain image attachment and one whose
	 * deal-info list is built from dealInfo. validSeq is sent only in the latter mode. date is the
	 * requested send time in epoch milliseconds.
	 */
	public Map<String, Object> sendMmsMessage(Context context, String cmdn,
			String mdns, String msubject, String mbody, long date,
			String mmsid, String dealInfo, String validSeq,
			boolean isNormal, String iid) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", false);
		result.put("errormsg", "未知错误！");
		result.put("code", "");
		if (mdns == null || mdns.trim().length() == 0) {
			return result;
		}
		try {
			// 对目标手机号做预处理
			String[] mdnArray = mdns.split(",");
			// Each entry loses every space and then passes through DeviceInfo.last11Digits; the
			// array is rewritten in place and rejoined further down.
			for (int i = 0; i < mdnArray.length; i++) {
				mdnArray[i] = DeviceInfo.last11Digits(mdnArray[i].replaceAll(" ", ""));
			}
			
			// Used only for the debug time-difference log after the request object is built.
			long currentTime = System.currentTimeMillis();
			
			// 2.根据模板数据重新生成下发参数
			String url = ApiConfig.baseUrl + "/message/addsendorder";
			// Send orders use LoginHelper's encrypt key, not KeyProvider's. Each value is
			// URL-encoded as UTF-8 first, so what gets encrypted is the percent-encoded text.
			String key = LoginHelper.getEncryptKey();
			String sendMdn = LoginHelper.getMdn();
			// A blank or null sender number is left as it is rather than encrypted; the same holds
			// for msubject below.
			if (sendMdn != null && sendMdn.trim().length() > 0) {
				sendMdn = Crypto.encrypt(URLEncoder.encode(sendMdn, "UTF-8"),
						key);
			}
			// A missing or blank material id falls back to the fixed id "5852", which becomes the
			// image attachment's material.
			if (cmdn == null || cmdn.trim().length() <= 0) {
				cmdn = "5852";
			}
			if (msubject != null && msubject.trim().length() > 0) {
				msubject = Crypto.encrypt(
						URLEncoder.encode(msubject, "UTF-8"), key);
			}
			
			// 3.生成网址请求
			// 公共参数
			Map<String, String> params = new HashMap<String, String>();
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonParams(context, header);
			ApiConfig.addCommonHeaders(context, header);

			// 目标手机号,加密
			StringBuilder sb = new StringBuilder();
			// Rejoins the normalised numbers with commas and removes the trailing one before the
			// list is percent-encoded and encrypted.
			for (String mdn : mdnArray) {
				sb.append(mdn).append(",");
			}
			sb.deleteCharAt(sb.length() - 1);
			mdns = sb.toString();
			if (mdns != null && mdns.trim().length() > 0) {
				mdns = Crypto.encrypt(URLEncoder.encode(mdns, "UTF-8"), key);
			}
			// Assigned once the frame text is complete and then replaced by its encrypted form
			// before it is sent as mms_content.
			String contentString = null;
			StringBuilder attachStringBuilder = new StringBuilder();
			// The content is a JSON-like string quoted with single quotes. It has one frame with a
			// 6 interval, an image attachment of type 01, and an optional text attachment of type
			// 04 for mbody. mbody is inserted as is: it is the styled text that SignatureHelper quotes
			// and escapes.
			if (isNormal) {
				// Plain mode leaves the image attachment's frame_attach_deal_info empty; dealInfo
				// is ignored entirely.
				attachStringBuilder
						.append("[{'frame_interval':'").append("6")
						.append("','frame_attach':[")
						.append("{'frame_attach_type':'01','frame_attach_material':'")
						.append(cmdn)
						.append("','frame_attach_text':'','frame_attach_deal_info':[]}");
				if (mbody != null && mbody.trim().length() > 0) {
					attachStringBuilder
							.append(",{'frame_attach_type':'04','frame_attach_material':'','frame_attach_text':'")
							.append(mbody)
							.append("','frame_attach_deal_info':[]}");
				}
				attachStringBuilder.append("]}]");
			} else {
				// A null dealInfo is treated as empty, which parses as "[]" and yields no
				// decoration entries.
				if (dealInfo == null) {
					dealInfo = "";
				}
				StringBuilder attachSB = new StringBuilder();
				// dealInfo holds one or more JSON objects separated by commas, without brackets;
				// wrapping it in [ ] lets JSONArray parse the list. For example
				// {"face":"3"},{"text":"hi","size":"20"} gives two elements.
				JSONArray jArr = new JSONArray("[" + dealInfo + "]");
				if (jArr.length() > 0) {
					// These four values are declared outside the loop. A text entry that omits a
					// key, say style, therefore reuses that key's value from the previous text
					// entry in the same dealInfo.
					String text = "";
					String style = "";
					String family = "";
					String size = "";
					for (int i = 0; i < jArr.length(); i++) {
						JSONObject job = jArr.getJSONObject(i);
						if (job != null) {
							// Entries with a face key become deal type 02 holding the face value.
							// All others become deal type 01, built from the current text, style,
							// family and size values, each inserted between single quotes as
							// given.
							if (job.has("face")) {// 表情
								String facetype = job.getString("face");
								attachSB.append(
										"{'frame_attach_deal_type':'02','frame_attach_deal_face':'")
										.append(facetype).append("'},");
							} else {// 文字
								if (job.has("text")) {
									text = job.getString("text");
								}
								if (job.has("style")) {
									style = job.getString("style");
								}
								if (job.has("family")) {
									family = job.getString("family");
								}
								if (job.has("size")) {
									size = job.getString("size");
								}
								attachSB.append(
										"{'frame_attach_deal_type':'01',"
												+ "'frame_attach_deal_text':{"
												+ "'frame_attach_deal_text_content':'")
										.append(text)
										.append("','frame_attach_deal_style':'")
										.append(style)
										.append("','frame_attach_deal_family':'")
										.append(family)
										.append("','frame_attach_deal_size':'")
										.append(size).append("'}},");
							}
						}
					}
					// Every entry ends with a comma, and the last one is removed here. This runs
					// only when the array had elements, and each element appends exactly one
					// entry, so there is always a comma to remove.
					attachSB.deleteCharAt(attachSB.length() - 1);
				}
				// Same frame layout as plain mode, except that the image attachment's deal-info
				// list now holds the entries built above.
				attachStringBuilder
						.append("[{'frame_interval':'").append("6")
						.append("','frame_attach':[")
						.append("{'frame_attach_type':'01','frame_attach_material':'")
						.append(cmdn)
						.append("','frame_attach_text':'','frame_attach_deal_info':[")
						.append(attachSB.toString()).append("]}");
				if (mbody != null && mbody.trim().length() > 0) {
					attachStringBuilder
							.append(",{'frame_attach_type':'04','frame_attach_material':'','frame_attach_text':'")
							.append(mbody)
							.append("','frame_attach_deal_info':[]}");
				}
				attachStringBuilder.append("]}]");
			}
			contentString = attachStringBuilder.toString();
			// The assembled frame text is percent-encoded and encrypted with the same key as the
			// numbers and subject.
			if (contentString != null && contentString.trim().length() > 0) {
				contentString = Crypto.encrypt(
						URLEncoder.encode(contentString, "UTF-8"), key);
			}
			
			// Formats the requested send time as a 14-digit yyyyMMddHHmmss string in the device's
			// default time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String mms_send_time = format.format(new Date(date));
			
			// 相关参数构建
			params.put("platformId", "46");
			params.put("send_mdn", sendMdn);
			params.put("receive_mdn", mdns);
			params.put("mms_subject", msubject);
			params.put("mms_send_time", mms_send_time);
			params.put("mms_content", contentString);
			// iid is forwarded as subjectStatus only when it is non-null and non-empty; otherwise
			// the key is absent.
			if (iid != null && !iid.equals("")) {
				params.put("subjectStatus", iid);
			}
			params.put("source", "01");
			// validSeq accompanies only non-normal sends, and only when non-blank.
			if (!isNormal) {
				if (validSeq != null && validSeq.trim().length() > 0) {
					params.put("validSeq", validSeq);
				}
			}

			// 4.发送网络请求
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps,
					url, header, params, HttpMethod.POST, false);
			System.currentTimeMillis();
			long rightTime = System.currentTimeMillis();
			// currentTime was taken before the request was built and rightTime after, so the
			// logged difference is zero or negative; its magnitude is the preparation time in
			// milliseconds.
			Logger.debug(logTag, "**********下发 时间差:"
					+ (currentTime - rightTime) + "****************");
			String returnStr = in.getResponseBody(context);
			// 响应中可能带有serviceKey，只记录长度
			Logger.debug(logTag, "returnStr length:" + (returnStr == null ? 0 : returnStr.length()));
			String code = null;
			String message = null;
			String order_id = null;
			// A null body returns the default failure; a blank body skips parsing below and
			// returns it too.
			if (returnStr == null) {
				return result;
			}
			if (returnStr.trim().length() > 0) {
				Logger.debug(logTag, "returnStr length:" + returnStr.length());
				JSONObject jResult = new JSONObject(returnStr);
				// The reply comes in two shapes: a nested result object with resultCode and
				// resultMessage plus a top-level mms_order_id, or a flat code/message pair. In the
				// nested shape mms_order_id is required; a missing one throws and the default
				// failure result is returned.
				if (jResult.has("result")) {
					JSONObject jo = jResult.getJSONObject("result");
					code = jo.getString("resultCode");
					message = jo.getString("resultMessage");
					order_id = jResult.getString("mms_order_id");
				} else if (jResult.has("code")) {
					code = jResult.getString("code");
					message = jResult.getString("message");
				}
				// futureid is set only from the nested shape and only when the order id is
				// non-blank, so a successful flat reply carries no futureid.
				if (code != null && "000000".equals(code)) {
					Logger.debug(logTag,"---------------------------彩信下发成功！-" + new Date().toString() + "---------------------------");
					result.put("success", true);
					if (order_id != null && order_id.trim().length() > 0) {
						result.put("futureid", order_id);
					}
					if (jResult.has("serviceId")
							&& jResult.has("serviceKey")) {
						String sid = jResult.getString("serviceId");
						String skey = jResult.getString("serviceKey");
						if (sid != null && !"null".equals(sid)
								&& skey != null && !"null".equals(skey)) {
							LoginHelper.setServiceId(sid);
							LoginHelper.setServiceKey(skey);
						}
					}
				}
				// errormsg and code are overwritten in both outcomes. After any parsed reply
				// errormsg holds the server message, and both values are null when neither reply
				// shape matched.
				result.put("errormsg", message);
				result.put("code", code);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(logTag, "---------------------------彩信下发出现异常！-" + e.getMessage() + "---------------------------");
		}
		return result;
	}
	
	/**
	 * Fetches the server clock from /client/servertimes as a 14-digit yyyyMMddHHmmss string and
	 * returns it as epoch milliseconds, read in the device's default time zone. A blank reply, a
	 * missing field or a ParseException all return -1, which therefore marks failure rather than a
	 * real time.
	 */
	public long getServerTime(Context context) {
		try {
			String url = ApiConfig.baseUrl + "/client/servertimes";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			
			Map<String, String> params = new HashMap<String, String>();
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String httpResponse = in.getResponseBody(context);
			if (httpResponse != null && httpResponse.trim().length() > 0) {
				JSONObject jObject = new JSONObject(httpResponse);
				if (jObject != null) {
					String time = jObject.getString("servertimes");
					if (time != null && time.trim().length() > 0) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
						Date date = sdf.parse(time);
						if (date != null) {
							return date.getTime();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Submits a message to /message/multimedia. Unlike sendMmsMessage, recipients, subject,
	 * material and caller travel together inside one encrypted parameters string. The text body
	 * goes separately as textContent, and only code is read from the reply. The result starts as
	 * failure with an empty code and no error message, and blank mdns returns it unchanged.
	 */
	public Map<String, Object> sendMultimediaMessage(Context context, String materialId, String mdns,
			String msubject, String mbody, String validSeq, String validCode, String iid, boolean isNormal, String subjectStatus) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", false);
		result.put("code", "");
		if (mdns == null || mdns.trim().length() == 0) {
			return result;
		}
		try {
			// 对目标手机号做预处理
			String[] mdnArray = mdns.split(",");
			// Same normalisation as in sendMmsMessage: spaces removed, then
			// DeviceInfo.last11Digits, with the array rewritten in place.
			for (int i = 0; i < mdnArray.length; i++) {
				mdnArray[i] = DeviceInfo.last11Digits(mdnArray[i].replaceAll(" ", ""));
			}
			
			long leftTime = System.currentTimeMillis();
			// 2.根据模板数据重新生成下发参数
			String url = ApiConfig.baseUrl + "/message/multimedia";
			String key = LoginHelper.getEncryptKey();
			
			// A missing or blank material id falls back to the fixed id "12229".
			if (materialId == null || materialId.trim().length() <= 0) {
				materialId = "12229";
			}
			// The caller's number goes into the parameters string in clear text; it is protected
			// only by the encryption of the whole string at the end.
			String sendMdn = LoginHelper.getMdn();
			// 处理完各种数据类别之后，得到最终的参数"contents"
			StringBuilder ct_arrays = new StringBuilder();
			// Normal mode builds one content frame with interval 6 and a single material, e.g.
			// {'contents':[{'interval':'6','attachments':[{'materialId':'12229'}]}],'subject':'...','calledMdns':['A','B'],'callingMdn':'...'}.
			// Only the subject goes through UrlBuilder.escapeQuoted; the numbers are inserted as
			// they are.
			if (isNormal) {
				ct_arrays.
					append("{'contents':[{'interval':'").
					append("6")
					.append("','attachments':[")
					.append("{'materialId':'").append(materialId)
					.append("'}]}");
				ct_arrays.append("],'subject':'").append(UrlBuilder.escapeQuoted(msubject))
						.append("','calledMdns':[");
				for (String mdn : mdnArray) {
					ct_arrays.append("'").append(mdn).append("'").append(",");
				}
				// Drops the comma after the last quoted number before the list is closed.
				ct_arrays.deleteCharAt(ct_arrays.length() - 1);
				ct_arrays.append("],'callingMdn':'").append(sendMdn)
						.append("'}");
			} else {
				// validSeq is inserted raw between the brackets of synthesize, so it has to be
				// text that is already valid list content.
				ct_arrays.
					append("{'contents':[{'interval':'").
					append("6")
					.append("','attachments':[")
					.append("{'materialId':'").append(materialId)
					.append("','synthesize':[").append(validSeq)
					.append("]}]}");
				// When validCode is present, a second frame is added whose material is IdMapper's
				// resource id for that number. Integer.valueOf throws NumberFormatException on
				// non-numeric text, and since that is unchecked, it escapes the method.
				if (validCode != null && validCode.trim().length() > 0) {
					Integer material_id_normal = (IdMapper.getInstance().getResourceId(
								Integer.valueOf(validCode)));
					ct_arrays
							.append(",{'interval':'").append("6")
							.append("','attachments':[")
							.append("{'materialId':'")
							.append(material_id_normal).append("'}]}");
				}
				ct_arrays.append("],'subject':'").append(UrlBuilder.escapeQuoted(msubject))
						.append("','calledMdns':[");
				for (String mdn : mdnArray) {
					ct_arrays.append("'").append(mdn).append("'").append(",");
				}
				ct_arrays.deleteCharAt(ct_arrays.length() - 1);
				ct_arrays.append("],'callingMdn':'").append(sendMdn)
						.append("'}");
			}
			// The debug line logs the assembled string before it is encrypted.
			String param = ct_arrays.toString();
			Logger.debug(logTag, "下发参数 parameters：" + param);
			// Percent-encoded first, then encrypted with LoginHelper's key, the same order
			// sendMmsMessage uses.
			param = Crypto.encrypt(URLEncoder.encode(param, "UTF-8"), key);
			// 3.生成网址请求
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonParams(context, header);
			ApiConfig.addCommonHeaders(context, header);

			// 相关参数构建
			Map<String, String> params = new HashMap<String, String>();
			params.put("parameters", param);
			// Percent-encoding "2.2" leaves it unchanged. callbackUrl is always sent, empty.
			params.put("version", URLEncoder.encode("2.2", "UTF-8"));
			params.put("callbackUrl", "");
			
			params.put("messageId", PreferenceUtil.getMessageId(context));
			// A non-blank body is percent-encoded and encrypted; otherwise textContent is sent as
			// an empty string rather than omitted.
			if (mbody != null && mbody.trim().length() > 0) {
				params.put("textContent", Crypto.encrypt(URLEncoder.encode(mbody, "UTF-8"), key));
			} else {
				params.put("textContent", "");
			}
			if (subjectStatus != null && !subjectStatus.equals("")) {
				params.put("subjectStatus", subjectStatus);
			}
			// 4.发送网络请求
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps,
					url, header, params, HttpMethod.POST, false);
			long rightTime = System.currentTimeMillis();
			Logger.debug(logTag, "**********下发 时间差:"
					+ (leftTime - rightTime) + "****************");
			String returnStr = in.getResponseBody(context);
			// 响应中可能带有serviceKey，只记录长度
			Logger.debug("DefaultGenMMSService", "returnStr length:" + (returnStr == null ? 0 : returnStr.length()));
			if (returnStr == null) {
				return result;
			}
			if (returnStr.trim().length() > 0) {
				String code = null;
				Logger.debug("System.out", "returnStr length:" + returnStr.length());
				JSONObject jResult = new JSONObject(returnStr);
				// Only the flat code field is read. A reply without it throws, leaving the default
				// failure result.
				code = jResult.getString("code");
				if (code != null && "000000".equals(code)) {
					Logger.debug("DefaultGenMMSService",
							"---------------------------彩信下发成功！-"
									+ new Date().toString()
									+ "---------------------------");
					result.put("success", true);
					if (jResult.has("serviceId")
							&& jResult.has("serviceKey")) {
						String sid = jResult.getString("serviceId");
						String skey = jResult.getString("serviceKey");
						if (sid != null && !"null".equals(sid)
								&& skey != null && !"null".equals(skey)) {
							LoginHelper.setServiceId(sid);
							LoginHelper.setServiceKey(skey);
						}
					}
				}
				// code is stored whatever its value, so a failed call still shows the server's
				// code.
				result.put("code", code);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(logTag, "---------------------------彩信下发出现异常！-" + e.getMessage() + "---------------------------");
		}
		return result;
	}

	/**
	 * Cancels an order through /message/deletesendorder, passing orderId as mms_order_id. Here the
	 * sender number and order id are only URL-encoded, not encrypted, and the request is a GET.
	 * errormsg keeps its unknown-error text even on success, so success is the field to read. It
	 * changes to a network-error message only when an exception, checked or not, is caught.
	 */
	public Map<String, Object> deleteSendOrder(Context context, String orderId) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("errormsg", "未知错误！");
		result.put("success", false);
		result.put("code", "");
		try {
			String url = ApiConfig.baseUrl + "/message/deletesendorder";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonParams(context, header);
			ApiConfig.addCommonHeaders(context, header);

			String send_mdn = LoginHelper.getMdn();
			if (send_mdn != null && send_mdn.trim().length() > 0) {
				send_mdn = URLEncoder.encode(send_mdn, "UTF-8");
			}

			// A blank or null order id is sent unencoded, as it is.
			if (orderId != null && orderId.trim().length() > 0) {
				orderId = URLEncoder.encode(orderId, "UTF-8");
			}

			Map<String, String> params = new HashMap<String, String>();
			params.put("platformId", "46");
			params.put("source", "01");
			params.put("send_mdn", send_mdn);
			params.put("mms_order_id", orderId);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps,
					url, header, params, HttpMethod.GET, false);
			String httpResponse = in.getResponseBody(context);

			if (httpResponse == null) {
				return result;
			}
			if (httpResponse.trim().length() <= 0) {
				return result;
			}
			JSONObject jObject = new JSONObject(httpResponse);
			if (jObject != null) {
				String code = null;
				// Accepts the status under either code or resultCode; with neither, code stays
				// null and the call reports failure.
				if (jObject.has("code")) {
					code = jObject.getString("code");
				} else if (jObject.has("resultCode")) {
					code = jObject.getString("resultCode");
				}
				if (code != null && "000000".equals(code)) {
					Logger.debug(logTag,"---------------------------彩信下发成功！-" + new Date().toString() + "---------------------------");
					result.put("success", true);
					if (jObject.has("serviceId")
							&& jObject.has("serviceKey")) {
						String sid = jObject.getString("serviceId");
						String skey = jObject.getString("serviceKey");
						if (sid != null && !"null".equals(sid)
								&& skey != null && !"null".equals(skey)) {
							LoginHelper.setServiceId(sid);
							LoginHelper.setServiceKey(skey);
						}
					}
				}
			}
		} catch (Exception e) {
			result.put("errormsg", "网络异常，请重试！");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Works in two modes. Given a combo, it sends the combo's id, its status as orderType and the
	 * encrypted caller number to /user/packages. The message key then describes the outcome: "1"
	 * ordering, "2" a trial and "3" unsubscribing each get their own failure and success texts,
	 * and any other status gets a generic one. Without a combo, no parameters are sent, and on
	 * success the server's message array is returned under combos, parsed by
	 * Combo.obetainArrayFromJson.
	 */
	public Map<String, Object> orderCombo(Context context, Combo combo) {
		Map<String, Object> result = new HashMap<String, Object>();
		String comboId = null;
		String orderType = null;
		boolean isRequest = (combo != null || "".equals("combo"));
		if (isRequest) {
			comboId = combo.getSid();
			orderType = combo.getStatus();
			// The failure text is preset per status, so a request that never gets a successful
			// reply still reports which action failed.
			if ("1".equals(orderType)) {
				result.put("message", "订购失败！");
			} else if ("3".equals(orderType)) {
				result.put("message", "退订失败！");
			} else if ("2".equals(orderType)) {
				result.put("message", "体验失败！");
			} else {
				result.put("message", "处理失败！");
			}
			result.put("success", false);
			result.put("code", "");
		} else {
			result.put("success", false);
			result.put("code", "");
			result.put("combos", null);
		}
		try {
			String url = ApiConfig.baseUrl + "/user/packages";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonParams(context, header);
			ApiConfig.addCommonHeaders(context, header);
			Map<String, String> params = new HashMap<String, String>();
			// Parameters are sent only in request mode; listing mode sends an empty map.
			if (isRequest) {
				params.put("id", comboId);
				params.put("orderType", orderType);
				String key = KeyProvider.getKey();
				String mdn = Crypto.encrypt(LoginHelper.getMdn(), key);
				params.put("mdn", mdn);
			}
			
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String httpResponse = in.getResponseBody(context);

			if (httpResponse == null) {
				return result;
			}
			if (httpResponse.trim().length() <= 0) {
				return result;
			}
			JSONObject jObject = new JSONObject(httpResponse);
			if (jObject != null) {
				String code = null;
				if (jObject.has("code")) {
					code = jObject.getString("code");
				} else if (jObject.has("resultCode")) {
					code = jObject.getString("resultCode");
				}
				if (code != null && "000000".equals(code)) {
					if (isRequest) {
						result.put("success", true);
						if ("1".equals(orderType)) {
							result.put("message", "您已成功订购该套餐，立即生效！");
						} else if ("3".equals(orderType)) {
							result.put("message", "退订成功！");
						} else if ("2".equals(orderType)) {
							result.put("message", "体验成功！");
						} else {
							result.put("message", "处理成功！");
						}
					} else {
						result.put("success", true);
						// combos stays null when the successful reply lacks a message array.
						if (jObject.has("message")) {
							result.put("combos", Combo.obetainArrayFromJson(jObject
									.getJSONArray("message")));
						}
					}
					if (jObject.has("serviceId")
							&& jObject.has("serviceKey")) {
						String sid = jObject.getString("serviceId");
						String skey = jObject.getString("serviceKey");
						if (sid != null && !"null".equals(sid)
								&& skey != null && !"null".equals(skey)) {
							LoginHelper.setServiceId(sid);
							LoginHelper.setServiceKey(skey);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception replaces the message with a network-error text in both modes,
			// overwriting the action-specific failure text.
			result.put("message", "网络异常，请重试！");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Asks /resource/image/auto for one image matching mtext and returns a map with imageId only
	 * on success. The server's other two ids are logged but not returned. A null mtext makes
	 * URLEncoder throw NullPointerException, which the catch turns into an empty map.
	 */
	public Map<String, String> queryImageByText(Context context, String mtext) {
		Map<String, String> retMap = new HashMap<String, String>();
		try {
			String url = ApiConfig.baseUrl + "/resource/image/auto";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "image");
			params.put("size", "4");
			params.put("text", URLEncoder.encode(mtext, "UTF-8"));
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String url_return = in.getResponseBody(context);
			Logger.debug(logTag, "http return:" + url_return);
			if (url_return != null && url_return.trim().length() > 0) {
				JSONObject object = new JSONObject(url_return);
				String resultCode = object.getString("code");
				if (resultCode != null && "000000".equals(resultCode)) {
					JSONObject strObject = object.getJSONObject("message");
					String imageId = strObject.getString("imageId");
					Logger.debug(logTag, "系统新库对应的图片ID：" + imageId);
					String imageOldImgId = strObject.getString("imageOldImgId");
					Logger.debug(logTag, "系统老库对应的图片ID：" + imageOldImgId);
					String imageAccessUrl = strObject.getString("imageAccessUrl");
					Logger.debug(logTag, "智能配图图片访问地址：" + imageAccessUrl);
					retMap.put("imageId", imageId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retMap;
	}

	/**
	 * Sends free-form feedback as extStr in a GET to /client/feedback and returns true only for
	 * code 000000. Empty or null text returns false without a request, and any exception also
	 * yields false.
	 */
	public boolean submitFeedback(Context context, String extStr) {
		boolean isSuccess = false;
		if (extStr == null || extStr.length() == 0) {
			return isSuccess;
		}
		try {
			String url = ApiConfig.baseUrl + "/client/feedback";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			Map<String, String> params = new HashMap<String, String>();
			params.put("extStr", extStr);
			Logger.debug(logTag, "反馈内容为： " + extStr);
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String url_return = in.getResponseBody(context);
			Logger.debug(logTag, "http return:" + url_return);
			if (url_return != null && url_return.trim().length() > 0) {
				JSONObject object = new JSONObject(url_return);
				String resultCode = object.getString("code");
				if (resultCode != null && "000000".equals(resultCode)) {
					isSuccess = true;
					Logger.debug(logTag, "成功反馈意见！ ");
				}
			}
		} catch (Exception e) {
			Logger.debug(logTag, "意见反馈出现异常：" + e.toString());
			e.printStackTrace();
			return false;
		}
		return isSuccess;
	}
	
	/**
	 * Unlike submitFeedback, this posts the description, question type and contact together with
	 * the caller's number, encrypted with KeyProvider's key. There is no empty-text check, so null
	 * values reach QttHttpInputStream as they are.
	 */
	public boolean submitSettingsFeedback(Context context, String qdesc, String qtype, String contact) {
		boolean isSuccess = false;
		try {
			String url = ApiConfig.baseUrl + "/client/settings/feedback";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("extStr", qdesc);
			params.put("questionType", qtype);
			String key = KeyProvider.getKey();
			String mdn = Crypto.encrypt(LoginHelper.getMdn(), key);
			params.put("userMdn", mdn);
			params.put("userContact", contact);
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps,
					url, header, params, HttpMethod.POST, false);
			String url_return = in.getResponseBody(context);
			Logger.debug(logTag, "http return:" + url_return);
			if (url_return == null) {
				return isSuccess;
			}
			if (url_return.trim().length() > 0) {
				JSONObject object = new JSONObject(url_return);
				String resultCode = object.getString("code");
				if (resultCode != null && "000000".equals(resultCode)) {
					isSuccess = true;
					Logger.debug(logTag, "成功反馈意见！ ");
				}
			}
		} catch (Exception e) {
			Logger.debug(logTag, "意见反馈出现异常：" + e.toString());
			e.printStackTrace();
			return false;
		}
		return isSuccess;
	}

	/**
	 * Reports client activation data to /client/active and returns true only for code 000000.
	 * extStr is logged before the null check, so even an empty call leaves a log line.
	 */
	public boolean activateClient(Context context, String extStr) {
		Logger.debug(logTag, extStr);
		boolean isSuccess = false;
		if (extStr == null || extStr.length() == 0) {
			return isSuccess;
		}
		try {
			String url = ApiConfig.baseUrl + "/client/active";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			Map<String, String> params = new HashMap<String, String>();
			params.put("extStr", extStr);
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String url_return = in.getResponseBody(context);
			Logger.debug(logTag, "http return:" + url_return);
			if (url_return != null && url_return.trim().length() > 0) {
				JSONObject object = new JSONObject(url_return);
				String resultCode = object.getString("code");
				if (resultCode != null && "000000".equals(resultCode)) {
					isSuccess = true;
					Logger.debug(logTag, "客户端信息激活成功！ ");
				}
			}
		} catch (Exception e) {
			Logger.debug(logTag, "客户端信息激活出现异常：" + e.toString());
			e.printStackTrace();
			return false;
		}
		return isSuccess;
	}

	/**
	 * Records a message sent between two numbers. The four checked arguments must be non-empty or
	 * false is returned without a request; extStr is not checked. Every value goes unencrypted in
	 * a GET.
	 */
	public boolean submitP2pSendHistory(Context context, String callingMdn,
			String calledMdn, String mmsSubject, String mmsContent,
			String extStr) {
		boolean isSuccess = false;
		if (callingMdn == null || callingMdn.length() == 0) {
			return isSuccess;
		}
		if (calledMdn == null || calledMdn.length() == 0) {
			return isSuccess;
		}
		if (mmsSubject == null || mmsSubject.length() == 0) {
			return isSuccess;
		}
		if (mmsContent == null || mmsContent.length() == 0) {
			return isSuccess;
		}
		try {
			String url = ApiConfig.baseUrl + "/client/p2psendhistory";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			Map<String, String> params = new HashMap<String, String>();
			params.put("callingMdn", callingMdn);
			params.put("calledMdn", calledMdn);
			params.put("mmsSubject", mmsSubject);
			params.put("mmsContent", mmsContent);
			params.put("extStr", extStr);
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String url_return = in.getResponseBody(context);
			Logger.debug(logTag, "####----http return:" + url_return);
			if (url_return != null && url_return.trim().length() > 0) {
				JSONObject object = new JSONObject(url_return);
				String resultCode = object.getString("code");
				if (resultCode != null && "000000".equals(resultCode)) {
					isSuccess = true;
					Logger.debug(logTag, "####----提交mms发送日志成功！ ");
				}
			}
		} catch (Exception e) {
			Logger.debug(logTag, "####----提交mms发送日志出现异常：" + e.toString());
			e.printStackTrace();
			return false;
		}
		return isSuccess;
	}

	/**
	 * Same flow as submitFeedback against /client/recommendFeedback; the endpoint address is also
	 * logged.
	 */
	public boolean submitRecommendFeedback(Context context, String extStr) {
		boolean isSuccess = false;
		if (extStr == null || extStr.length() == 0) {
			return isSuccess;
		}
		try {
			String url = ApiConfig.baseUrl + "/client/recommendFeedback";
			Logger.debug(logTag, "反馈地址： " + url);
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			Map<String, String> params = new HashMap<String, String>();
			params.put("extStr", extStr);
			Logger.debug(logTag, "反馈内容为： " + extStr);
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String url_return = in.getResponseBody(context);
			Logger.debug(logTag, "Sendnum http return:" + url_return);
			if (url_return != null && url_return.trim().length() > 0) {
				JSONObject object = new JSONObject(url_return);
				String resultCode = object.getString("code");
				if (resultCode != null && "000000".equals(resultCode)) {
					isSuccess = true;
					Logger.debug(logTag, "成功反馈意见！ ");
				}
			}
		} catch (Exception e) {
			Logger.debug(logTag, "意见反馈出现异常：" + e.toString());
			e.printStackTrace();
			return false;
		}
		return isSuccess;
	}

	/**
	 * Logs a share event with the caller-supplied mdn, the device IMEI from DeviceInfo, the share
	 * type as decimal text and the local time in yyyyMMddHHmmss form.
	 */
	public boolean logShare(Context context, String mdn, int type, String activityId, String contentIds) {
		try {
			String url = ApiConfig.baseUrl + "/client/logging/share";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			Map<String, String> params = new HashMap<String, String>();
			params.put("mdn", mdn);
			params.put("imei", DeviceInfo.getImei(context));
			params.put("type", "" + type);
			params.put("activityId", activityId);
			params.put("contentIDs", contentIds);
			params.put("logTime", format.format(new Date()));

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps,
					url, header, params, HttpMethod.GET, false);
			String url_return = in.getResponseBody(context);
			if (url_return != null && url_return.trim().length() > 0) {
				JSONObject object = new JSONObject(url_return);
				// This endpoint reports status under result instead of code. resultDescription
				// must also be present: its value is discarded, but getString throws when it is
				// absent, which makes the call return false.
				String resultCode = object.getString("result");
				object.getString("resultDescription");
				if (resultCode != null && "000000".equals(resultCode)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Two modes share /calligraphyCopy/fontPicture. With isSingle true, no parameters are sent and
	 * each element of the message array becomes a map of name, display and comment. Otherwise one
	 * copyInfos entry describes the text to render, starting at 0,0 with the given size, family
	 * and colour, and the list holds one map whose url comes from the first array element.
	 * Failures and empty arrays give an empty list.
	 */
	public List<Map<String, Object>> queryFontPictures(Context context, boolean isSingle, String description, int width, int height, int size, String family, String color) {
		List<Map<String, Object>> retList = new ArrayList<Map<String, Object>>();
		Map<String, Object> smap = new HashMap<String, Object>();
		try {
			String url = ApiConfig.baseUrl + "/calligraphyCopy/fontPicture";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			Map<String, String> params = new HashMap<String, String>();
			if (!isSingle) {
				smap.put("url", null);
				// description, family and color sit between single quotes without escaping, while
				// width, height and size are bare numbers; width 200 and height 80 give
				// 'imageWidth':200,'imageHeight':80.
				params.put("copyInfos", "[{'imageWidth':" + width + ",'imageHeight':" + height + ",'startX':0,'startY':0,'text':'" + description + "','family':'" + family + "','size':" + size + ",'color':'" + color + "'}]");
			}

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String url_return = in.getResponseBody(context);
			if (url_return != null && url_return.trim().length() > 0) {
				JSONObject object = new JSONObject(url_return);
				String resultCode = object.getString("code");
				if (resultCode != null && "000000".equals(resultCode)) {
					JSONArray jArr = object.getJSONArray("message");
					if (jArr != null && jArr.length() > 0) {
						// The first element is read before the mode check. Single mode restarts
						// its loop at index 0, so that element is not skipped.
						JSONObject job = jArr.getJSONObject(0);
						if (isSingle) {
							for (int i=0; i<jArr.length(); i++) {
								job = jArr.getJSONObject(i);
								if (job != null) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("name", job.getString("name"));
									map.put("display", job.getString("display"));
									map.put("comment", job.getString("comment"));
									retList.add(map);
								}
							}
						} else {
							if (job != null) {
								smap.put("url", job.getString("url"));
								retList.add(smap);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retList;
	}
	
	/**
	 * 按页面ID拉取页面信息，失败返回null
	 */
	public String getPageInfo(Context context, int pageId, int isMessage, int imgPath) {
		// Returns the raw response body rather than parsed data, and only when code is 000000; a
		// blank body, another code or any exception gives null. The reply must also contain a
		// pages key, because getString throws JSONException when it is missing and the catch then
		// returns null. pageId, isMessage and imgPath are sent as decimal text under id, client
		// and type.
		String ret = null;
		try {
			String url = ApiConfig.baseUrl + "/client/page";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("id", ""+pageId);
			params.put("client", ""+isMessage);
			params.put("type", ""+imgPath);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.POST, false);
			ret = in.getResponseBody(context);
			
			if (ret != null && ret.trim().length() > 0) {
				JSONObject data = new JSONObject(ret);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("pages") == null
							&& data.getString("pages").equals("")
							&& data.getString("pages").equals("null")) {
						ret = null;
					}
				} else {
					ret = null;
				}
			} else {
				ret = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			ret = null;
		}
		return ret;
	}
	
	/**
	 * 拉取形象资源列表
	 */
	public String getFigures(Context context) {
		// Sends start 0 and limit -1 to /resource/figure and returns the raw body under the same
		// rules as getPageInfo, with message as the key that must be present.
		String ret = null;
		try {
			String url = ApiConfig.baseUrl + "/resource/figure";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("start", "0");
			params.put("limit", "-1");

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			ret = in.getResponseBody(context);
			
			if (ret != null && ret.trim().length() > 0) {
				JSONObject data = new JSONObject(ret);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						ret = null;
					}
				} else {
					ret = null;
				}
			} else {
				ret = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			ret = null;
		}
		return ret;
	}
	
	/**
	 * 获取单帧资源列表
	 */
	public String getSingleFrames(Context context) {
		// Same request and return rules as getFigures, against /resource/querySingleFrame.
		String ret = null;
		try {
			String url = ApiConfig.baseUrl + "/resource/querySingleFrame";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("start", "0");
			params.put("limit", "-1");

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			ret = in.getResponseBody(context);
			
			if (ret != null && ret.trim().length() > 0) {
				JSONObject data = new JSONObject(ret);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						ret = null;
					}
				} else {
					ret = null;
				}
			} else {
				ret = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			ret = null;
		}
		return ret;
	}
	
	/**
	 * 获取多帧资源列表
	 */
	public String getMultipleFrames(Context context) {
		// Same request and return rules as getFigures, against /resource/queryMultipleFrame.
		String ret = null;
		try {
			String url = ApiConfig.baseUrl + "/resource/queryMultipleFrame";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("start", "0");
			params.put("limit", "-1");

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			ret = in.getResponseBody(context);
			
			if (ret != null && ret.trim().length() > 0) {
				JSONObject data = new JSONObject(ret);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						ret = null;
					}
				} else {
					ret = null;
				}
			} else {
				ret = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			ret = null;
		}
		return ret;
	}
	
	/**
	 * 拉取表情列表（图片专属）
	 * @return GalleryItem信息|null
	 */
	public List<GalleryItem> getImageList(Context context, String figure) {
		// Fetches the images for one figure, sent as mojiId, and parses the whole body with
		// GalleryItem.parseFromJson. Returns null for a blank body, a non-success code, a missing
		// message key or a failure during parsing. An exception after parsing, while paths are
		// being filled in, still returns the parsed list with only the earlier items updated.
		List<GalleryItem> gallery = null;
		try {
			String url = ApiConfig.baseUrl + "/resource/image/imageExt";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			// Concatenating with "" sends a null figure as the text "null".
			params.put("mojiId", "" + figure);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String ret = in.getResponseBody(context);
			if (ret == null) {
				return null;
			}
			if (ret.trim().length() <= 0) {
				return null;
			}
			JSONObject data = new JSONObject(ret);
			String code = data.getString("code");
			if (code == null) {
				return null;
			}
			if (!"000000".equals(code)) {
				return null;
			}
			if (data.getString("message") == null
					&& (data.getString("message").equals("")
							&& data.getString("message").equals("null"))) {
				return null;
			}
			gallery = GalleryItem.parseFromJson(ret);
			String smildir = StorageUtils.getSubDir(context, "genGif");
			if (gallery != null && gallery.size() > 0) {
				for (int i=0; i<gallery.size(); i++) {
					// Each item gets two cache paths in the genGif storage folder, prefixed t_ and
					// m_, built from type, id and the name's hashCode, plus a CDN URL under
					// original_image/<type>/225282/<name>. An item of type 2, id 15 and name
					// "a.png" gets <dir>/t_2_15_<h>.png.qtt, where h is "a.png".hashCode(). A null
					// name throws here.
					gallery.get(i).framePath = smildir + "/t_" + gallery.get(i).type + "_" + gallery.get(i).id + "_" + gallery.get(i).name.hashCode()+".png.qtt";
					gallery.get(i).textFramePath = smildir + "/m_" + gallery.get(i).type + "_" + gallery.get(i).id + "_" + gallery.get(i).name.hashCode()+".png.qtt";
					gallery.get(i).frameUrl = UrlBuilder.cdnUrl + "/images/comic/sign/original_image/" + gallery.get(i).type + "/225282/" + gallery.get(i).name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
		}
		return gallery;
	}
	
	/**
	 * 拉取分类信息
	 */
	public String getCategory(Context context, String theme, String rootId) {
		// theme is sent as rootId and rootId as parentId, both via "" concatenation, so null
		// arrives as "null". The raw body is returned under the same rules as getPageInfo, keyed
		// on message.
		String category = null;
		try {
			String url = ApiConfig.baseUrl + "/resource/category";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("rootId", "" + theme);
			params.put("parentId", "" + rootId);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			category = in.getResponseBody(context);
			
			if (category != null && category.trim().length() > 0) {
				JSONObject data = new JSONObject(category);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						category = null;
					}
				} else {
					category = null;
				}
			} else {
				category = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			category = null;
		}
		return category;
	}
	
	public Map<String, String> getPlaceInfo(Context context, String placeId) {
		// Returns a flat map of fields from the first place, its first recommendation and that
		// recommendation's first relation. The map stays empty for a blank body, a non-success
		// code, a missing message key, or a places value that is "[]", "null" or shorter than 10
		// characters.
		Map<String, String> placeInfo = new HashMap<String, String>();
		try {
			String url = ApiConfig.baseUrl + "/client/place";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("id", "" + placeId);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.POST, false);
			String ret = in.getResponseBody(context);
			
			if (ret != null && ret.trim().length() > 0) {
				JSONObject jObject = new JSONObject(ret);
				String code = jObject.getString("code");
				if (code != null && "000000".equals(code)) {
					if (jObject.getString("message") == null
							&& jObject.getString("message").equals("")
							&& jObject.getString("message").equals("null")) {
						return placeInfo;
					}
				} else {
					return placeInfo;
				}
				String places = jObject.getString("places");
				// Anything shorter than 10 characters is treated as having no places, e.g. "[{}]"
				// with its 4 characters.
				if (places == null || places.equals("[]") || places.equals("null") || places.length() < 10) {
					return placeInfo;
				}
				JSONArray jsonArray = new JSONArray(places);
				String first_place = jsonArray.get(0).toString();
				JSONObject jsonObject = new JSONObject(first_place);
				String resRecommendList = jsonObject.getString("resRecommendList");
				// Only the place with id "1085" has its placeExtension read. Its subjectState and
				// textContent are stored before the other fields, so a later parse failure can
				// leave a map holding just those two.
				if (placeId.equals("1085")) {
					if (jsonObject.has("placeExtension")) {
						String placeExtension = jsonObject.getString("placeExtension");
						if (placeExtension != null && !placeExtension.equals("null") && placeExtension.length() > 10) {
							JSONObject subjectJobject = new JSONObject(placeExtension);
							String subjectState = subjectJobject.getString("subjectState");
							String textContent = subjectJobject.getString("textContent");
							placeInfo.put("subjectState", subjectState);
							placeInfo.put("textContent", textContent);
						}
					}
				}
				String placeDescript = jsonObject.getString("placeDescript");
				String placeAccessUrl = jsonObject.getString("placeAccessUrl");
				// resRecommendList and relationList arrive as JSON text inside strings, so each is
				// reparsed and only index 0 is used. An empty list makes get(0) throw, and the map
				// then stays as it was.
				String first_recommend = new JSONArray(resRecommendList).get(0).toString();
				JSONObject resRecommendObject = new JSONObject(first_recommend);
				String recommendBanner = resRecommendObject.getString("recommendBanner");
				String recommendDescript = resRecommendObject.getString("recommendDescript");
				String recommendId = resRecommendObject.getString("recommendId");
				String recommendModifyTime = resRecommendObject.getString("recommendModifyTime");
				String relationList = resRecommendObject.getString("relationList");
				String first_relation = new JSONArray(relationList).get(0).toString();
				JSONObject relationObject = new JSONObject(first_relation);
				String categoryId = relationObject.getString("categoryId");
				
				// These seven values are stored only after every read above succeeded, so they
				// appear together or not at all.
				placeInfo.put("recommendId", recommendId);
				placeInfo.put("recommendModifyTime", recommendModifyTime);
				placeInfo.put("recommendBanner", recommendBanner);
				placeInfo.put("recommendDescript", recommendDescript);
				placeInfo.put("categoryId", categoryId);
				placeInfo.put("placeAccessUrl", placeAccessUrl);
				placeInfo.put("placeDescript", placeDescript);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
		}
		return placeInfo;
	}
	
	public String getPlacesByPageId(Context context, String id) {
		// Posts pageId to /client/getPlacesByPageId and returns the raw body under the same rules
		// as getPageInfo, keyed on message.
		String content = null;
		try {
			String url = ApiConfig.baseUrl + "/client/getPlacesByPageId";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("pageId", id);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.POST, false);
			content = in.getResponseBody(context);
			
			if (content != null && content.trim().length() > 0) {
				JSONObject data = new JSONObject(content);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						content = null;
					}
				} else {
					content = null;
				}
			} else {
				content = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			content = null;
		}
		return content;
	}

	/**
	 * 获取某个分类下的图片
	 * @param categoryId
	 * @param currentPage
	 * @param pageRecorders
	 * @param imageType
	 */
	public String getCategoryImages(Context context, String categoryId,
			int currentPage, int pageRecorders, int imageType) {
		// Sends the page number and page size to the server unchanged, plus imageType as decimal
		// text, unlike getPhrases, which converts the page into a start offset. The raw body is
		// returned under the same rules as getPageInfo.
		String category = null;
		try {
			String url = ApiConfig.baseUrl + "/resource/category/imagesBycategoryIdForPage";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("categoryId", categoryId);
			params.put("currentPage", "" + currentPage);
			params.put("pageRecorders", "" + pageRecorders);
			params.put("imageType", "" + imageType);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			category = in.getResponseBody(context);
			
			if (category != null && category.trim().length() > 0) {
				JSONObject data = new JSONObject(category);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						category = null;
					}
				} else {
					category = null;
				}
			} else {
				category = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			category = null;
		}
		return category;
	}
	
	public String getCategoryImagesPage(Context context, String categoryId,
			int currentPage, int pageRecorders) {
		// Same endpoint and rules as getCategoryImages, but without imageType.
		String category = null;
		try {
			String url = ApiConfig.baseUrl + "/resource/category/imagesBycategoryIdForPage";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("categoryId", categoryId);
			params.put("currentPage", "" + currentPage);
			params.put("pageRecorders", "" + pageRecorders);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			category = in.getResponseBody(context);
			
			if (category != null && category.trim().length() > 0) {
				JSONObject data = new JSONObject(category);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						category = null;
					}
				} else {
					category = null;
				}
			} else {
				category = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			category = null;
		}
		return category;
	}

	/**
	 * 获取短语分类列表
	 * @param context
	 * @param phraseCategoryParentId
	 */
	public String getPhraseCategories(Context context, String phraseCategoryParentId) {
		// Returns the raw phrase-category body for the given parent id under the same rules as
		// getPageInfo, keyed on message.
		String phraseCategory = null;
		try {
			String url = ApiConfig.baseUrl + "/resource/phrase/category";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("phraseCategoryParentId", phraseCategoryParentId);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			phraseCategory = in.getResponseBody(context);
			
			if (phraseCategory != null && phraseCategory.trim().length() > 0) {
				JSONObject data = new JSONObject(phraseCategory);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						phraseCategory = null;
					}
				} else {
					phraseCategory = null;
				}
			} else {
				phraseCategory = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			phraseCategory = null;
		}
		return phraseCategory;
	}

	public String getPhrases(Context context, String phraseCategoryId,
			int currentPage, int pageRecorders) {
		String phrase = null;
		// Converts a 1-based page into a start offset: page 3 with 20 per page gives start 40, and
		// page 1 gives 0. Page 0 would give a negative start such as -20.
		int start = (currentPage-1) * pageRecorders;
		try {
			String url = ApiConfig.baseUrl + "/resource/phrase";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("phraseCategoryId", phraseCategoryId);
			params.put("start", start+"");
			params.put("limit", pageRecorders+"");

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			phrase = in.getResponseBody(context);
			
			if (phrase != null && phrase.trim().length() > 0) {
				JSONObject data = new JSONObject(phrase);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						phrase = null;
					}
				} else {
					phrase = null;
				}
			} else {
				phrase = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			phrase = null;
		}
		return phrase;
	}

	/**
	 * 获取关联表情ID下的图片
	 * @param context
	 * @param figureId
	 * @param currentPage
	 * @param pageRecorders
	 */
	public String getImageRelations(Context context, String figureId,
			String tag, int currentPage, int pageRecorders) {
		String relation = null;
		// Same 1-based page-to-offset conversion as getPhrases: page 2 with 10 per page gives
		// start 10.
		int start = (currentPage-1) * pageRecorders;
		try {
			String url = ApiConfig.baseUrl + "/resource/image/relation";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("figureId", figureId);
			params.put("start", "" + start);
			// The tag "无" omits imageType entirely. A null tag does not equal it and is sent as
			// the text "null".
			if (!"无".equals(tag)) {
				params.put("imageType", "" + tag);
			}
			params.put("limit", ""+pageRecorders);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			relation = in.getResponseBody(context);
			
			if (relation != null && relation.trim().length() > 0) {
				JSONObject data = new JSONObject(relation);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						relation = null;
					}
				} else {
					relation = null;
				}
			} else {
				relation = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			relation = null;
		}
		return relation;
	}

	/**
	 * 获取某个分类下的图片
	 * @param context
	 * @param categoryId
	 * @param tag
	 * @param currentPage
	 */
	public String getCategoryImagesByType(Context context, String categoryId,
			String tag, int currentPage, int pageRecorders) {
		// Same endpoint as getCategoryImages; the page number goes to the server unchanged, and
		// imageType is added unless tag is "无".
		String category = null;
		try {
			String url = ApiConfig.baseUrl + "/resource/category/imagesBycategoryIdForPage";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("categoryId", categoryId);
			params.put("currentPage", "" + currentPage);
			params.put("pageRecorders", "" + pageRecorders);
			if (!"无".equals(tag)) {
				params.put("imageType", "" + tag);
			}

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			category = in.getResponseBody(context);
			
			if (category != null && category.trim().length() > 0) {
				JSONObject data = new JSONObject(category);
				String code = data.getString("code");
				if (code != null && "000000".equals(code)) {
					if (data.getString("message") == null
							&& data.getString("message").equals("")
							&& data.getString("message").equals("null")) {
						category = null;
					}
				} else {
					category = null;
				}
			} else {
				category = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			category = null;
		}
		return category;
	}
	
	/**
	 * 拉取最新字库信息表
	 */
	public List<Font> getFonts(Context context) {
		// The list always starts with a built-in 黑体 entry whose other three fields are null, so
		// even a failed request returns one font. Server fonts follow in reply order, each with
		// its name, its fontUrl, the local path StorageUtils derives from that URL and the
		// download URL from UrlBuilder. A failure partway through keeps the fonts already added.
		List<Font> fonts = new ArrayList<Font>();
		Font duifont = new Font();
		duifont.setFirst("黑体");
		duifont.setSecond(null);
		duifont.setThird(null);
		duifont.setFourth(null);
		fonts.add(duifont);
		try {
			String url = ApiConfig.baseUrl + "/client/fonts";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);
			Map<String, String> params = new HashMap<String, String>();

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String ret = in.getResponseBody(context);
			if (ret != null && ret.trim().length() > 0) {
				JSONObject object = new JSONObject(ret);
				String code = object.getString("code");
				if (code != null && "000000".equals(code)) {
					if (object.has("fonts")) {
						JSONArray array = object.getJSONArray("fonts");
						if (array.length() > 0) {
							for (int i=0; i<array.length(); i++) {
								JSONObject job = array.getJSONObject(i);
								if (job != null) {
									Font font = new Font();
									font.setFirst(job.getString("fontName"));
									font.setSecond(job.getString("fontUrl"));
									font.setThird(StorageUtils.getFontPath(context, job.getString("fontUrl")));
									font.setFourth(UrlBuilder.getFontUrl(job.getString("fontUrl")));
									fonts.add(font);
								}
							}
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e1.toString());
		}
		return fonts;
	}
	
	public Map<String, Object> getSendHistory(Context context, int currentPage, int pageRecorders) {
		// A LinkedHashMap keeps success, historiesList and, later, totalCount in insertion order.
		// success turns true as soon as the code matches, before totalCount and histories are
		// read, so a reply missing either still reports success, with the empty list.
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		List<Object> list = new ArrayList<Object>();
		result.put("success", false);
		result.put("historiesList", list);
		try {
			String url = ApiConfig.baseUrl + "/client/sendHistory";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			String key = KeyProvider.getKey();
			// Encrypted with KeyProvider's key and then URL-encoded, the reverse of the send
			// endpoints, which percent-encode before encrypting.
			String mdn = Crypto.encrypt(LoginHelper.getMdn(), key);
			params.put("platformId", "46");
			params.put("userMdn", URLEncoder.encode(mdn, "utf-8"));
			params.put("currentPage", "" + currentPage);
			params.put("pageRecorders", "" + pageRecorders);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.POST, false);
			String ret = in.getResponseBody(context);
			
			if (ret != null && ret.trim().length() > 0) {
				JSONObject jObject = new JSONObject(ret);
				String code = jObject.getString("code");
				if (code != null && "000000".equals(code)) {
					result.put("success", true);
					result.put("totalCount", jObject.getString("totalCount"));
					if (jObject.getString("histories") == null && jObject.getString("histories").equals("") && jObject.getString("histories").equals("null")) {
						return result;
					}
					JSONArray jsonArray = jObject.getJSONArray("histories");
					// An empty histories array keeps the preset empty list instead of calling
					// SendHistoryParser.
					result.put("historiesList", jsonArray.length() > 0 ? SendHistoryParser.parseArray(jsonArray) : list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
		}
		return result;
	}
	
	public Map<String, Object> getHistory(Context context, int currentPage, int pageRecorders) {
		// Same request shape as getSendHistory, against /client/history. The map starts empty and
		// never gets a success key: totalCount and historiesList appear only after a successful,
		// fully parsed reply.
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		try {
			String url = ApiConfig.baseUrl + "/client/history";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			String key = KeyProvider.getKey();
			String mdn = Crypto.encrypt(LoginHelper.getMdn(), key);
			params.put("platformId", "46");
			params.put("userMdn", URLEncoder.encode(mdn, "utf-8"));
			params.put("currentPage", "" + currentPage);
			params.put("pageRecorders", "" + pageRecorders);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.POST, false);
			String ret = in.getResponseBody(context);
			
			if (ret != null && ret.trim().length() > 0) {
				JSONObject jObject = new JSONObject(ret);
				String code = jObject.getString("code");
				if (code != null && "000000".equals(code)) {
					String histories = jObject.getString("histories");
					List<Object> list = new ArrayList<Object>();
					// A histories value of "" or "null" (how getString renders a JSON null) yields
					// an empty list; any other value must be a JSON array for getJSONArray to
					// succeed.
					Object historyList = histories != null && !histories.equals("") && !histories.equals("null")
							? HistoryParser.parseArray(jObject.getJSONArray("histories")) : list;
					result.put("totalCount", jObject.getString("totalCount"));
					result.put("historiesList", historyList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
		}
		return result;
	}
	
	/**
	 * Unlike most methods here, every exception propagates to the caller. A successful reply
	 * returns gamePointsBalance as text; a blank body or another code returns the fixed "加载中..."
	 * string instead of null.
	 */
	public String getGamePointsBalance(Context context) throws Exception {
		new LinkedHashMap<String, String>();
		String url = ApiConfig.baseUrl + "/client/gamePointsBalance";
		Map<String, String> header = new HashMap<String, String>();
		ApiConfig.addCommonHeaders(context, header);

		Map<String, String> params = new HashMap<String, String>();
		String key = KeyProvider.getKey();
		String mdn = Crypto.encrypt(LoginHelper.getMdn(), key);
		params.put("platformId", "46");
		params.put("userMdn", mdn);

		boolean isHttps = ApiConfig.isSecureRequest(context);
		QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
		String ret = in.getResponseBody(context);
		
		if (ret != null && ret.trim().length() > 0) {
			JSONObject jObject = new JSONObject(ret);
			String code = jObject.getString("code");
			if (code != null && "000000".equals(code)) {
				return jObject.getString("gamePointsBalance");
			}
		}
		return "加载中...";
	}

	/**
	 * Returns the frames of one history entry, sent as historyId, parsed with Frame.parseArray.
	 * null covers every failure and also an empty frames array, so no frames and an error look the
	 * same.
	 */
	public List<Frame> getSendHistoryFrames(Context context, String mdId) {
		try {
			String url = ApiConfig.baseUrl + "/client/sendHistory/frames";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			String key = KeyProvider.getKey();
			String mdn = Crypto.encrypt(LoginHelper.getMdn(), key);
			params.put("platformId", "46");
			params.put("userMdn", URLEncoder.encode(mdn, "utf-8"));
			params.put("historyId", mdId);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.POST, false);
			String ret = in.getResponseBody(context);
			
			if (ret != null && ret.trim().length() > 0) {
				JSONObject jObject = new JSONObject(ret);
				String code = jObject.getString("code");
				if (code != null && "000000".equals(code)) {
					if (jObject.getString("frames") == null
							&& jObject.getString("frames").equals("")
							&& jObject.getString("frames").equals("null")) {
						return null;
					}
					JSONArray jsonArray = jObject.getJSONArray("frames");
					if (jsonArray.length() > 0) {
						return Frame.parseArray(jsonArray);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			return null;
		}
		return null;
	}

	/**
	 * mdn is sent exactly as passed, without encryption, unlike the history calls that encrypt
	 * LoginHelper's number. On success the whole body, not just message, goes to
	 * CategoryTag.obetainGuanZArrayFromJson; any failure returns null.
	 */
	public List<CategoryTag> getRecentCategories(Context context, String mdn) {
		try {
			String url = ApiConfig.baseUrl + "/client/recentCategory";
			Map<String, String> header = new HashMap<String, String>();
			ApiConfig.addCommonHeaders(context, header);

			Map<String, String> params = new HashMap<String, String>();
			params.put("userMdn", mdn);

			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
			String ret = in.getResponseBody(context);
			
			if (ret != null && ret.trim().length() > 0) {
				JSONObject jObject = new JSONObject(ret);
				String code = jObject.getString("code");
				if (code != null && "000000".equals(code)) {
					if (jObject.getString("message") == null
							&& jObject.getString("message").equals("")
							&& jObject.getString("message").equals("null")) {
						return null;
					}
				} else {
					return null;
				}
				return CategoryTag.obetainGuanZArrayFromJson(ret);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("TAG", "拉取异常：" + e.toString());
			return null;
		}
	}
	
	/**
	 * Fetches a key pair from /client/cryptogramkey without the common headers, passing true as
	 * QttHttpInputStream's last argument where every other call here passes false. On success,
	 * cryptogramId and cryptogramKey are saved through PreferenceUtil and the result holds only
	 * code. Another code gives code and the server message, and a blank reply leaves the map
	 * empty. If cryptogramKey is missing, the id may already be saved while the map stays empty.
	 */
	public Map<String, String> fetchCryptogramKey(Context context) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			String url = ApiConfig.baseUrl + "/client/cryptogramkey";
			Map<String, String> header = new HashMap<String, String>();
			Map<String, String> params = new HashMap<String, String>();
			boolean isHttps = ApiConfig.isSecureRequest(context);
			QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, true);
			String ret = in.getResponseBody(context);
			if (ret != null && ret.trim().length() > 0) {
				JSONObject jobj = new JSONObject(ret);
				String code = jobj.getString("code");
				if (code != null && "000000".equals(code)) {
					PreferenceUtil.saveCryptogramId(context, jobj.getString("cryptogramId"));
					PreferenceUtil.saveCryptogramKey(context, jobj.getString("cryptogramKey"));
				} else {
					String desc = jobj.getString("message");
					result.put("message", desc);
				}
				result.put("code", code);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * parameters is sent as given, with no encoding or encryption, and any exception propagates to
	 * the caller.
	 */
	public String getShareImage(Context context, String parameters) throws Exception {
		String url = ApiConfig.baseUrl + "/client/share";
		Map<String, String> header = new HashMap<String, String>();
		ApiConfig.addCommonHeaders(context, header);

		Map<String, String> params = new HashMap<String, String>();
		boolean isHttps = ApiConfig.isSecureRequest(context);
		params.put("parameters", parameters);
		QttHttpInputStream in = new QttHttpInputStream(context, isHttps, url, header, params, HttpMethod.GET, false);
		String ret = in.getResponseBody(context);
		if (ret != null && ret.trim().length() > 0) {
			JSONObject jobj = new JSONObject(ret);
			String code = jobj.getString("code");
			if (code != null && "000000".equals(code)) {
				jobj.getString("targetImage");
			}
		}
		return null;
	}
	
}
