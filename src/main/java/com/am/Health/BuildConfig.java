package com.am.Health;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
