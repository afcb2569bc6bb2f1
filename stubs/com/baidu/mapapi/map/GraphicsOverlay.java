// Stand-in for GraphicsOverlay of the Baidu Map SDK v2 (geometry overlay; the app only declares it).
package com.baidu.mapapi.map;

public class GraphicsOverlay extends Overlay {
}
