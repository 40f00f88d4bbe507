/*
 * Handles a click in a list dialog by taking the clicked row's "Name" value, passing it to the
 * activity, then dismissing the dialog.
 */
package com.nordalix.mybus.defines;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表对话框中某项被点击选择后的处理
 */
class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final BaseActivity activity;
    private final ArrayList list;
    private final MessageDialog dlg;

    DialogItemClickListener(BaseActivity activity, ArrayList list, MessageDialog dlg) {
        this.activity = activity;
        this.list = list;
        this.dlg = dlg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Position i indexes list directly, so each element must be a HashMap holding a "Name"
        // key.
        String value = ((HashMap) list.get(i)).get("Name").toString();
        activity.onDialogItemSelected(value);
        dlg.dismiss();
    }
}
