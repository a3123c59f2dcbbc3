// Stand-in for the Baidu map SDK (com.baidu.lbsyun BaiduMapSDK_Map), which is not served here and needs a
// native renderer: nothing is drawn.
// What to put on the map; BaiduMap.addOverlay makes the overlay from it.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
