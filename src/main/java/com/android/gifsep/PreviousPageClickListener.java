/*
 * Click listener that moves the long-form editor one page back and shows that page. It first hides
 * the keyboard, refreshes the arrows and saves the page being left. It then lowers the static
 * currentIndex and scrolls the gallery to match. Unless in isChengpin mode, it restores that
 * page's text and style from frameItems, and it shows the page's frame image.
 */
package com.android.gifsep;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.android.gifsep.data.FrameHolder;
import com.android.gifsep.data.GalleryItem;
import com.android.gifsep.util.DeviceInfo;
import com.android.gifsep.util.StorageUtils;

class PreviousPageClickListener implements View.OnClickListener {
    final MMSEditorActivityLong owner;

    PreviousPageClickListener(MMSEditorActivityLong activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        DeviceInfo.hideSoftInput(this.owner, this.owner.phoneEdit);
        this.owner.updateGalleryArrows();
        // saveLeavingFrame runs before the index is lowered, so it still applies to the page being
        // left.
        this.owner.saveLeavingFrame();
        // At index 0 the index stays at 0 and the first page is simply reloaded.
        if (MMSEditorActivityLong.currentIndex == 0) {
            MMSEditorActivityLong.currentIndex = 0;
        } else {
            MMSEditorActivityLong.currentIndex--;
        }
        if (this.owner.subjectAdapter != null) {
            this.owner.subjectAdapter.notifyDataSetChanged();
        }
        // The scroll always happens, to pendingRequest times the new index. For example, 120 and
        // index 2 give x = 240, and index 0 returns to the start.
        this.owner.galleryScroll.scrollTo(this.owner.pendingRequest * MMSEditorActivityLong.currentIndex, 0);
        GalleryItem itemData = this.owner.mmsItems.get(MMSEditorActivityLong.currentIndex);
        if (StorageUtils.fileExists(itemData.framePath)) {
            // Restoring needs a non-empty saved title and a frameItems entry at the new index.
            if (!this.owner.isChengpin) {
                FrameHolder frameHolder = this.owner.frameItems.get(MMSEditorActivityLong.currentIndex);
                if (!(frameHolder.getTitle() == null || frameHolder.getTitle().equals(""))) {
                    // The font name, color string, font file path and the two selection indices
                    // are read from FrameHolder fields that have other names.
                    MMSEditorActivityLong.fontName = frameHolder.getLinkUrl();
                    this.owner.textColorHex = frameHolder.getSubtitle();
                    MMSEditorActivityLong.fontExtra = frameHolder.getTag();
                    MMSEditorActivity.selectedColorIndex = frameHolder.getWeight();
                    MMSEditorActivity.selectedFontIndex = frameHolder.getPriority();
                    if (this.owner.typefaceColorAdapter != null) {
                        this.owner.typefaceColorAdapter.notifyDataSetChanged();
                    }
                    if (this.owner.typefaceAdapter != null) {
                        this.owner.typefaceAdapter.notifyDataSetChanged();
                    }
                    String title = frameHolder.getTitle();
                    // The default typeface stands for "宋体"; other fonts load from the file at
                    // fontExtra. parseColor rejects a malformed color string with
                    // IllegalArgumentException.
                    if (MMSEditorActivityLong.fontName.equals("宋体")) {
                        this.owner.contentEdit.setTypeface(Typeface.DEFAULT, 0);
                    } else {
                        this.owner.contentEdit.setTypeface(Typeface.createFromFile(MMSEditorActivityLong.fontExtra));
                    }
                    this.owner.contentEdit.setTextColor(Color.parseColor(this.owner.textColorHex));
                    this.owner.contentEdit.setText(title);
                    this.owner.contentEdit.requestFocus();
                }
            }
            if (StorageUtils.fileExists(itemData.framePath)) {
                this.owner.previewImage.setImageBitmap(BitmapFactory.decodeFile(itemData.framePath));
            }
        }
    }
}
