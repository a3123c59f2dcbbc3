// Stand-in for the Baidu map SDK (com.baidu.lbsyun BaiduMapSDK_Map), which is not served here and needs a
// native renderer: nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    /** The stand-in draws nothing, so the zoom is not kept. */
    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        return new MapStatusUpdate(target);
    }
}
