/*
 * Background job that deletes temporary downloaded image files through CacheDel.
 */
package com.brinevik.android.help;

import com.melvenia.common.CacheDel;

/**
 * 清除下载图片文件线程
 * 
 */
class ImageCacheCleanRunnable implements Runnable {

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        CacheDel.delImageTemp();
    }
}
