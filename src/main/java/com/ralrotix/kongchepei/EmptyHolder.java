/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralrotix.kongchepei;

class EmptyHolder {
}
