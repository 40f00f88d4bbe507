package com.melvenia.loginlib.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The login library's dialog base: a title, the caller's content and a button row, built in code
 * (the library ships no dialog layout of its own).
 */
public class CustomDialog extends Dialog {

	/** A click on one of the dialog's buttons; which is DialogInterface.BUTTON_NEGATIVE or _POSITIVE. */
	public interface OnDialogButtonClick {
		void onClick(DialogInterface dialog, View view, int which);
	}

	private final LinearLayout mRoot;
	private final TextView mTitle;
	private final FrameLayout mContent;
	private final LinearLayout mButtons;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mRoot.setBackgroundColor(0xFFFFFFFF);
		mTitle = new TextView(context);
		mTitle.setTextColor(0xFF333333);
		mTitle.setPadding(24, 24, 24, 12);
		mTitle.setVisibility(View.GONE);
		mContent = new FrameLayout(context);
		mButtons = new LinearLayout(context);
		mRoot.addView(mTitle);
		mRoot.addView(mContent);
		mRoot.addView(mButtons);
		super.setContentView(mRoot);
	}

	public CustomDialog setTitle(String title) {
		mTitle.setText(title);
		mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		return this;
	}

	@Override
	public void setContentView(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}

	public CustomDialog setNegativeButton(CharSequence text, OnDialogButtonClick listener) {
		return addButton(text, listener, DialogInterface.BUTTON_NEGATIVE);
	}

	public CustomDialog setPositiveButton(CharSequence text, OnDialogButtonClick listener) {
		return addButton(text, listener, DialogInterface.BUTTON_POSITIVE);
	}

	private CustomDialog addButton(CharSequence text, final OnDialogButtonClick listener, final int which) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(CustomDialog.this, v, which);
				}
			}
		});
		mButtons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		return this;
	}

	public void setLayout(int width, int height) {
		getWindow().setLayout(width, height);
	}
}
