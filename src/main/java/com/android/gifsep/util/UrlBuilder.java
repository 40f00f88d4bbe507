/*
 * Builds CDN URLs for images, GIFs and fonts from base addresses held in static fields. It also
 * pulls category ids out of query strings and assembles single-quoted JSON-like request strings
 * from material ids and frame entries.
 */
package com.android.gifsep.util;

import com.android.gifsep.api.KeyProvider;
import com.android.gifsep.data.FrameHolder;
import com.android.gifsep.data.ImageDataItem;

import java.util.List;

public class UrlBuilder {
    /** 图片CDN地址（可由启动参数或测试改写） */
    public static String cdnUrl = System.getProperty("gifsep.cdnUrl", "http://wap.cdn.example");
    /** 字体CDN地址 */
    public static String fontCdnUrl = System.getProperty("gifsep.fontCdnUrl", "http://cdn.example");
    public static final String SHARE_URL = "http://203.0.113.10:10101/client/client/share?parameters=";

    public static String getThumbnailUrl(String thumbUrl) {
        // Example: thumbUrl "42" gives cdnUrl +
        // "/images/caiman/sign/original_image/42/150188.jpg".
        return cdnUrl + "/images/caiman/sign/original_image/" + thumbUrl + "/150188.jpg";
    }

    public static String getGifUrl(String gifUrl) {
        return cdnUrl + "/images/caiman/sign/original_image/" + gifUrl + "/300376.gif";
    }

    public static String getGifUrlForImage(ImageDataItem item) {
        return cdnUrl + "/images/caiman/sign/original_image/" + item.getImageMojiImgId() + "/300376.gif";
    }

    public static String getOriginalGifUrl(String gifUrl) {
        // Produces the same URL as getGifUrl for the same argument.
        return cdnUrl + "/images/caiman/sign/original_image/" + gifUrl + "/300376.gif";
    }

    public static String getLocalFilePath(String id) {
        return KeyProvider.getBasePath() + id;
    }

    public static String getFontUrl(String localPath) {
        return fontCdnUrl + "/images/caiman/sign/font/" + localPath;
    }

    public static String extractCategoryId(String url) {
        // Returns everything after the first "categoryId=", including any later parameters.
        // Example: "a?categoryId=7&x=1" gives "7&x=1".
        return url.substring(url.indexOf("categoryId=") + "categoryId=".length());
    }

    public static String extractCategoryIdArr(String url) {
        return url.substring(url.indexOf("categoryIdArr=") + "categoryIdArr=".length());
    }

    public static String buildContentJson(String materials, List<FrameHolder> items) {
        StringBuffer result = new StringBuffer();
        // materials is inserted without quotes, so the caller supplies it already formatted.
        result.append("{'materialId':" + materials + ",'content':[");
        for (FrameHolder item : items) {
            if (item != null) {
                // Only the title is escaped; the other fields are inserted as they are.
                result.append("{'text':'" + escapeQuoted(item.getTitle()) + "',").append("'color':'" + item.getSubtitle() + "',").append("'style':'" + item.getTag() + "',").append("'family':'" + item.getLinkUrl() + "',").append("'size':'" + item.getWeight() + "',").append("'sort':'" + item.getPriority() + "'");
            } else {
                // A null entry becomes an empty object. Example: [null] with materials "5" gives
                // {'materialId':5,'content':[{}]}.
                result.append("{");
            }
            result.append("},");
        }
        // Removes the comma after the last object before closing the array.
        result.deleteCharAt(result.length() - 1).append("]}");
        return result.toString();
    }

    /** Escapes backslashes and single quotes for a value inside single quotes. */
    public static String escapeQuoted(String s) {
        if (s == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. Example: it's becomes it\'s.
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    public static String buildMaterialIdJson(String materialId) {
        return "{'materialId':" + materialId + "}";
    }

}
