package com.melvenia.android.model.biz;

public class DownloadedBiz {
}
