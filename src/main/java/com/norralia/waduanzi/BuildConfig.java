package com.norralia.waduanzi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
