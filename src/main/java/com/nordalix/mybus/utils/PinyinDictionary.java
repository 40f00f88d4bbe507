/*
 * Lazily loads a Properties table from a classpath asset and looks up readings for one character.
 * Keys are the character's code in upper-case hex; for example, char 0x4E2D gives key "4E2D".
 * lookup returns the parenthesised, comma-separated value split into an array, or null when there
 * is no entry.
 */
package com.nordalix.mybus.utils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class PinyinDictionary {
	private Properties dictionary = null;
	private static PinyinDictionary instance;

	private PinyinDictionary() {
		load();
	}

	public static String[] getPinyin(char word) {
		return getInstance().lookup(word);
	}

	/**
	 * Builds the single instance on first use, which loads the whole table.
	 */
	public static PinyinDictionary getInstance() {
		if (instance == null)
			instance = new PinyinDictionary();
		return instance;
	}

	private void load() {
		try {
			BufferedInputStream bufferedInputstream = new BufferedInputStream(
					PinyinDictionary.class
							.getResourceAsStream("/assets/unicode_to_simple_pinyin.txt"));
			dictionary = new Properties();
			dictionary.load(bufferedInputstream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String[] lookup(char word) {
		String entry = getEntry(word);
		String s[] = null;

		if (entry != null) {
			int start = entry.indexOf(Delimiters.OPEN_PAREN);
			int end = entry.lastIndexOf(Delimiters.CLOSE_PAREN);
			// Example: entry "(ab,cd)" gives start 0 and end 6, so substring(1, 6) is "ab,cd",
			// which splits to {"ab", "cd"}.
			String temp = entry.substring(start + Delimiters.OPEN_PAREN.length(), end);
			s = temp.split(Delimiters.COMMA);
		}
		return s;
	}

	private String getEntry(char alphabet) {
		// toHexString adds no leading zeros, so char 0x00E9 gives key "E9"; the table's keys must
		// follow that form.
		String s = Integer.toHexString(alphabet).toUpperCase();
		return dictionary.getProperty(s);
	}

	class Delimiters {
		static final String OPEN_PAREN = "(";
		static final String CLOSE_PAREN = ")";
		static final String COMMA = ",";
	}
}
