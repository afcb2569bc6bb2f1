package com.ralrotix.base.config;

/**
 * Whether this build runs against production; true in a release build.
 */
public class AppConfig {
    /**
     * Public and not final, so any code can change it at run time.
     */
    public static boolean isProduction = true;
}
