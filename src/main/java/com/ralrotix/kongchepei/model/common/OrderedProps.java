/*
 * Supplies the ordered property names that fix the field positions in comma-separated searchable
 * strings.
 */
package com.ralrotix.kongchepei.model.common;

public interface OrderedProps {
    String[] getPropNames();
}
