// Stand-in for the Baidu search SDK (com.baidu.lbsyun BaiduMapSDK_Search), which is not served here and
// needs Baidu's map server: it answers from the place set in the system property standin.location.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
