package com.brinevik.framwork.widget.banner;

public class LineIndicator {
}
