// Stand-in for MKPoiInfo of the Baidu Map SDK v2: one place with its address and point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public String address;
    public GeoPoint pt;
}
