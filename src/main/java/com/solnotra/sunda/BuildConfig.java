package com.solnotra.sunda;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
