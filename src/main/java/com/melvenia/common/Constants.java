package com.melvenia.common;

/**
 * Shared static state: whatever wrote it last is what gets logged.
 */
public class Constants {
	/** The category query of the list last shown ("a=3&b=7"), for the behaviour log. */
	public static String sQueryConditionString = "";
}
