/*
 * Retries one note's recharge when its button is clicked. It shows a progress dialog on the
 * adapter's activity, then calls rechargeCard with the order id and amount of the note at the
 * stored position.
 */
package com.nordalix.mybus.ecard;

import android.view.View;

import com.nordalix.mybusfj.R;

class RetryClickListener implements View.OnClickListener {

    final JxFailNoteActivity.FailNoteAdapter activity;
    private final int position;

    RetryClickListener(JxFailNoteActivity.FailNoteAdapter activity, int position) {
        this.activity = activity;
        // position is fixed at construction, so it must still index the intended entry of the
        // static failNotes list when the click happens.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.activity.showProgressDialog(false,
                activity.activity.getResources().getString(R.string.is_reading_data));
        activity.activity.rechargeCard(
                JxFailNoteActivity.failNotes.get(position).getOrderId(),
                JxFailNoteActivity.failNotes.get(position).getAmount());
    }
}
