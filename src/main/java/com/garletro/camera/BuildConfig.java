package com.garletro.camera;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
