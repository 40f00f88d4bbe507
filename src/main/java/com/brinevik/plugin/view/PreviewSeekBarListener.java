/*
 * Drives page seeking. While the bar is dragged, the page label and preview image follow it; on
 * release, the chosen page is committed.
 */
package com.brinevik.plugin.view;

import android.widget.SeekBar;

import com.android.zkyc.util.AppSession;

class PreviewSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final ComicPlayerView player;
	
	PreviewSeekBarListener(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		// mCurrent is set before message 11113 is sent, and the same progress is stored as the
		// session's current page.
		player.mCurrent = player.mPreviewSeekBar.getProgress();
		player.sendHandleMessage(player.viewHandle, 11113, player.mPreviewSeekBar.getProgress());
        AppSession.getInstance().setCurrentPage(player.mPreviewSeekBar.getProgress());
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        player.mPageNumberTextView.setText(player.getPageNumber(arg1));
        player.mPreviewSeekBar.setPreviewImageView(AppSession.getInstance().getPreviewImage(arg1), arg1);
	}
}
