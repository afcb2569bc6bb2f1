/*
 * Converts a field to and from a single searchable string form.
 */
package com.ralrotix.kongchepei.model.common;

public interface QueryableField {
    String toSearchableString();
    void populateValueFromSearchableString(String str);
}
