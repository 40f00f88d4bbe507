package com.melvenia.business.purchase;

public interface IPurchaseCallback {
}
