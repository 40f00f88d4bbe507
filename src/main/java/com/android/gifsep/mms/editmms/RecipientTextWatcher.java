/*
 * Watches the recipient field, showing the button only while it holds real recipients and deleting
 * whole recipients on backspace. On a deletion, beforeTextChanged widens the range from the cursor
 * out to the nearest commas on both sides. It then rewrites the field without that segment,
 * merging the doubled comma left at the join. The watcher detaches itself during the rewrite so
 * its own edits don't trigger it again.
 */
package com.android.gifsep.mms.editmms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.android.gifsep.util.Logger;

public class RecipientTextWatcher implements TextWatcher {

    private Button button;

    private My_MultiAutoCompleteTextView editor;

    /**
     * 构造函数
     */

    public RecipientTextWatcher(Button button,
                                My_MultiAutoCompleteTextView editor) {
        this.button = button;
        this.editor = editor;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With no button, text changes trigger no action here.
        if (button != null) {
            String value = editor.getText().toString();
            if (!"".equals(value.trim()) && !"输入收件人号码".equals(value.trim())) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

        // The character just before the cursor, which a backspace removes.
        int selStart = editor.getSelectionStart() - 1;
        // count > 0 with after < 1 means characters are being removed and nothing inserted.
        if (count > 0 && after < 1 && selStart >= 0) {
            // 如果是单个字符 ，且为逗号
            if (count == 1 && (',' == s.charAt(selStart) || '，' == s.charAt(selStart))) {
                return;
            }
            // 如果是输入了姓名
            String inputString = s.toString();
            // Checks the final half-width-comma segment of the whole text, not the one at the
            // cursor; an all-digit segment is edited one character at a time.
            String[] user = inputString.split(",");
            if (user != null && user.length > 0) {
                String name = user[user.length - 1];
                if (name.matches("[0-9]{1,}")) {
                    return;
                }
            }

            int len_all = s.length();
            boolean isFirstDelete = true, isEndDelete = true;

            int digitStart = editor.getSelectionStart();
            int digitEnd = digitStart;

            // Moves each end outward until it hits a comma or the text boundary. For "Ann, Bob, "
            // with the cursor at 8, start stops at 4 and end stays at 8, so " Bob" is removed.
            while (isFirstDelete || isEndDelete) {
                if (digitStart > 0
                        && (',' != s.charAt(digitStart - 1) && '，' != s.charAt(digitStart - 1))) {
                    // 到字符串的第0个字符结束
                    digitStart--;
                } else {
                    isFirstDelete = false;
                }

                if (digitEnd < len_all
                        && (',' != s.charAt(digitEnd) && '，' != s.charAt(digitEnd))) {
                    // 到字符串的第len_all - 1个字符结束
                    digitEnd++;
                } else {
                    isEndDelete = false;
                }
            }
            CharSequence s_begin = s.subSequence(0, digitStart);
            CharSequence s_end = s.subSequence(digitEnd, len_all);
            Logger.info("删除：", s.subSequence(digitStart, digitEnd).toString());

            Logger.info("前：", s_begin.toString());
            Logger.info("后：", s_end.toString());
            // When both sides remain and both touch a comma, one comma is dropped; above, "Ann,"
            // plus ", " becomes "Ann, ".
            if (s_begin.length() > 0 && s_end.length() > 0) {
                // 若前append字串最后是逗号
                if (',' == s_begin.charAt(s_begin.length() - 1)
                        | '，' == s_begin.charAt(s_begin.length() - 1)) {
                    // 若后append字串第一个是逗号
                    if (',' == s_end.charAt(0)
                            | '，' == s_end.charAt(0)) {
                        s_end = s_end.subSequence(1, s_end.length());
                    }

                }
            } else { // 如果前后有一个字符串为空，则处理后append逗号场景
                // With nothing before the removed segment, a leading comma left on the rest is
                // stripped.
                if (s_begin.length() == 0) {
                    if (s_end.toString().startsWith(",")) {
                        s_end = s_end.subSequence(1, s_end.length());
                    }

                }
            }

            // Detached so the setText and append calls below don't re-enter this watcher.
            editor.removeTextChangedListener(RecipientTextWatcher.this);
            editor.setText("");
            editor.append(s_begin);
            editor.append(s_end);

            editor.addTextChangedListener(RecipientTextWatcher.this);
            // Places the cursor at the join point.
            editor
                    .setSelection(s_begin.length());
        } else {
            return;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
