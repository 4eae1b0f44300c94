package com.calrinix.radarlite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
