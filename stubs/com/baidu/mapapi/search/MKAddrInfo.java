// Stand-in for MKAddrInfo of the Baidu Map SDK v2: a geocoding answer (type 0 forward, 1 reverse).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKAddrInfo {
    public static final int MK_GEOCODE = 0;
    public static final int MK_REVERSEGEOCODE = 1;

    public int type;
    public GeoPoint geoPt;
    public String strAddr = "";
    public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
    public ArrayList<MKPoiInfo> poiList;
}
