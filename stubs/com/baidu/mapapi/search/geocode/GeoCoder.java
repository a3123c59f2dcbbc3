// Stand-in for the Baidu search SDK (com.baidu.lbsyun BaiduMapSDK_Search), which is not served here and
// needs Baidu's map server: it answers from the place set in the system property standin.location.
// The address of any point is the set place's address; with no place set it has no address.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BDLocation place = BDLocation.fromSetting();
            if (listener != null) listener.onGetReverseGeoCodeResult(place == null
                    ? new ReverseGeoCodeResult(null, null) : new ReverseGeoCodeResult(option.location, place.getAddrStr()));
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
