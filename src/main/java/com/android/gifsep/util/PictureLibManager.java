/*
 * Downloads remote files to local paths and keeps one request per URL through static maps shared
 * by all callers. The three load methods differ only in where the URL comes from and which object
 * they store in pending and pass to onSuccess. Each returns early when the file is already on
 * disk; otherwise it passes a DownloadInfo to download. download records the request in downloads
 * and starts the transfer with a FileDownloadCallback built from this manager, the caller's
 * callback and the URL. The two private key builders turn query parameters into cache keys.
 */
package com.android.gifsep.util;

import android.content.Context;

import com.android.gifsep.jp.ImageItem;
import com.android.gifsep.data.PictureItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.d_2;

/**
 * 图库相关的管理，这个类主要包括文件下载，缓存等
 */

public class PictureLibManager {

    public static final String TYPE_HOT = "hot";
    public static final String TYPE_NEWEST = "newest";
    public static final String TYPE_RANK = "rank";
    public static final String TYPE_FIGURES = "figures";
    public static final String TYPE_IMAGES = "images";
    public static final String TYPE_CATEGORYS = "categorys";
    public static final int PAGE_SIZE = 12;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;

    private static final String LOG_TAG = "PictureLibManager";

    private static PictureLibManager instance = null;

    /**
     * Keyed by URL: pending holds the object each in-flight load will report, and downloads holds
     * the DownloadInfo of each started transfer.
     */
    public static Map<String, DownloadInfo> downloads = new HashMap<String, DownloadInfo>();
    public static Map<String, Object> pending = new HashMap<String, Object>();
    public static Map<String, Object> loaded = new HashMap<String, Object>();
    public static Map<String, Object> cache = new HashMap<String, Object>();
    public static Map<String, Object> reserved = new HashMap<String, Object>();

    private Context appContext;

    /**
     * Describes one transfer; download overwrites header with the app cache path, and every load
     * method sets priority to 5.
     */
    class DownloadInfo {
        public String header;
        public String url;
        public String localPath;
        public int priority;
    }

    private PictureLibManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Lazy singleton: the first caller's context is kept, and contexts passed later are ignored.
     */
    public synchronized static PictureLibManager getInstance(Context appContext) {
        if (instance == null) {
            instance = new PictureLibManager(appContext);
        }
        return instance;
    }

    public void loadFile(final String url, final String localPath, final ProgressCallback<Object> callback) {
        // A URL already pending makes this call return at once and never invoke its callback; only
        // the first caller's callback receives the result.
        if (!pending.containsKey(url)) {
            pending.put(url, url);
            // An existing file is reported synchronously with the local path as the result, and
            // the pending entry is cleared so the same URL can be loaded again.
            if (new File(localPath).exists()) {
                pending.remove(url);
                callback.onSuccess(localPath);
            } else {
                final DownloadInfo info = new DownloadInfo();
                info.url = url;
                info.localPath = localPath;
                info.priority = 5;
                download(info, callback);
            }
        }
    }

    public void loadItem(final PictureItem pictureItem, final String localPath, final ProgressCallback<Object> callback) {
        final String url = pictureItem.getUrl();
        if (!pending.containsKey(url)) {
            // Stores the item itself, so both the early return here and download's own existence
            // check report the PictureItem rather than a path.
            pending.put(url, pictureItem);
            if (new File(localPath).exists()) {
                pending.remove(url);
                callback.onSuccess(pictureItem);
            } else {
                final DownloadInfo info = new DownloadInfo();
                info.url = url;
                info.localPath = localPath;
                info.priority = 5;
                download(info, callback);
            }
        }
    }

    public void loadEntry(final ImageItem imageItem, final String localPath, final ProgressCallback<Object> callback) {
        final String url = imageItem.getAccessUrl();
        if (!pending.containsKey(url)) {
            // Same flow as loadItem, with the URL taken from getAccessUrl and the ImageItem as the
            // result.
            pending.put(url, imageItem);
            if (new File(localPath).exists()) {
                pending.remove(url);
                callback.onSuccess(imageItem);
            } else {
                final DownloadInfo info = new DownloadInfo();
                info.url = url;
                info.localPath = localPath;
                info.priority = 5;
                download(info, callback);
            }
        }
    }

    public void download(DownloadInfo info, final ProgressCallback<Object> callback) {
        if (info == null) {
            Logger.debug(LOG_TAG, "info is null");
            return;
        }

        d_2 httpUtils = new d_2();
        String url = info.url;
        // A second request for a URL already in downloads is dropped without any callback.
        DownloadInfo di = downloads.get(url);

        if (di != null) {
            Logger.debug(LOG_TAG, "URL:" + url + "下载请求已经存在");
            return;
        }

        info.header = StorageUtils.getCachePath(appContext);
        downloads.put(url, info);

        // 获取文件本地地址
        String localPath = info.localPath;
        if (url != null && localPath != null) {
            File file = new File(localPath);
            if (file.exists()) {
                // download is public and can be reached directly, so the disk is checked again
                // here. The object removed from pending becomes the success result and is null if
                // nothing was stored.
                Object data = pending.remove(url);
                downloads.remove(url);
                callback.onSuccess(data);
            } else {

                // The outcome reaches the caller only through FileDownloadCallback, which is given
                // this manager and the untrimmed URL, the same key used in pending and downloads.
                httpUtils.a(appContext, url.trim(),
                        info.header,
                        new FileDownloadCallback(this, callback, url)
                );
            }
        } else {
            Logger.debug(LOG_TAG, "url or local is null");
        }
    }

    /**
     * 构建最近作品key
     *
     * @param sort
     * @param page
     * @return
     */
    private String buildFiguresKey(String sort, String page) {
        // Blank parts become "0"; for example, sort "2" and an empty page give "figures_2_0".
        StringBuilder builder = new StringBuilder();
        builder.append("figures");
        if (sort != null && sort.trim().length() > 0) {
            builder.append("_").append(sort);
        } else {
            builder.append("_").append("0");
        }

        if (page != null && page.trim().length() > 0) {
            builder.append("_").append(page);
        } else {
            builder.append("_").append("0");
        }

        return builder.toString();
    }

    /**
     * 构建图片列表key
     *
     * @param vendor
     * @param isHot
     * @param imageType
     * @param catalog
     * @param page
     * @return
     */
    private String buildImagesKey(String vendor, String isHot, String imageType, String catalog, String page) {
        // Each blank part becomes "0", but the page is appended without a separator and omitted
        // when blank. For example, vendor "a", null isHot, type "2", catalog "" and page "3" give
        // "images_a_0_2_03".
        StringBuilder builder = new StringBuilder();

        builder.append("images");
        builder.append("_");
        if (vendor != null && vendor.trim().length() > 0) {
            builder.append(vendor);
        } else {
            builder.append("0");
        }

        builder.append("_");
        if (isHot != null && isHot.trim().length() > 0) {
            builder.append(isHot);
        } else {
            builder.append("0");
        }

        builder.append("_");
        if (imageType != null && imageType.trim().length() > 0) {
            builder.append(imageType);
        } else {
            builder.append("0");
        }

        builder.append("_");
        if (catalog != null && catalog.trim().length() > 0) {
            builder.append(catalog);
        } else {
            builder.append("0");
        }

        if (page != null && page.trim().length() > 0) {
            builder.append(page);
        }

        return builder.toString();
    }
}
