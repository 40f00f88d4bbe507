package com.melvenia.android.view;

public class CopyAndPasteEmojiEditText {
}
