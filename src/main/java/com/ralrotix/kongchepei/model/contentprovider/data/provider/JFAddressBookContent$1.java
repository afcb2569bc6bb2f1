/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralrotix.kongchepei.model.contentprovider.data.provider;

class JFAddressBookContent$1 {
}
