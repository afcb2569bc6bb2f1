/*
 * Holds four mutable static int ids, 2131558400 through 2131558403, rising by one in declaration
 * order.
 */
package com.ralrotix.kongchepei;

/**
 * 提供对res/menu下的所有资源的ids的访问
 */
public final class IdRes
{
    public static int activity_main = 2131558400;

    public static int sort_calllog = 2131558401;

    public static int track_driver = 2131558402;

    public static int track_feright = 2131558403;
}
