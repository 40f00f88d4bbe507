/*
 * Merge callback that does nothing when the merge starts. When a merge succeeds, it passes the
 * resulting file path to showGifFile; a failed merge is ignored.
 */
package com.android.gifsep;

import com.android.gifsep.gifmerge.GifMergeCallback;

class MergeResultListener implements GifMergeCallback {
    final MMSEditorActivity activity;

    MergeResultListener(MMSEditorActivity mmseditoractivity) {
        activity = mmseditoractivity;
    }

    @Override
    public void onMergeStart() {

    }

    @Override
    public void onMergeComplete(Boolean success, String path) {
        if (success) {
            activity.showGifFile(path);
        }
    }
}
