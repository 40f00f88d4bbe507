/*
 * Static helpers for decoding data: byte arrays to UTF-8 text or integers, literal string slicing
 * and splitting, XOR decryption with rolling keys from Keys, and base64 decoding.
 * ChapterDownloadTask uses decryptKeyB to unpack its header table.
 */
package com.android.zkyc.loader;

import com.android.zkyc.common.AppConfig;
import com.android.zkyc.util.Keys;
import com.android.zkyc.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class TextUtil {

	public static final int CODE_A = 100;
	public static final int CODE_B = 101;
	
	static boolean logEnabled = true;
	
	public static void trackEvent(int a, int b, int c, int d, int e, int f) {
	}
	
	public static void reset() {
		
	}
	
	public static boolean isValid(int selector, int code, int something) {
		return true;
	}
	
	public static void clear() {
		
	}
	
	private static Random random = new Random(System.currentTimeMillis());
	
	public static void log(String out) {
		if (logEnabled) {
			System.out.println(out);
		}
	}
	
	/**
	 * A length of 0 means the rest of the array from offset; any exception yields null.
	 */
	public static String bytesToString(byte[] bytes, int offset, int length) {
		String text = null;
		
		try {
			if (length == 0) {
				length = bytes.length - offset;
			}
			text = new String(bytes, offset, length, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return text;
	}
	
	/**
	 * Big-endian by default, so {0x01, 0x02} gives 258. With reverse it is little-endian, giving
	 * 513, and lengths up to 2 are held in a short, so {0x00, 0x80} gives -32768.
	 */
	public static int bytesToInt(byte[] bytes, int offset, int length, boolean reverse) {
		int integer = 0;
		short shortInteger = 0;	
		
		try {

			if (length == 0) {
				length = bytes.length - offset;
			}
			
			for (int i = 0; i < length; i++) {
				 if (reverse) {
					if (bytes != null) {
						if (length > 2) {
							integer |= (bytes[offset + length - 1 - i] & 0xFF) << (8 * (length - 1 - i));
						}else {							
							shortInteger |= (bytes[offset + length - 1 - i] & 0xFF) << (8 * (length - 1 - i));
						}
						
					}
				 } else {
					 integer |= (bytes[offset + i] & 0xFF) << (8 * (length - 1 - i)); 
				 }
			}
			
			if (shortInteger != 0) {
				return shortInteger;
			}
			
		} catch (Exception e) {
			Logger.logError(e);
		}

		return integer;
	}
	
	/**
	 * Text between the first leftMark and the next rightMark after it: ("a[b]c", "[", "]") gives
	 * "b"; null if either is missing.
	 */
	public static String substringBetween(String source, String leftMark, String rightMark) {
		if (!(source.indexOf(leftMark) != -1) || !(source.indexOf(rightMark, source.indexOf(leftMark) + leftMark.length()) != -1)) {
			return null;
		}
		
		return source.substring(source.indexOf(leftMark) + leftMark.length(), source.indexOf(rightMark, source.indexOf(leftMark) + leftMark.length()));
	}
	
	/**
	 * With faster the mark is dropped, otherwise kept: ("k=v", "=") gives "v" or "=v"; a missing
	 * mark returns source unchanged.
	 */
	public static String substringAfter(String source, String mark, boolean faster) {
		if (!(source.indexOf(mark) != -1)) {
			return source;
		}
		
		String result;
		
		if (faster) {
			result = source.substring(source.indexOf(mark) + mark.length());
		} else {
			result = source.substring(source.indexOf(mark));
		}
		
		return result;
	}
	
	public static String replaceAll(String source, String mark, String tag) {
		// Searches again from the start after each replacement, matching marks literally rather
		// than as a regex.
		while (source.indexOf(mark) != -1) {
			source = source.substring(0, source.indexOf(mark)) + tag + source.substring(source.indexOf(mark) + mark.length());
		}
		
		return source;
	}
	
	/**
	 * Empty pieces are kept and the last piece is always added: "a,,b" gives [a, , b] and "a,"
	 * gives [a, ].
	 */
	public static String[] splitString(String source, String token) {
		Vector<String> strings = new Vector<String>();
		
		while (source.indexOf(token) != -1) {
			strings.addElement(source.substring(0, source.indexOf(token)));
			source = substringAfter(source, token, true);
		}
		
		strings.addElement(source);
		
		if (strings.size() > 0) {
			String[] array = new String[strings.size()];
			
			for(int i = 0; i < strings.size(); i++) {
				array[i] = strings.elementAt(i);
			}
			
			return array;
		}
		else {
			return null;
		}
	}
	
	public static int[] currentDateParts() {
		int[] parts = new int[6];
		
		Calendar calendar = Calendar.getInstance();
		
		parts[0] = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added to give 1 to 12.
		parts[1] = calendar.get(Calendar.MONTH) + 1;
		parts[2] = calendar.get(Calendar.DAY_OF_MONTH);
		parts[3] = calendar.get(Calendar.HOUR_OF_DAY);
		parts[4] = calendar.get(Calendar.MINUTE);
		parts[5] = calendar.get(Calendar.SECOND);
		
		return parts;
	}

	public static int randomInt(int mod) {
		// The shift pair clears the sign bit, so the result lies in 0 to mod - 1 for positive mod;
		// mod 0 throws ArithmeticException.
		return (random.nextInt() << 1 >>> 1) % mod;
	}

	public static byte[] decrypt(byte[] data) {
		return decryptKeyA(data);
	}

	/**
	 * XORs in place with a key read at indices 0 to 127 in a cycle; AppConfig.useAltKey is read
	 * for each byte to pick the key. Returns null if an exception occurs.
	 */
	public static byte[] decryptKeyA(byte[] data) {
		try{
			int key_offset = 0;

			for (int i = 0; i < data.length; i++) {
				if (AppConfig.useAltKey) {
					data[i] = (byte)(data[i] ^ Keys.altKey[key_offset]);
				} else {
					data[i] = (byte)(data[i] ^ Keys.primaryKey[key_offset]);
				}

				key_offset++;

				if (key_offset > 127) {
					key_offset = 0;
				}
			}
			return data;
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Same rolling XOR as decryptKeyA but always with Keys.tableKey; the argument is changed and
	 * returned.
	 */
	public static byte[] decryptKeyB(byte[] data) {

		try{
			int key_offset = 0;

			for (int i = 0; i < data.length; i++) {
				data[i] = (byte)(data[i] ^ Keys.tableKey[key_offset]);

				key_offset++;

				if (key_offset > 127) {
					key_offset = 0;
				}
			}

			return data;
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * <p>
	 * Decodes a BASE64 encoded string.
	 * </p>
	 *
	 * @param value     A BASE64 encoded string.
	 * @return A byte array containing binary data.
	 */
	public static byte[] decodeBase64(String value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			decodeBase64To(value, bytes);
		} catch (IOException e) {
			// SHOULD NEVER HAPPEN
			throw new RuntimeException();
		}
		byte[] decoded = bytes.toByteArray();
		try {
			bytes.close();
		} catch (IOException e) {
			System.err.println("Error while decoding BASE64: " + e.toString());
		}
		return decoded;
	}

	private static void decodeBase64To(String base64, OutputStream out)
			throws IOException {
		int i = 0, len = base64.length();
		while (true) {
			// Whitespace and control characters are skipped only between groups; each group must
			// have all four characters or charAt throws.
			while (i < len && base64.charAt(i) <= ' ')
				i++;
			if (i == len)
				break;
			// Four characters make a 24-bit value that yields up to three bytes: "TWE=" gives tri
			// 5071104, written as 77 and 97. An '=' in the third or fourth place stops after one
			// or two bytes and ends decoding.
			int tri = (base64Value(base64.charAt(i)) << 18)
					+ (base64Value(base64.charAt(i + 1)) << 12)
					+ (base64Value(base64.charAt(i + 2)) << 6)
					+ (base64Value(base64.charAt(i + 3)));
			out.write((tri >> 16) & 255);
			if (base64.charAt(i + 2) == '=')
				break;
			out.write((tri >> 8) & 255);
			if (base64.charAt(i + 3) == '=')
				break;
			out.write(tri & 255);
			i += 4;
		}
	}

	/**
	 * Standard base64 alphabet; '=' counts as 0 so padding adds no bits, and any other character
	 * throws.
	 */
	private static int base64Value(char ch) {
		if (ch >= 'A' && ch <= 'Z')
			return ch - 'A';
		if (ch >= 'a' && ch <= 'z')
			return ch - 'a' + 26;
		if (ch >= '0' && ch <= '9')
			return ch - '0' + 26 + 26;
		switch (ch) {
			case '+': return 62;
			case '/': return 63;
			case '=': return 0;
		}
		throw new RuntimeException("unexpected code: " + ch);
	}
}
