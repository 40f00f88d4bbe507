/*
 * Static helpers: one shared progress dialog that showProgress replaces and dismissProgress
 * closes, conversion of degree values to integer micro-degrees, and the device model name.
 */
package com.nordalix.mybus.mapsearch;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

public class MapUtils
{
  private static ProgressDialog progressDialog;
  public static boolean enabled = true;

  public static void showProgress(Context context, CharSequence message)
  {
    // Only one dialog is tracked; an earlier one is dismissed before the new one is shown.
    dismissProgress();
    progressDialog  = new ProgressDialog(context);
    progressDialog .setMessage(message);
    progressDialog .setIndeterminate(false);
    progressDialog .setCancelable(false);
    progressDialog .show();
  }
  public static int parseMicroDegrees(String value)
  {
    return toMicroDegrees(Double.parseDouble(value));
  }

  public static int toMicroDegrees(double value)
  {
    // Multiplies by one million and truncates toward zero, so 119.5 gives 119500000; values beyond
    // about ±2147.48 clamp to the int limits.
    return (int)(1.0D * value * 1000.0D * 1000.0D);
  }

  public static String getDeviceModel()
  {
    return Build.MODEL;
  }

  public static void dismissProgress()
  {
	  try{
		  if (progressDialog  != null)
		  {
			  progressDialog .dismiss();
			  progressDialog  = null;
		  }
	  }
	  catch(Exception e){
		  e.printStackTrace();
	  }
  }
}
