package com.nordalix.mybus.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Test-side Robolectric shadow (host fix, not app code): replaces Robolectric's TabSpec shadow with
 * none, so the framework's TabSpec code runs (see ShadowFrameworkTabHost).
 */
@Implements(TabHost.TabSpec.class)
public class ShadowFrameworkTabSpec {
}
