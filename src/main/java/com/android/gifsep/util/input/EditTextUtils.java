/*
 * Helpers that edit an EditText's text at its cursor, taken as the selection start.
 */
package com.android.gifsep.util.input;

import android.widget.EditText;

public class EditTextUtils {
	
	public static int getCursorPosition(EditText editText) {
		return editText.getSelectionStart();
	}
	
	public static void insertText(EditText editText, CharSequence charSequence) {
		if (charSequence == null) {
			return;
		}
		
		editText.getText().insert(getCursorPosition(editText), charSequence);
	}
	
	public static void deleteBeforeCursor(EditText editText) {
		String content = editText.getText().toString();
		if (content == null || content.trim().length() <= 0) {
			return;
		}
		// Nothing precedes the cursor when it sits at the start
		if (getCursorPosition(editText) <= 0) {
			return;
		}
		
		// Removes the one character before the cursor, e.g. "ab" with cursor 2 becomes "a"; with a
		// selection, the character before its start goes instead.
		editText.getText().delete(getCursorPosition(editText) - 1, getCursorPosition(editText));
	}
}
