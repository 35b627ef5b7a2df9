package com.iflytek.elpmobile.parentshwhelper;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec run (see PlainTabHostShadow). */
@Implements(TabHost.TabSpec.class)
public class PlainTabSpecShadow {
}
