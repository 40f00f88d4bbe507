package com.melvenia.android.cache;

public class CacheHelp {
}
