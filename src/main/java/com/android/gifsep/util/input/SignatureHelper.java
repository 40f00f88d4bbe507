/*
 * Converts between text containing three-character codes and Spanned text with inline images, and
 * from images back to names or alias-based segment lists. toSpanned and its variants slide a
 * three-character window over a string and look each window up in codeToId. A hit is replaced by
 * an img tag whose src is the numeric id, so Html.fromHtml builds an ImageSpan through the
 * supplied ImageGetter. toCodeText, toAliasText and toStyledText go the other way: they read the
 * id back from each ImageSpan's source and look it up in idToName or idToAlias. All lookup tables
 * are static and shared by every caller, and the methods shown only read them.
 */
package com.android.gifsep.util.input;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.android.gifsep.util.CharUtil;
import com.android.gifsep.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 图形签名辅助类，负责编码、id、名称与别名之间的转换，并生成签名文本。
 */
public class SignatureHelper {
	private static SignatureHelper instance = new SignatureHelper();
	private static Map<Integer, String> idToName = new HashMap<Integer, String>();
	private static Map<Integer, String> idToAlias = new HashMap<Integer, String>();
	/**
	 * Keys are the three-character codes matched by every scanning method; values are ids, and
	 * only ids above zero count as a hit.
	 */
	private static Map<String, Integer> codeToId = new HashMap<String, Integer>();
	/**
	 * Per-id counts; getCounts keeps the positive ones in idList order, and getIdByCount searches
	 * this map by value.
	 */
	private static Map<Integer, Integer> idToCount = new HashMap<Integer, Integer>();
	private static final String TAG = SignatureHelper.class.getSimpleName();
	/**
	 * Ordered ids used for paging; getIds and getPage read this list directly.
	 */
	private static List<Integer> idList = new ArrayList<Integer>();

	private SignatureHelper() {

	}

	public static SignatureHelper getInstance() {
		return instance;
	}

	/**
	 * 根据字符编码获取签名对象id
	 * 
	 * @param code
	 * @return
	 */
	public Integer getIdByCode(String code) {

		return codeToId.get(code);
	}

	/**
	 * 
	 * @param id
	 * @return
	 */
	public Integer getCountById(Integer id) {
		return idToCount.get(id);
	}

	/**
	 * 获取分页后所在页的图片Id
	 * 
	 * @param pageSize
	 * @param curPage
	 * @return
	 */
	public static List<Integer> getPage(int pageSize, int curPage) {
		// Pages are 1-based. With 25 ids and pageSize 10, page 2 covers indexes 10 to 19. Page 3
		// starts at 20, and its endIndex of 29 is clipped to 24, giving five ids.
		List<Integer> list = new ArrayList<Integer>();
		int rangeLen = idList.size();
		int staIndex = pageSize * (curPage - 1);
		int endIndex = pageSize * curPage - 1;
		endIndex = endIndex >= rangeLen ? (rangeLen - 1) : endIndex;
		Logger.debug(TAG, "pageSize:" + pageSize + " curpage:" + curPage + " startIndex:" + staIndex + " endIndex:" + endIndex);
		for (int i = staIndex; i <= endIndex; i++) {
			list.add(idList.get(i));
		}
		return list;
	}

	/**
	 * 返回所有图片Id.
	 * 
	 * @return
	 */
	public List<Integer> getIds() {
		// Returns the shared list itself, so a caller's changes alter paging for everyone.
		return idList;
	}

	/**
	 * 返回所有大于0的计数.
	 * 
	 * @return
	 */
	public List<Integer> getCounts() {
		List<Integer> countlist = new ArrayList<Integer>();
		for (Integer id : idList) {
			Integer count = idToCount.get(id);
			// Counts are unboxed here, so every id in idList needs an entry in idToCount.
			if (count > 0) {
				countlist.add(count);	
			}	
		}
		return countlist;
	}

	/**
	 * 
	 * @param count
	 * @return
	 */
	public Integer getIdByCount(Integer count) {
		if(count == null){
			return null;
		}
		// Linear scan; if several ids share the count, which one is returned depends on HashMap
		// iteration order.
		for (Map.Entry<Integer, Integer> entry : idToCount.entrySet()) {
			if (entry.getValue().intValue() == count.intValue()) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * 分页
	 * 
	 * @param pageSize
	 * @return
	 */
	public static int getPageCount(int pageSize) {
		int rs = 0;
		// Ceiling division: 25 ids with pageSize 10 give 2 pages plus a remainder of 5, so 3
		// pages, while 20 ids give exactly 2. A pageSize of 0 is reported as one page rather than
		// dividing by zero.
		if (pageSize == 0) {
			rs = 1;
		} else {
			if (idList.size() % pageSize == 0) {
				rs = idList.size() / pageSize;
			} else {
				rs = idList.size() / pageSize + 1;
			}
		}
		return rs;
	}

	/**
	 * 返回表情的总个数
	 * 
	 * @return
	 */
	public static int getTotalCount() {
		return idList.size();
	}

	/**
	 * 通过id获取名称
	 * 
	 * @param id
	 * @return
	 */
	public String getNameById(Integer id) {
		return idToName.get(id);
	}

	public String getAliasById(Integer id) {
		return idToAlias.get(id);
	}


	/**
	 * Walks the input one character at a time. A slice carrying an ImageSpan becomes the name
	 * mapped to its numeric source id, and other Spanned slices are copied as they are. Slices
	 * that are not Spanned are skipped, so a plain String argument yields an empty string.
	 */
	public String toCodeText(CharSequence code) {
		int len = code.length();
		StringBuilder text = new StringBuilder("");
		Spanned span;
		for (int i = 0; i < len; i++) {
			CharSequence ch = code.subSequence(i, i + 1);
			if (!(ch instanceof Spanned)) {
				continue;
			}
			span = (Spanned) ch;
			// 取得span对象;
			ImageSpan[] spans = span.getSpans(0, span.length(),
					ImageSpan.class);
			// 不能保证非图形签名内容全都是字母。
			if (spans != null && spans.length > 0) {// 判断是否是签名
				// The source is the id that toSpanned wrote into the img tag; a non-numeric source
				// throws NumberFormatException out of this method.
				Integer id = Integer.parseInt(spans[0].getSource());
				String name = SignatureHelper.getInstance().getNameById(id);
				// Images with no name or a blank name contribute nothing.
				if (name != null && !"".equals(name.trim())) {
					text.append(name);
				}
			} else {
				text.append(span.toString());
			}
		}
		return text.toString();
	}

	/**
	 * Produces a comma-joined list in which each image becomes its alias and each run of ordinary
	 * characters between images becomes one segment from plainSegment. For "hi" followed by an
	 * image whose alias is smile, the result is
	 * {'text':'hi','style':'plain','family':'宋体','size':'12'},smile once the final comma is
	 * removed.
	 */
	public String toAliasText(CharSequence code) {
		if (null == code || code.length() == 0)
			return "";
		StringBuilder plainText = new StringBuilder("");
		int len = code.length();
		StringBuilder text = new StringBuilder("");
		if (code != null && code.length() > 0) {
			Spanned span;
			for (int i = 0; i < len; i++) {
				CharSequence ch = code.subSequence(i, i + 1);
				if (ch instanceof Spanned) {
					span = (Spanned) ch;
					// 取得span对象;
					ImageSpan[] spans = span.getSpans(0, span.length(),ImageSpan.class);
					// 不能保证非图形签名内容全都是字母。
					if (spans != null && spans.length > 0) {// 判断是否是签名
						Integer id = Integer.parseInt(spans[0].getSource());
						String alias = SignatureHelper.getInstance().getAliasById(id);
						if (alias != null && !"".equals(alias.trim())) {
							// Flushing the pending run before the alias keeps text and images in
							// their original order.
							if(plainText.length()>0){
								text.append(plainSegment(plainText));
								plainText.delete(0, plainText.length());
							}
							text.append(alias).append(",");
						}
					} else {
						// Line breaks are dropped and each backslash is doubled, so a\b is stored
						// as a\\b.
						if (span != null && (!span.toString().equals("\n")) && (!span.toString().equals("\r"))) {
							plainText.append(span.toString().replaceAll("\\\\", "\\\\\\\\"));//双牵杠保证单斜杠符号可正常显示。
						}
					}
				} else if (ch != null && (!ch.toString().equals("\n")) && (!ch.toString().equals("\r"))) {
					plainText.append(ch.toString().replaceAll("\\\\", "\\\\\\\\"));
				}
			}
			// The run of characters after the last image is flushed here.
			if(plainText.length()>0){
				text.append(plainSegment(plainText));
			}
			// Every alias and every segment ends with a comma, so exactly one trailing comma is
			// removed.
			if (text.length() > 0) {
				// 删除最后的逗号
				text.deleteCharAt(text.length() - 1);
			}
		}
		return text.toString();
	}

	/**
	 * Does the same walk as toAliasText, but plain runs go through styledSegment with the given
	 * font family and colour. desc is parsed as JSON; text that is not valid JSON leaves
	 * textHtmlSpan null without stopping the conversion.
	 */
	public String toStyledText(CharSequence code, String desc, String fontFamily, String fontColor) {
		if (null == code || code.length() == 0)
			return "";
		StringBuilder plainText = new StringBuilder("");
		StringBuilder text = new StringBuilder("");
		JSONObject textHtmlSpan=null;
		try{
			textHtmlSpan = new JSONObject(desc);
			}
			catch(Exception e){
				//不是合法的JSON时忽略
			}
		// Any exception, such as a non-numeric image source, is printed, and the text built up to
		// that point is returned.
		try {
			int len = code.length();
			if (code != null && code.length() > 0) {
				Spanned span;
				for (int i = 0; i < len; i++) {
					CharSequence ch = code.subSequence(i, i + 1);
					if (ch instanceof Spanned) {
						span = (Spanned) ch;
						// 取得span对象;
						ImageSpan[] spans = span.getSpans(0, span.length(),ImageSpan.class);
						// 不能保证非图形签名内容全都是字母。
						if (spans != null && spans.length > 0) {// 判断是否是签名
							Integer id = Integer.parseInt(spans[0].getSource());
							String alias = SignatureHelper.getInstance().getAliasById(id);
							if (alias != null && !"".equals(alias.trim())) {
								if(plainText.length()>0){// 先输出之前累积的普通文字并清空
									text.append(styledSegment(plainText,textHtmlSpan,fontFamily,fontColor));
									plainText.delete(0, plainText.length());
								}
								text.append(alias).append(",");
							}
						} else {
							if (span != null && (!span.toString().equals("\n")) && (!span.toString().equals("\r"))) {
								plainText.append(span.toString().replaceAll("\\\\", "\\\\\\\\"));//双牵杠保证单斜杠符号可正常显示。
							}
						}
					} else if (ch != null && (!ch.toString().equals("\n")) && (!ch.toString().equals("\r"))) {
						plainText.append(ch.toString().replaceAll("\\\\", "\\\\\\\\"));
					}
				}
				if(plainText.length()>0){
					text.append(styledSegment(plainText,textHtmlSpan,fontFamily,fontColor));
				}	
				if (text.length() > 0) {
					// 删除最后的逗号
					text.deleteCharAt(text.length() - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
	
	//普通正文片段生成
	private Object plainSegment(StringBuilder plainText){
		// Builds one single-quoted segment with a plain style, the 宋体 family and size 12. It ends
		// in a comma, which the callers' final deleteCharAt relies on.
		StringBuilder textHtml;
		textHtml = new StringBuilder("");
		// Callers double backslashes; single quotes are escaped here.
		textHtml.append("{'text':'").append(plainText.toString().replace("'", "\\'")).append("',");
		textHtml.append("'style':'plain',");
		textHtml.append("'family':'宋体',");
		textHtml.append("'size':'12'");
		textHtml.append("},");
		return textHtml;
	}
	
	//带字体和颜色的正文片段生成
	private Object styledSegment(StringBuilder plainText,JSONObject textHtmlSpan,String fontFamily,String fontColor){
		// Same shape as plainSegment, plus a colour field; a null fontFamily or fontColor appears
		// as the text null.
		StringBuilder  textHtml = new StringBuilder("");
		textHtml.append("{'text':'").append(plainText.toString().replace("'", "\\'")).append("',");
		textHtml.append("'style':'plain',");
		textHtml.append("'family':'").append(fontFamily).append("',");
		textHtml.append("'color':'").append(fontColor).append("',");
		textHtml.append("'size':'12'");
		textHtml.append("},");
		
		return textHtml;
	}

	/**
	 * 检查code是否包含合法code字符串，并返回检查结果
	 * 
	 * @param code
	 * @return
	 */
	public boolean containsCode(String code) {
		// Slides a three-character window over the string: for aXYZ with code XYZ, the windows are
		// aXY and then XYZ, so the result is true. Strings whose trimmed length is under 3 return
		// false.
		boolean rs = false;
		if (code != null && code.trim().length() >= 3) {
			int len = code.length();
			Set<String> codeSet = codeToId.keySet();
			for (int i = 0; i < len - 2; i++) {
				if (codeSet.contains(code.substring(i, i + 3))) {
					rs = true;
					break;
				}
			}
		}
		return rs;
	}

	/**
	 * 统计字符串中code总个数
	 * 
	 * @param code
	 * @return
	 */
	public int countCodes(String code) {
		int rs = 0;
		if (code != null && code.trim().length() >= 3) {
			int len = code.length();
			Set<String> codeSet = codeToId.keySet();
			for (int i = 0; i < len - 2; i++) {
				if (codeSet.contains(code.substring(i, i + 3))) {
					rs++;
					// Skipping two more characters makes matches non-overlapping, so XYZXYZ counts
					// 2, at indexes 0 and 3.
					i = i + 2;
				}
			}
		}
		return rs;
	}

	/**
	 * 根据html代码和代码解析器生成Spanned对象
	 * 
	 * @param code
	 * @param getter
	 * @return
	 */
	public CharSequence toSpanned(String code, Html.ImageGetter getter) {
		// Example with code XYZ mapped to 7, input abXYZc: a and b are appended as characters.
		// Index 2 becomes an image with src 7 and i moves on to 5. There fewer than three
		// characters remain, so c is copied as the tail.
		SpannableStringBuilder spanned = new SpannableStringBuilder("");
		int len = code.length();
		String str;
		Integer id;
		CharSequence cs;

		for (int i = 0; i < len; i++) {
			if (i + 2 > len - 1) {
				// 如果还剩2个字符以下，就直接把剩下的拼入字符串
				spanned.append(code.substring(i));
				break;
			}
			str = code.substring(i, i + 3);
			id = SignatureHelper.getInstance().getIdByCode(str);
			// Ids of zero or below are treated as ordinary text.
			if (id != null && id > 0) {
				cs = Html.fromHtml("<img src=" + id + " />", getter, null);
				spanned.append(cs);
				// Together with the loop's i++, this steps past all three code characters.
				i += 2;
			} else {
				spanned.append(CharUtil.convert(code.charAt(i)));
			}
		}
		return spanned;
	}

	public CharSequence stripCodes(String code, Html.ImageGetter getter) {
		// Same scan as toSpanned, but each code is dropped instead of drawn, leaving only the
		// surrounding characters; getter is not used.
		SpannableStringBuilder spanned = new SpannableStringBuilder("");
		int len = code.length();
		String str;
		Integer id;

		for (int i = 0; i < len; i++) {
			if (i + 2 > len - 1) {
				spanned.append(code.substring(i));
				break;
			}
			str = code.substring(i, i + 3);
			id = SignatureHelper.getInstance().getIdByCode(str);
			if (id != null && id > 0) {
				i += 2;
			} else {
				spanned.append(code.charAt(i));
			}
		}

		return spanned;
	}

	public Map<String, Object> toSpannedWithCount(String code, Html.ImageGetter getter) {
		// Returns the Spanned text under chars and the number of replaced codes, as an Integer,
		// under count.
		Map<String, Object> rs = new HashMap<String, Object>();
		SpannableStringBuilder spanned = new SpannableStringBuilder("");
		int len = code.length();
		String str;
		Integer id;
		CharSequence cs;
		int count = 0;

		for (int i = 0; i < len; i++) {
			if (i + 2 > len - 1) {
				spanned.append(code.substring(i));
				break;
			}
			str = code.substring(i, i + 3);
			id = SignatureHelper.getInstance().getIdByCode(str);
			if (id != null && id > 0) {
				cs = Html.fromHtml("<img src=" + id + " />", getter, null);
				spanned.append(cs);
				i += 2;
				count++;
			} else {
				spanned.append(code.charAt(i));
			}
		}

		rs.put("count", count);
		rs.put("chars", spanned);
		return rs;
	}

	public CharSequence toSpannedSeq(CharSequence code, Html.ImageGetter getter) {
		// CharSequence form of the same scan; the lookup uses the window's toString, so only its
		// characters matter.
		SpannableStringBuilder spanned = new SpannableStringBuilder("");
		int len = code.length();
		CharSequence str;
		Integer id;
		CharSequence cs;

		for (int i = 0; i < len; i++) {
			// As in toSpanned, a tail of fewer than 3 characters is copied unchanged.
			if (i + 2 > len - 1) {
				// 如果还剩2个字符以下，就直接把剩下的拼入字符串
				spanned.append(code.subSequence(i, len));
				break;
			}
			str = code.subSequence(i, i + 3);
			id = SignatureHelper.getInstance().getIdByCode(str.toString());
			if (id != null && id > 0) {
				cs = Html.fromHtml("<img src=" + id + " />", getter, null);
				spanned.append(cs);
				i += 2;
			} else {
				// Appending a single char keeps only the character itself, not any span attached
				// to it.
				spanned.append(code.charAt(i));
			}
		}
		return spanned;
	}

	/**
	 * @param str
	 * @param getter
	 * @return Map的key为chars的值为SpannableStringBuilder；
	 *               key为hasimg的值为boolean类型，判断是否包含表情；
	 */
	public Map<String, Object> stripCodesSeq(CharSequence str, Html.ImageGetter getter) {
		Map<String, Object> map = new HashMap<String, Object>();
		// hasimg starts as false, so a string without codes still has the key.
		map.put("hasimg", false);
		SpannableStringBuilder spanned = new SpannableStringBuilder("");
		int len = str.length();
		CharSequence code;
		Integer id;

		for (int i = 0; i < len; i++) {
			// As in toSpannedSeq, a tail of fewer than 3 characters is copied unchanged.
			if (i + 2 > len - 1) {
				spanned.append(str.subSequence(i, len));
				break;
			}
			code = str.subSequence(i, i + 3);
			id = SignatureHelper.getInstance().getIdByCode(code.toString());
			if (id != null && id > 0) {
				// 如果本身是表情Id就转化成Html代码
				spanned.append(Html.fromHtml("<img src=" + id + " />", getter, null));
				i += 2;
				map.put("hasimg", true);
			} else {
				spanned.append(str.charAt(i));
			}
		}
		map.put("chars", spanned);
		return map;
	}

	public boolean hasImageSpans(CharSequence str) {
		if (null == str || str.length() == 0)
			return false;
		int len = str.length();
		Spanned span;

		for (int i = 0; i < len; i++) {
			CharSequence ch = str.subSequence(i, i + 1);
			if (!(ch instanceof Spanned)) {
				continue;
			}
			span = (Spanned) ch;
			// 取得span对象;
			ImageSpan[] spans = span.getSpans(0, span.length(),
					ImageSpan.class);
			// 不能保证非图形签名内容全都是字母。
			if (spans != null && spans.length > 0) {// 判断是否是签名
				// The parsed value is discarded; a non-numeric source makes this throw
				// NumberFormatException instead of returning true.
				Integer.valueOf(spans[0].getSource());
				return true;
			}
		}
		return false;
	}

	public CharSequence copyText(CharSequence str) {
		SpannableStringBuilder spanned = new SpannableStringBuilder();
		if (null == str || str.length() == 0)
			return spanned;

		int len = str.length();

		Spanned span;
		for (int i = 0; i < len; i++) {
			CharSequence ch = str.subSequence(i, i + 1);
			if (!(ch instanceof Spanned)) {
				continue;
			}
			span = (Spanned) ch;
			// 取得span对象;
			ImageSpan[] spans = span.getSpans(0, span.length(),
					ImageSpan.class);
			// 不能保证非图形签名内容全都是字母。
			if (spans != null && spans.length > 0) {// 判断是否是签名
				Integer.valueOf(spans[0].getSource());
			}

		}
		// The loop above only parses image sources, so once it completes, the result is the whole
		// input, spans included, appended into a new builder.
		spanned.append(str);

		return spanned;
	}

	/**
	 * 获取所有code
	 * 
	 * @return
	 */
	public static Set<String> getCodes() {
		// Returns the live key view of codeToId, so it reflects later changes to the map.
		return codeToId.keySet();
	}

	/**
	 * 获取全部code和id的mapping
	 * 
	 * @return
	 */
	public static Map<String, Integer> getCodeMap() {
		return codeToId;
	}
}
