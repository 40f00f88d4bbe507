package com.nordalix.mybus.defines;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

/**
 * The app's message dialog: title, message (or a custom view) and up to two buttons. Each button
 * calls its listener and then closes the dialog (PositiveButtonListener, NegativeButtonListener).
 */
public class MessageDialog extends Dialog {

	/**
	 * The title bar is dropped here, before create calls setContentView, as Android requires.
	 */
	public MessageDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private boolean messageCentered = true;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private boolean cancelable = true;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		/**
		 * This is the dialog from the latest create. dismiss acts on it, and a second create
		 * replaces it.
		 */
		MessageDialog dialog;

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

		public Builder setMessageCentered(boolean centered) {
			this.messageCentered = centered;
			return this;
		}

		public Builder setView(View view) {
			this.contentView = view;
			return this;
		}

		/**
		 * This is the same as setView.
		 */
		public Builder withCustomView(View view) {
			return setView(view);
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(text), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(text), listener);
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public MessageDialog create() {
			dialog = new MessageDialog(context);
			View layout = View.inflate(context, R.layout.message_dialog, null);
			TextView titleView = (TextView) layout.findViewById(R.id.md_title);
			if (title == null || title.equals(""))
				titleView.setVisibility(View.GONE);
			else
				titleView.setText(title);
			TextView messageView = (TextView) layout.findViewById(R.id.md_message);
			// Unlike the wait dialog, a null message hides the text, while an empty string still
			// shows an empty line.
			if (message == null)
				messageView.setVisibility(View.GONE);
			else {
				messageView.setText(message);
				// messageCentered defaults to true; false aligns the text left.
				messageView.setGravity(messageCentered ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
			}
			if (contentView != null) {
				// A view that still has a parent is detached first, because addView throws for a
				// child that already has one. This lets one view go through several create calls.
				if (contentView.getParent() instanceof ViewGroup)
					((ViewGroup) contentView.getParent()).removeView(contentView);
				((FrameLayout) layout.findViewById(R.id.md_content)).addView(contentView);
			}
			Button positive = (Button) layout.findViewById(R.id.md_positive);
			if (positiveText == null)
				positive.setVisibility(View.GONE);
			else {
				positive.setText(positiveText);
				// The listener gets the builder, which holds the click listener and the dialog it
				// closes.
				positive.setOnClickListener(new PositiveButtonListener(this));
			}
			Button negative = (Button) layout.findViewById(R.id.md_negative);
			if (negativeText == null)
				negative.setVisibility(View.GONE);
			else {
				negative.setText(negativeText);
				negative.setOnClickListener(new NegativeButtonListener(this));
			}
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			return dialog;
		}

		public MessageDialog show() {
			MessageDialog d = create();
			d.show();
			return d;
		}

		/** Creates and shows the dialog, keeping the builder so the caller can dismiss it later. */
		public Builder showDialog() {
			show();
			return this;
		}

		/**
		 * This does nothing before create or once the dialog is no longer showing.
		 */
		public void dismiss() {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
	}
}
