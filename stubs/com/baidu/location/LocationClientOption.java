// Stand-in for LocationClientOption of the Baidu Location SDK: the request options of a LocationClient.
package com.baidu.location;

/**
 * Only stored; LocationClient reads just openGps, so scanSpan brings no repeated fixes and
 * coorType no conversion.
 */
public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    String prodName;
    boolean poiExtraInfo;
    int scanSpan;
    int priority;
    int poiNumber;
    boolean cacheDisabled;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPoiNumber(int poiNumber) {
        this.poiNumber = poiNumber;
    }

    public void disableCache(boolean disabled) {
        this.cacheDisabled = disabled;
    }
}
