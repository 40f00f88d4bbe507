/*
 * Keeps one static Dialog shared by all show methods, created lazily with the ContentOverlay
 * style, and swaps its content view to a loading or deleting layout each time one is shown. Each
 * show method picks a context: the argument, the current activity from HdmManager, or the
 * argument's root context when that is an Activity. If the chosen context is null the method does
 * nothing; otherwise it sets cancelability, inflates the layout and shows it. If show throws, the
 * dialog is dismissed and the field cleared, so the next call builds a fresh one;
 * dismissProgressDialog clears it the same way after dismissing.
 */
package com.brinevik.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.sdk.HdmManager;

public class ProgressDialogHelp {

	/**
	 * Null until the first show, and again after a failed show or a dismissProgressDialog, which
	 * makes createDialogIfNeed build a new one.
	 */
	private static Dialog mProgressDialog = null;

	/**
	 * An existing dialog is reused, so the context passed here only matters on the first call
	 * after the field is null.
	 */
	private static void createDialogIfNeed(Context context) {
		if (mProgressDialog == null) {
			mProgressDialog = new Dialog(context, R.style.ContentOverlay);
			// The listener is attached once per instance, when the dialog is created.
			mProgressDialog.setOnDismissListener(new DismissListener());
		}
	}

	/**
	 * Shows a cancelable progress dialog; the given message is sent when it is canceled.
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showProgressDialog2(Context context, Message msg) {
		if (context != null) {
			createDialogIfNeed(context);
			// Cancelable, so a user cancel delivers the message set below.
			mProgressDialog.setCancelable(true);
			// A fresh view is inflated on every call and replaces whatever content the shared
			// dialog held before.
			View root = LinearLayout.inflate(context, R.layout.dialog_loading, null);
			mProgressDialog.setContentView(root);
			mProgressDialog.setCancelMessage(msg);
			// If show throws, the catch dismisses and drops the instance so the next call creates
			// a new dialog.
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				e.printStackTrace();
			}

		}
	}

	public static void showProgressDialogWithCustomString(Context context, String string) {
		if (context != null) {
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(false);
			View root = LinearLayout.inflate(context, R.layout.dialog_loading, null);
			// The layout must hold wait_img as a TextView, or the cast fails; the caller's text
			// replaces its content.
			TextView textView = (TextView) root.findViewById(R.id.wait_img);
			textView.setText(string);
			mProgressDialog.setContentView(root);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				e.printStackTrace();
			}

		}
	}

	public static void showProgressDialogWithCustomStringAndIsCancel(Context context, String string, boolean iscancel) {
		if (context != null) {
			createDialogIfNeed(context);
			// Unlike the two methods above, the caller decides whether back or outside touches may
			// cancel.
			mProgressDialog.setCancelable(iscancel);
			View root = LinearLayout.inflate(context, R.layout.dialog_loading, null);
			TextView textView = (TextView) root.findViewById(R.id.wait_img);
			textView.setText(string);
			mProgressDialog.setContentView(root);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				e.printStackTrace();
			}

		}
	}

	public static void showProgressDialogWithContext(Context context) {
		if (context != null) {
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(false);
			View root = LinearLayout.inflate(context, R.layout.dialog_loading, null);
			mProgressDialog.setContentView(root);

			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				e.printStackTrace();
			}

		}
	}

	/**
	 * Shows the dialog on the current activity; the given context is not used.
	 */
	public static void showProgressDialog(Context context1) {
		Context context = HdmManager.getCurrentActivityContext();

		if (context != null) {
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(false);
			View root = LinearLayout.inflate(context, R.layout.dialog_loading, null);
			mProgressDialog.setContentView(root);

			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				e.printStackTrace();
			}

		}
	}

	public static void showProgressDialog(Context context, boolean iscancelable) {
		Context context1;
		// An Activity root is used directly; any other result falls back to the current activity
		// from HdmManager.
		Context ctx = AppUtil.getRootContext(context);
		if (ctx instanceof Activity) {
			context1 = ctx;
		} else {
			context1 = HdmManager.getCurrentActivityContext();
		}
		if (context1 != null) {
			createDialogIfNeed(context1);
			mProgressDialog.setCancelable(iscancelable);
			View root = LinearLayout.inflate(context1, R.layout.dialog_loading, null);
			mProgressDialog.setContentView(root);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				e.printStackTrace();
			}

		}
	}

	public static void showDelProgressDialog(Context context2) {
		Context context = HdmManager.getCurrentActivityContext();
		if (context != null) {
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(false);
			// Uses the dialog_deling layout instead of dialog_loading; the argument is ignored in
			// favour of the current activity.
			View root = RelativeLayout.inflate(context, R.layout.dialog_deling, null);
			mProgressDialog.setContentView(root);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				e.printStackTrace();
			}

		}
	}
	
	public static void showDelProgressDialogWithNoWord(Context context2) {
		Context context = HdmManager.getCurrentActivityContext();
		if (context != null) {
			createDialogIfNeed(context);
			mProgressDialog.setCancelable(false);
			View root = RelativeLayout.inflate(context, R.layout.dialog_deling, null);
			TextView textView = (TextView) root.findViewById(R.id.wait_img);
			// Hides the wait_img view so the deleting layout shows without its text.
			textView.setVisibility(View.GONE);
			mProgressDialog.setContentView(root);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
				e.printStackTrace();
			}

		}
	}

	public static void dismissProgressDialog() {
		try {
			// Only a showing dialog is dismissed and cleared; a created but hidden one stays in
			// the field and is reused by the next show.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
