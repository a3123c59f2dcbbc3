// Stand-in for the Baidu map SDK (com.baidu.lbsyun BaiduMapSDK_Map), which is not served here and needs a
// native renderer: nothing is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
