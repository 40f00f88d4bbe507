package com.brinevik.framwork.widget;

public class ScrollForeverTextView {
}
