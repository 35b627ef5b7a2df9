package com.iflytek.elpmobile.parentshwhelper;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
