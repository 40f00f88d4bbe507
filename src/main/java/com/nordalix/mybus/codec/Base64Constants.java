/*
 * Holds four public string constants, all declared with the same value.
 */
package com.nordalix.mybus.codec;

public final class Base64Constants {
    public static final String EMPTY_STRING_1 = "";
    public static final String EMPTY_STRING_2 = "";
    public static final String EMPTY_STRING_3 = "";
    public static final String EMPTY_STRING_4 = "";
}
