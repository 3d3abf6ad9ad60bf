package com.example.tmglasses;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    /** The backend's base address, without a trailing slash; system property tmglasses.server sets it. */
    public final static String SERVER = System.getProperty("tmglasses.server", "http://203.0.113.10:8080");
}
