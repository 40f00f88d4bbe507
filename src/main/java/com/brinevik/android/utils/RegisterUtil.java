package com.brinevik.android.utils;

public class RegisterUtil {
}
