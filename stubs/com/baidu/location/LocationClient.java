// Stand-in for the Baidu location SDK (com.baidu.lbsyun BaiduMapSDK_Location), which is not served here
// and needs a device: it reports the position set in the system property standin.location.
// start() reports one fix to the registered listeners on the main thread; with no position set there
// is no fix and nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption locOption) {
        this.locOption = locOption;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            BDLocation fix = BDLocation.fromSetting();
            if (fix == null) return;
            if (!locOption.isNeedAddress) fix = new BDLocation(fix.getLatitude(), fix.getLongitude(), null, null);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                if (started) listener.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
