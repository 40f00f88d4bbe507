/*
 * Catches uncaught exceptions for the whole process and turns each stack trace into a JSON crash
 * record carrying an MD5 hash, a date and a time. The record is stored through AgentDatabase, and
 * the exception is then passed on to the default handler that was installed before. Later,
 * notifyCachedError takes the newest crash that has not yet been shown and hands its id and text
 * to the ErrorListener. Constructing the object is what installs it as the handler.
 */
package com.zenvira.android;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.zenvira.android.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  private Context context;
  private Thread.UncaughtExceptionHandler defaultHandler;
  private ErrorListener listener;

  /**
   * Saves the previous default handler before replacing it, so that uncaughtException can chain to
   * it. The application context is kept rather than the context passed in.
   */
  public CrashHandler(Context context, ErrorListener errorListener)
  {
    this.context = context.getApplicationContext();
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
    this.listener = errorListener;
  }

  /**
   * Returns the MD5 digest as hex: each of the 16 digest bytes becomes two table characters, high
   * nibble first. For example, byte 0x3C gives table[3] then table[12]. It returns null if MD5
   * cannot be computed.
   */
  private static String md5Hex(byte[] data)
  {
    String result = null;
    char[] hexDigits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
    char[] hexChars;
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(data);
      byte[] hash = digest.digest();
      hexChars = new char[32];
      int pos = 0;
      for (int i = 0; i < 16; i++)
      {
        byte b = hash[i];
        int next = pos + 1;
        // The unsigned shift runs before the mask, and the mask keeps the index in 0..15 even for
        // a negative byte.
        hexChars[pos] = hexDigits[(0xF & b >>> 4)];
        pos = next + 1;
        hexChars[next] = hexDigits[(b & 0xF)];
      }
      return new String(hexChars);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      result = null;
    }
    return result;
  }

  /**
   * Hashes the trace as UTF-8 and stores a crash object with type, context, hash, date and time.
   * The insert leaves send_state at ToShow.
   */
  private void reportError(String error)
  {
	    Logger.debug("MobileAgent", "error = "+error);
    String hash = null;
    try
    {
      hash = md5Hex(error.getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException encodingException)
    {
      Logger.error("MobileAgent", "计算md5哈希值出现异常");
      return;
    }
    JSONObject crash = new JSONObject();
    try
    {
      crash.put("type", "error");
      crash.put("context", error);
      crash.put("hash", hash);
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date now = new Date();
      String dateTime = dateFormat.format(now);
      // Splitting on the single space separates the yyyy-MM-dd half of the formatted timestamp
      // from the HH:mm:ss half.
      String date = dateTime.split(" ")[0];
      String time = dateTime.split(" ")[1];
      crash.put("date", date);
      crash.put("time", time);
      AgentDatabase.getInstance(this.context).insertCrash(crash);
    }
    catch (JSONException jsonException)
    {
      jsonException.printStackTrace();
    }
  }

  /**
   * Takes the newest ToShow crash, which popLatestCrash marks UserNotDecide, and reports its id
   * and text to the listener. Any parse failure is only logged.
   */
  final void notifyCachedError()
  {
    AgentDatabase agentDatabase = AgentDatabase.getInstance(this.context);
    String[] crashRecord = agentDatabase.popLatestCrash();
    if (crashRecord == null)
    {
      return;
    }
    try
    {
        int crashId = Integer.valueOf(crashRecord[0]);
        String jsonString = crashRecord[1];
        JSONObject crashJson = new JSONObject(jsonString);
        String errorText = crashJson.getString("context");
        if ((this.listener != null) && (errorText != null))
        {
            this.listener.onErrorDetected(crashId, errorText);
        }
    }
    catch (Exception exception)
    {
      Logger.error("MobileAgent", "get error log cause exception: " + exception.toString());
    }
  }

  /**
   * Stores the trace only when a context is present. In every case it then calls the previous
   * handler, if there was one, so that handler still sees each exception.
   */
  public final void uncaughtException(Thread thread, Throwable throwable)
  {
    if (throwable == null)
    {
      Logger.error("MobileAgent", "Exception is null in handleException");
    }
    else if (this.context != null)
    {
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      throwable.printStackTrace(printWriter);
      for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause())
      {
        cause.printStackTrace(printWriter);
      }
      String stackTrace = stringWriter.toString();
      printWriter.close();
      reportError(stackTrace);
    }
    else
    {
      Logger.error("MobileAgent", "context is null in handleException");
    }
    if (this.defaultHandler != null)
    {
      this.defaultHandler.uncaughtException(thread, throwable);
    }
  }
}
