/*
 * Ordering tag compared by its string. The package-private constructor means only this package can
 * create one.
 */
package com.ralrotix.kongchepei.model.filter;

public class OrderBy {
    private String type;

    OrderBy(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OrderBy) {
            return type.equals(((OrderBy) obj).type);
        }
        return false;
    }
}
