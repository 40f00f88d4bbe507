/*
 * EditText that handles cut, copy and paste from its context menu itself through the plain-text
 * ClipboardManager. Cut and copy put the selection, or the whole text when nothing is selected, on
 * the clipboard. Paste inserts clipboard text at the selection start through EditTextUtils,
 * leaving any selection in place, and other items fall through to the default handling.
 */
package com.android.gifsep.util.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

import com.android.gifsep.util.input.EditTextUtils;

public class QttEditText extends EditText {
	
	private CharSequence selectedText;
	private String pasteText;

	public QttEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
		switch (id) {
		case android.R.id.cut:
			int selStart = getSelectionStart();
			int selEnd = getSelectionEnd();
			// The text is captured before super cuts it, since the cut removes it; a backwards
			// selection is swapped, e.g. 3..1 gives subSequence(1, 3).
			if (selStart == selEnd) {
				selectedText = getText();
			} else {
				if (selStart > selEnd) {
					int tmp = selStart;
					selStart = selEnd;
					selEnd = tmp;
				}
				selectedText = getText().subSequence(selStart, selEnd);
			}
			
			// The default cut runs first, then the clipboard is overwritten with the captured
			// text.
			super.onTextContextMenuItem(id);
			
			ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(selectedText);
			return true;
		case android.R.id.copy:
			int startSelection = getSelectionStart();
			int endSelection = getSelectionEnd();
			if (startSelection == endSelection) {
				selectedText = getText();
			} else {
				if (startSelection > endSelection) {
					int tmp = startSelection;
					startSelection = endSelection;
					endSelection = tmp;
				}
				selectedText = getText().subSequence(startSelection, endSelection);
			}
			
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(selectedText);
			return true;
		case android.R.id.paste:
			// pasteText is cleared after each insert, so every paste reads the clipboard afresh;
			// an empty clipboard consumes the item and inserts nothing.
			if (pasteText == null || pasteText.trim().length() == 0) {
				clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				CharSequence clip = clipboard.getText();
				if (clip == null) {
					return true;
				}
				pasteText = clip.toString();
			}
			
			EditTextUtils.insertText(this, pasteText);
			pasteText = null;
			return true;
		default:
			return super.onTextContextMenuItem(id);
		}
	}
	

}
