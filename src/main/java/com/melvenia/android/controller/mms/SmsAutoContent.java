package com.melvenia.android.controller.mms;

public class SmsAutoContent {
}
