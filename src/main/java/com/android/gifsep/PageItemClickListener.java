/*
 * Item listener that jumps the long-form editor straight to the tapped gallery page. It saves the
 * current page's text frame, sets the shared static currentIndex to the tapped position, and
 * refreshes the arrows and the gallery adapter. It then restores the new page's text and style
 * from frameItems and shows its frame image. Unlike the previous and next buttons, it does not
 * scroll the gallery.
 */
package com.android.gifsep;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.android.gifsep.data.FrameHolder;
import com.android.gifsep.data.GalleryItem;
import com.android.gifsep.util.DeviceInfo;
import com.android.gifsep.util.StorageUtils;

class PageItemClickListener implements AdapterView.OnItemClickListener {
    final MMSEditorActivityLong owner;

    PageItemClickListener(MMSEditorActivityLong activity) {
        this.owner = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceInfo.hideSoftInput(this.owner, this.owner.phoneEdit);
        // The tapped view's tag must be a GalleryItem. If its frame file is missing, or the tap is
        // on the current page, the method returns before anything is saved or changed.
        GalleryItem aRecord = (GalleryItem) view.getTag();
        if (!StorageUtils.fileExists(aRecord.framePath) || MMSEditorActivityLong.currentIndex == position) {
            return;
        }
        if (!(this.owner.isChengpin || MMSEditorActivityLong.currentIndex == position)) {
            // The save uses the old currentIndex, passing that item's textFramePath, the index, 0
            // and the item's name. It runs before the index moves; isChengpin mode skips it.
            this.owner.saveFrame(this.owner.mmsItems.get(MMSEditorActivityLong.currentIndex).textFramePath, MMSEditorActivityLong.currentIndex, 0, this.owner.mmsItems.get(MMSEditorActivityLong.currentIndex).name);
        }
        MMSEditorActivityLong.currentIndex = position;
        // Here the arrows are refreshed after the index moves, whereas the button listeners call
        // updateGalleryArrows before changing it.
        this.owner.updateGalleryArrows();
        if (this.owner.subjectAdapter != null) {
            this.owner.subjectAdapter.notifyDataSetChanged();
        }
        if (!this.owner.isChengpin) {
            FrameHolder frameHolder = this.owner.frameItems.get(MMSEditorActivityLong.currentIndex);
            if (!(frameHolder.getTitle() == null || frameHolder.getTitle().equals(""))) {
                // Style values come from FrameHolder getters in this order: font name, color
                // string, font file path, then the color and font indices.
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
                // "宋体" maps to the default typeface; other names load the font file at fontExtra.
                // A malformed color string makes parseColor throw.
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
        // The preview uses the tapped view's GalleryItem, whose frame file was already checked
        // above.
        if (StorageUtils.fileExists(aRecord.framePath)) {
            this.owner.previewImage.setImageBitmap(BitmapFactory.decodeFile(aRecord.framePath));
        }
    }
}
