package com.ralrotix.core.build;

/**
 * Flags of the build. A release build deployed to production: debugBuild false,
 * buildDeploy2Production true.
 */
public class BuildFlags {
    /**
     * Both are mutable statics; readers see any later assignment.
     */
    public static boolean debugBuild = false;
    public static boolean buildDeploy2Production = true;
}
