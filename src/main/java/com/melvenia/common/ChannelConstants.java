package com.melvenia.common;

public class ChannelConstants {
}
