package com.melvenia.android.view;

public class CustomerImageView {
}
