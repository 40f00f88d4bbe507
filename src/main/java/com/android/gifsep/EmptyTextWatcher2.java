/*
 * A TextWatcher whose three callbacks are all empty. Registering it changes nothing about the
 * text, and the activity reference it holds is never read.
 */
package com.android.gifsep;

import android.text.Editable;
import android.text.TextWatcher;

class EmptyTextWatcher2
  implements TextWatcher
{
    final MMSEditorActivityLong activity;

    EmptyTextWatcher2(MMSEditorActivityLong activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
