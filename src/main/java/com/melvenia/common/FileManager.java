package com.melvenia.common;

public class FileManager {
}
