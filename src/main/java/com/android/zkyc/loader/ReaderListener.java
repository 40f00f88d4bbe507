/*
 * Callback contract for the reader: index-range queries, a center tap, a volume count, and chapter
 * moves.
 */
package com.android.zkyc.loader;

public interface ReaderListener {

    public void queryData(int startIndex, int endIndex);

    public void onTouchCenter();

    public void onAnalySuccess(int volumeCount);

    public void onUpChapter();

    public void onDownChapter();

}
