package com.melvenia.common;

public class Constants {
}
