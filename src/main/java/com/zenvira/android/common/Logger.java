/*
 * Wraps android.util.Log so that a message is written only after StatsApi reports it is
 * initialized. It must also pass the level check: debug is 2, info 3, warn 4 and error 5, and each
 * is compared with minLevel.
 */
package com.zenvira.android.common;

import android.util.Log;

import com.zenvira.android.StatsApi;

public final class Logger {

  /**
   * With the default of 4 only warn and error pass; setting it to 2 also lets debug and info
   * through.
   */
  public static int minLevel = 4;

  public static void debug(String tag, String msg) {
    if(StatsApi.isInitialized() && isLoggable(2)) {
     Log.d(tag, msg);
    }
  }

  public static void info(String tag, String msg) {
    if(StatsApi.isInitialized() && isLoggable(3)) {
     Log.i(tag, msg);
    }
  }

  private static boolean isLoggable(int level) {
    return level >= minLevel;
  }

  public static void warn(String tag, String msg) {
    if(StatsApi.isInitialized() && isLoggable(4)) {
      Log.w(tag, msg);
    }
  }

  public static void error(String tag, String msg) {
    if(StatsApi.isInitialized() && isLoggable(5)) {
      Log.e(tag, msg);    
    }
  }



}
