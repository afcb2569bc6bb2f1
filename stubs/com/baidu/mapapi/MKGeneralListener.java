// Stand-in for MKGeneralListener of the Baidu Map SDK v2: network and key state callbacks.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
