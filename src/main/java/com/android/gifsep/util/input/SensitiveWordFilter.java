/*
 * Checks text against a list of regular expressions loaded from the raw word resource, one pattern
 * per trimmed, non-empty line, and reports the first pattern that matches. The list is static and
 * is loaded by the first getInstance call that finds it empty.
 */
package com.android.gifsep.util.input;

import android.content.Context;

import com.android.gifsep.sdk.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 敏感词过滤类
 */
public class SensitiveWordFilter {

	private static SensitiveWordFilter instance = new SensitiveWordFilter();

	private static List<String> words = new ArrayList<String>();

	private SensitiveWordFilter() {
	};

	//首次调用时从raw/word读取敏感词库，每行一个正则
	public static SensitiveWordFilter getInstance(Context context) {
		// If the resource yields no usable lines, the list stays empty and the load is tried again
		// on each call.
		if (words == null || words.size() == 0) {
			InputStreamReader inputReader;
			try {
				inputReader = new InputStreamReader(context.getResources().openRawResource(R.raw.word));
				BufferedReader bufReader = new BufferedReader(inputReader);

				String line = "";
				while ((line = bufReader.readLine()) != null) {
					line = line.trim();
					if (line.length() >= 1) {
						words.add(line);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public String findMatchingWord(String strSrc) {
		if (strSrc == null || strSrc.trim().length() == 0) {
			return null;
		}
		for (String reg : words) {
			// Patterns are compiled again on every call and tried in file order; find accepts a
			// match anywhere in the text.
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(strSrc);
			if (matcher.find()) {
				return reg;
			}
		}
		return null;
	}
}
