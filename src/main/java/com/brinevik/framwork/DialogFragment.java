package com.brinevik.framwork;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

/** A support DialogFragment that can also be shown as a popup under an anchor view. */
public class DialogFragment extends android.support.v4.app.DialogFragment {

	protected View anchor;

	public void show(FragmentManager manager, String tag, View anchor) {
		// Kept for subclasses to place the popup. A plain show(manager, tag) leaves the field as
		// it was.
		this.anchor = anchor;
		show(manager, tag);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}
}
