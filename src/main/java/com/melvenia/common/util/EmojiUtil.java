package com.melvenia.common.util;

public class EmojiUtil {
}
