/*
 * Shows a single-choice AlertDialog that preselects item 0 and passes the result to a TextView.
 * The result travels through the checked array shared by SingleChoiceListener and
 * ChoiceConfirmListener.
 */
package com.nordalix.mybus.custombus;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.nordalix.mybus.R;

public class SingleChoiceDialog {

	private static AlertDialog.Builder b;

	public static void show(Context c, String title, final String[] items, final TextView tv) {
		b = new AlertDialog.Builder(c);
		b.setIcon(R.drawable.ic_launcher);
		b.setTitle(title);
		final boolean checked[] = new boolean[items.length];
		// Mirrors the preselected index 0, so confirming without a tap still writes the first
		// item. items must therefore hold at least one entry.
		checked[0] = true;
		b.setSingleChoiceItems(items, 0, new SingleChoiceListener(checked));
		b.setPositiveButton("确定", new ChoiceConfirmListener(checked, items, tv));
		b.setNegativeButton("取消", new CancelListener());
		b.show();
	}
}
