package com.nordalix.mybus.defines;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

/**
 * The app's wait dialog: a spinner beside the message, with optional buttons.
 */
public class CustomDialog extends Dialog {

	/**
	 * requestWindowFeature must come before setContentView, which create calls later.
	 */
	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Nothing is built until create or show, and each of those calls makes a new dialog.
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			return setTitle(context.getString(title));
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			return setMessage(context.getString(message));
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(text), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(text), listener);
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * A null text hides the button. Each click runs the listener, if one is set, and then
		 * always dismisses, so a listener cannot keep the dialog open.
		 */
		private void bind(final CustomDialog dialog, Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null)
						listener.onClick(dialog, which);
					dialog.dismiss();
				}
			});
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			View layout = View.inflate(context, R.layout.custom_dialog, null);
			TextView titleView = (TextView) layout.findViewById(R.id.cd_title);
			// An empty title hides the title view, just as null does.
			if (title == null || title.equals(""))
				titleView.setVisibility(View.GONE);
			else
				titleView.setText(title);
			((TextView) layout.findViewById(R.id.cd_message)).setText(message == null ? "" : message);
			// The spinner shows only when there are no buttons, which makes a plain wait dialog;
			// any button hides it.
			boolean hasButtons = positiveText != null || negativeText != null;
			layout.findViewById(R.id.cd_progress).setVisibility(hasButtons ? View.GONE : View.VISIBLE);
			bind(dialog, (Button) layout.findViewById(R.id.cd_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) layout.findViewById(R.id.cd_negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			// cancelable defaults to true, so Back closes the dialog unless setCancelable(false)
			// was called.
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			return dialog;
		}

		public CustomDialog show() {
			CustomDialog d = create();
			d.show();
			return d;
		}
	}
}
