/*
 * Shows a multi-choice AlertDialog whose checked array starts all false. MultiChoiceListener
 * records each toggle in that array and MultiChoiceConfirmListener reads it when the positive
 * button is pressed. The negative button drops the choices.
 */
package com.nordalix.mybus.custombus;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

public class MultiChoiceDialog {

	private static AlertDialog.Builder b;

	public static void show(Context c, String title, String[] items, final TextView tv) {

		b = new AlertDialog.Builder(c);
		b.setTitle(title);
		
		final boolean checked[] = new boolean[items.length];

		b.setMultiChoiceItems(items, checked, new MultiChoiceListener(checked));
		b.setPositiveButton("确定", new MultiChoiceConfirmListener(tv, checked, items));
		b.setNegativeButton("取消", new IgnoreClickListener());
		b.show();
	}
}
