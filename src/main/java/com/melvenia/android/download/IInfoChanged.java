package com.melvenia.android.download;

public interface IInfoChanged {
}
