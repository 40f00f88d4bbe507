package com.brinevik.framwork;

public class FragmentAndActivityPagerAdapter {
}
