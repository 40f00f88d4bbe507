package com.brinevik.android.help;

public class ShareHelp {
}
