package com.melvenia.app.view;

public class CustomListViewInScrollView {
}
