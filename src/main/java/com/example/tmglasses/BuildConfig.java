package com.example.tmglasses;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
