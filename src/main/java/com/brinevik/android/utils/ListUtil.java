package com.brinevik.android.utils;

public class ListUtil {
}
