/*
 * Holds process-wide settings as public static fields that other classes read and change directly.
 */
package com.android.zkyc.common;

public class AppConfig {

    /**
     * TaskExecutor sizes its fixed pool with this, so the default 1 runs tasks one at a time.
     */
    public static byte headerOffset = 1;

    /**
     * Trimming starts only when the cache folder holds more entries than this.
     */
    public static byte maxCacheFiles = 5;

    public static int bufferSize = 100;

    public static boolean cacheEnabled = true;

    public static float scaleFactor = 1.8f;

    public static boolean verbose = false;

    public static boolean debugMode;

    public static String baseUrl;

    public static boolean showWatermark = true;

    public static boolean useHttps;

    public static boolean forceReload;

    public static String userAgent;

    public static boolean useAltKey;

    public static boolean rawOutput;

    public static boolean xorEnabled = true;

    public static boolean nightMode;
    /** The opus and chapter being read (the cache folder is named after them). */
    public static String opusId;
    public static String contentId;
}
