/*
 * Handles UI messages for the editor activity. Code 100 calls showInvalidNumberDialog with the
 * MmsSendParams in msg.obj, 101 calls showShareUnsupportedDialog, and 103 builds the frame gallery
 * once the frames are loaded. Other codes only reach the base handleMessage, which runs after
 * every case.
 */
package com.android.gifsep;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.android.gifsep.data.FrameHolder;
import com.android.gifsep.sdk.R;
import com.android.gifsep.sdk.SDKCMActivity;

class MessageHandler extends Handler {
	final MMSEditorActivityLong activity;

	MessageHandler(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 100:
			MMSEditorActivityLong.MmsSendParams localMmsSendParams = (MMSEditorActivityLong.MmsSendParams) paramMessage.obj;
			this.activity.showInvalidNumberDialog(localMmsSendParams);
			break;
		default:
			break;
		case 101:
			this.activity.showShareUnsupportedDialog();
			break;
		case 103:
			// frames are loaded: build the gallery grid and show the first frame
			this.activity.hideLoadingDialog();

			this.activity.updateGalleryArrows();

			// One empty FrameHolder is stored per frame index, so later lookups such as the title
			// join in GifMergeListener find an entry for each index.
			for (int i = 0; i < this.activity.mmsItems.size(); i++) {
				FrameHolder frameHolder = new FrameHolder();
				this.activity.frameItems.put(i, frameHolder);
			}

			this.activity.subjectAdapter = new FontGridAdapter(
					this.activity,
					this.activity.mmsItems,
					this.activity.resourceHelper, 0);
			this.activity.galleryGrid
					.setNumColumns(this.activity.mmsItems.size());

			// Integer math: cell width is (screen width - 42) / 4 and height is width * 188 / 150.
			// For a 720 pixel screen, width is 678 / 4 = 169 and height is 169 * 188 / 150 = 211.
			this.activity.pendingRequest = ((SDKCMActivity.screenWidth - 42) / 4);
			this.activity.pendingResult = (this.activity.pendingRequest * 188 / 150);

			this.activity.galleryGrid
					.setAdapter(this.activity.subjectAdapter);

			// Continuing that example, each item takes 169 + 169 / 11 + 5 = 189 pixels, so three
			// items need 567; height is 211 + 211 / 5 = 253, and the spacing set below is 169 / 13
			// = 13.
			this.activity.galleryGrid
					.setLayoutParams(new LinearLayout.LayoutParams(
							(this.activity.pendingRequest
									+ this.activity.pendingRequest / 11 + 5)
									* this.activity.mmsItems.size(),
							this.activity.pendingResult
									+ this.activity.pendingResult / 5));
			this.activity.galleryGrid
					.setHorizontalSpacing(this.activity.pendingRequest / 13);

			// Loads the first frame into previewImage, with sdk_caiman_item_default passed as the
			// default drawable; the callback only logs download errors.
			this.activity.resourceHelper
					.loadImageWithCallback(this.activity.mmsItems.get(0).frameUrl,
							this.activity.previewImage,
							this.activity.mmsItems.get(0).framePath,
							R.drawable.sdk_caiman_item_default, 0, 0,
							new SoundLogCallback(this));

			// Focus goes to the gallery grid, and phoneEdit is made unfocusable.
			this.activity.galleryGrid.setFocusable(true);
			this.activity.galleryGrid.setFocusableInTouchMode(true);
			this.activity.galleryGrid.requestFocus();
			this.activity.galleryGrid.requestFocusFromTouch();
			this.activity.phoneEdit.setFocusable(false);
		}
		super.handleMessage(paramMessage);
	}
}
