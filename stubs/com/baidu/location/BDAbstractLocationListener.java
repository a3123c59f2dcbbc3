// Stand-in for the Baidu location SDK (com.baidu.lbsyun BaiduMapSDK_Location), which is not served here
// and needs a device: it reports the position set in the system property standin.location.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
