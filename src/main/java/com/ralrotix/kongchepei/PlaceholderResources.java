/*
 * Declares an empty final class with no members in this package.
 */
package com.ralrotix.kongchepei;

public final class PlaceholderResources {
}
