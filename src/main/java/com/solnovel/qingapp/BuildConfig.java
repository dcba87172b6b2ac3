package com.solnovel.qingapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
