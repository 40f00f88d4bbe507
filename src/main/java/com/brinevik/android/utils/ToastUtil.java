/*
 * Shows text or icon toasts through the application context from HdmManager, keeping the last one
 * in a static field so each new toast cancels the one before. Every toast sits bottom-centre,
 * raised by yoffset, which init sets to a fifth of the screen height; before init it is 0. String
 * variants skip text that StringHelp.isNotEmpty rejects and the literal "cancel". The timed
 * variant passes a millisecond length to ToastDurationTimer.
 */
package com.brinevik.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;

public class ToastUtil {

	public static final String TAG = "ToastExpander";

	private static Toast sToast;

	private static int yoffset;

	public static void init(Context context) {
		// Example: a 1920-pixel-high screen gives 1920 * 0.2 = 384, so toasts sit 384 px above the
		// bottom.
		yoffset = (int) (Utils.getScreenHeight(context) * 0.2f);
	}

	public static void displayToast(int res) {
		if (null != sToast) {
			sToast.cancel();
		}
		// Any exception here, such as an unknown resource id, is swallowed and no new toast shows.
		try {
			sToast = Toast.makeText(HdmManager.getInstance().getApplicationContext(), res, Toast.LENGTH_SHORT);
			sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yoffset);
			sToast.show();
		} catch (Exception e) {
		}
	}

	public static void displayToastLong(int res) {
		if (null != sToast) {
			sToast.cancel();
		}
		try {
			sToast = Toast.makeText(HdmManager.getInstance().getApplicationContext(), res, Toast.LENGTH_LONG);
			sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yoffset);
			sToast.show();
		} catch (Exception e) {
		}
	}

	public static void displayToast(String str) {
		if (null != sToast) {
			sToast.cancel();
		}
		// The string overloads have no try block, so errors from makeText reach the caller.
		if (StringHelp.isNotEmpty(str) && !"cancel".equals(str)) {
			sToast = Toast.makeText(HdmManager.getInstance().getApplicationContext(), str, Toast.LENGTH_SHORT);
			sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yoffset);
			sToast.show();
		}
	}
	
	public static void displayToastLong(String str) {
		if (null != sToast) {
			sToast.cancel();
		}
		if (StringHelp.isNotEmpty(str) && !"cancel".equals(str)) {
			sToast = Toast.makeText(HdmManager.getInstance().getApplicationContext(), str, Toast.LENGTH_LONG);
			sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yoffset);
			sToast.show();
		}
	}
	
	public static void displayToast(String str, int showTime) {
		if (null != sToast) {
			sToast.cancel();
		}
		if (StringHelp.isNotEmpty(str) && !"cancel".equals(str)) {
			sToast = Toast.makeText(HdmManager.getInstance().getApplicationContext(), str, Toast.LENGTH_SHORT);
			sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yoffset);
			// showTime is in seconds
			showFor(sToast, showTime*1000);
		}
	}
	
	public static void showFor(Toast toast, long milliSecond)
    {
        // The duration is forced to short; how long the toast really stays depends on
        // ToastDurationTimer.
        toast.setDuration(Toast.LENGTH_SHORT);
        ToastDurationTimer timer = new ToastDurationTimer(milliSecond, toast);
        timer.start();
    }
	
	
	public static void showToastWithIcon(int drawble, String tip){
		if (null != sToast) {
			sToast.cancel();
		}
		// Builds the toast from an inflated view instead of makeText, so the icon can be shown.
		Toast mIconToast = new Toast(HdmManager.getAppcationContext());
		LayoutInflater mInflate = (LayoutInflater)HdmManager.getAppcationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView mIconText = (TextView)mInflate.inflate(R.layout.toast_icontext, null);
		// The drawable goes to the left of the text; the three zeros leave the other sides empty.
		mIconText.setCompoundDrawablesWithIntrinsicBounds(drawble, 0, 0, 0);
		mIconText.setText(tip);
		mIconToast.setView(mIconText);
		mIconToast.setDuration(Toast.LENGTH_SHORT);
		mIconToast.show();
		mIconToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yoffset);
		// Stored so the next display call cancels this icon toast too.
		sToast = mIconToast;
	}
}
