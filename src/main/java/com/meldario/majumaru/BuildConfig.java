package com.meldario.majumaru;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
