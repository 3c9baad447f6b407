package com.ixtero.eldes;

/**
 * Build settings the code reads; a debug build (logging on).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final boolean DEBUG_LOGS = true;
    public static final Boolean IS_DEBUG_BUILD = Boolean.TRUE;
    public static final Boolean LOGGING_ENABLED = Boolean.TRUE;
}
