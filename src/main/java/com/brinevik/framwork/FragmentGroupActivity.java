package com.brinevik.framwork;

import android.support.v4.app.FragmentActivity;

/** Base of the fragment-hosting screens. */
public abstract class FragmentGroupActivity extends FragmentActivity {
}
