/*
 * Receives network and permission state callbacks from the Baidu map manager and shows a long
 * toast on a network connection error; permission state is ignored.
 */
package com.ralrotix.kongchepei;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

class NetworkStateListener implements MKGeneralListener {
    private final Context context;

    NetworkStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onGetNetworkState(int iError) {

        // 2 signals a network connection error
        if (iError == 2) {
            Toast.makeText(context, StringResources.operation_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetPermissionState(int iError) {
    }
}
