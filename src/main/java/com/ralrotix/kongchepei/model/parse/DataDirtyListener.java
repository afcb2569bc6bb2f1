/*
 * Callback interface with a single reset notification, visible only inside this package.
 */
package com.ralrotix.kongchepei.model.parse;

interface DataDirtyListener {
    void onReset();
}
