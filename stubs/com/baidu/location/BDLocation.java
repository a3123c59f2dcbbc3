// Stand-in for the Baidu location SDK (com.baidu.lbsyun BaiduMapSDK_Location), which is not served here
// and needs a device: it reports the position set in the system property standin.location.
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String addrStr, city;

    public BDLocation(double latitude, double longitude, String addrStr, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.city = city;
    }

    /**
     * The place in standin.location, "lat,lng,address,city" (the address may hold commas), or null
     * when it is not set.
     */
    public static BDLocation fromSetting() {
        String setting = System.getProperty("standin.location");
        if (setting == null || setting.isEmpty()) return null;
        String[] latLng = setting.split(",", 3);
        int lastComma = latLng[2].lastIndexOf(',');
        return new BDLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()),
                latLng[2].substring(0, lastComma), latLng[2].substring(lastComma + 1));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    /** Accuracy in metres: a set position is exact. */
    public float getRadius() {
        return 0;
    }

    public float getDirection() {
        return 0;
    }
}
