// Stand-in for MKGeocoderAddressComponent of the Baidu Map SDK v2: province and city of an address.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
    public String province = "";
    public String city = "";
}
