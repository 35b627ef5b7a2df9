package com.iflytek.elpmobile.parentshwhelper;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's TabHost shadow, which breaks FragmentTabHost, so the real TabHost runs. */
@Implements(TabHost.class)
public class PlainTabHostShadow extends ShadowViewGroup {
}
