/*
 * Photo upload listener that ignores the upload outcome; both the success flag and the returned
 * string are discarded.
 */
package com.ralrotix.kongchepei.view;

import com.ralrotix.kongchepei.image.PhotoUploadListener;

class NoopCallback implements PhotoUploadListener {
    final WayBillDetailActivity activity;

    NoopCallback(WayBillDetailActivity a) {
        activity = a;
    }

    @Override
    public void onUploadResult(boolean flag, String s) {
    }
}
