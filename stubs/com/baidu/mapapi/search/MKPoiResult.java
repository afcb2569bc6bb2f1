// Stand-in for MKPoiResult of the Baidu Map SDK v2 (a place search result; the app only reads it).
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
    ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }

    public int getCurrentNumPois() {
        return pois.size();
    }
}
