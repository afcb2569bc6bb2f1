// Stand-in for MKShareUrlResult of the Baidu Map SDK v2 (a result type of MKSearchListener; the stand-in search never makes one).
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
