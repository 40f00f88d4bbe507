package com.melvenia.android.controller.intent;

public class IntentProcessor {
}
