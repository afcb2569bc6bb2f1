/*
 * Search tag equal to another SearchType exactly when their strings match. Only classes in this
 * package can create one.
 */
package com.ralrotix.kongchepei.model.filter;

public class SearchType {
    private String type;

    SearchType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SearchType) {
            return type.equals(((SearchType) obj).type);
        }
        return false;
    }
}
