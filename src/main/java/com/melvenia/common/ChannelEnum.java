package com.melvenia.common;

public enum ChannelEnum {
}
