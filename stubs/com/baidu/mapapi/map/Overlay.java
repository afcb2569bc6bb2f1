// Stand-in for Overlay of the Baidu Map SDK v2: the element type of MapView.getOverlays().
package com.baidu.mapapi.map;

public class Overlay {
}
