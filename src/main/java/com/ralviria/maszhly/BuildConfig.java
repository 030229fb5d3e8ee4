package com.ralviria.maszhly;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
