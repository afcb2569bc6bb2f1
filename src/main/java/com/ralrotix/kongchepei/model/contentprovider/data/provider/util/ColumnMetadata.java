/*
 * Reports one column's name, type and index to its callers.
 */
package com.ralrotix.kongchepei.model.contentprovider.data.provider.util;

public interface ColumnMetadata {
    public String getName();
    public String getType();
    public int getIndex();
}
