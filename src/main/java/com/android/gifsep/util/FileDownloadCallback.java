/*
 * Tracks one download by its cache key. Progress counts go straight to the ProgressCallback. The
 * file-level override copies the header file recorded in PictureLibManager.downloads to that
 * entry's local path. The two closing overrides clear the key from both static maps of
 * PictureLibManager and then report success or failure with whatever was pending under it.
 */
package com.android.gifsep.util;

import cn.quaveza.download.FileUtils;

import java.io.File;

import net.tsz.afinal.f.a_2;

class FileDownloadCallback extends a_2<File> {
    /**
     * Key into both PictureLibManager.pending and PictureLibManager.downloads; every override that
     * touches those maps uses it.
     */
    private final String cacheKey;
    private final ProgressCallback listener;
    final PictureLibManager owner;

    FileDownloadCallback(PictureLibManager owner, ProgressCallback listener, String cacheKey) {
        this.owner = owner;
        this.listener = listener;
        this.cacheKey = cacheKey;
    }

    @Override
    public a_2<File> a(boolean isAddUA, int acceptCodeList) {
        // Ignores both arguments and always forwards true and 100 to the superclass version,
        // returning its result.
        return super.a(true, 100);
    }

    @Override
    public void a(long count, long current) {
        this.listener.onProgress(count, current);
    }

    // Copies the downloaded temporary file to its target path and removes the temporary file
    @Override
    public void a(File file) {
        // When no DownloadInfo is registered for this key, nothing is copied or deleted.
        PictureLibManager.DownloadInfo info = PictureLibManager.downloads.get(this.cacheKey);
        if (info != null) {
            try {
                File header = new File(info.header);
                FileUtils.copyFile(header, new File(info.localPath));
                // The header file is deleted only after copyFile returns; if the copy throws, the
                // stack trace is printed and the header file stays on disk.
                if (header.exists()) {
                    header.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void b(File file) {
        // remove returns null when nothing was pending, so onSuccess can receive null; both map
        // entries are gone before the listener runs.
        Object pendingItem = PictureLibManager.pending.remove(this.cacheKey);
        PictureLibManager.downloads.remove(this.cacheKey);
        this.listener.onSuccess(pendingItem);
    }

    @Override
    public void a(Throwable t, int errorNo, String strMsg) {
        // Same cleanup order as the success path, so the key is free again by the time onFailure
        // runs.
        Object pendingItem = PictureLibManager.pending.remove(this.cacheKey);
        PictureLibManager.downloads.remove(this.cacheKey);
        this.listener.onFailure(pendingItem);
    }
}
