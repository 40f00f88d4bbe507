package com.melvenia.app.iface;

public interface IPopupDataCallBack {
}
