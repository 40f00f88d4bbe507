package com.nordalix.mybus.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test-side Robolectric shadow (host fix, not app code): replaces Robolectric's own TabHost shadow,
 * which never starts a tab's content, with none, so the framework's TabHost code runs.
 */
@Implements(TabHost.class)
public class ShadowFrameworkTabHost extends ShadowViewGroup {
}
