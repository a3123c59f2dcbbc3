// Stand-in for the Baidu location SDK (com.baidu.lbsyun BaiduMapSDK_Location), which is not served here
// and needs a device: it reports the position set in the system property standin.location.
// Of the options only the address one changes what is reported.
package com.baidu.location;

public class LocationClientOption {
    private String coorType = "bd09ll";
    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int sensitivity) {
    }
}
