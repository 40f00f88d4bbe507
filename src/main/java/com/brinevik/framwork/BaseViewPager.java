package com.brinevik.framwork;

public class BaseViewPager {
}
