package com.syrino.android;

/**
 * Build-time flags, written by hand as the Android build would generate them.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.syrino.android";
    /** The app's own install-independent identifier, sent with its requests. */
    public static final String UUID = "00000000-0000-0000-0000-000000000000";
    /** Basic auth sent before the first sign-in; empty: the server asks for none. */
    public static final String FIRST_AUTH = "";
}
