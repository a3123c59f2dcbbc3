// Stand-in for the Baidu search SDK (com.baidu.lbsyun BaiduMapSDK_Search), which is not served here and
// needs Baidu's map server: it answers from the place set in the system property standin.location.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiDetailInfo {
    private final LatLng location;
    private final String address, name;

    public PoiDetailInfo(LatLng location, String address, String name) {
        this.location = location;
        this.address = address;
        this.name = name;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
