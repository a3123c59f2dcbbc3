// Stand-in for the Baidu search SDK (com.baidu.lbsyun BaiduMapSDK_Search), which is not served here and
// needs Baidu's map server: it answers from the place set in the system property standin.location.
// Every place is the set place, named by its city; with no place set nothing is found.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread, one detail per uid asked for. */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BDLocation place = BDLocation.fromSetting();
            List<PoiDetailInfo> found = new ArrayList<>();
            if (place != null) for (String ignored : option.poiUids.split(",")) {
                found.add(new PoiDetailInfo(new LatLng(place.getLatitude(), place.getLongitude()), place.getAddrStr(), place.getCity()));
            }
            if (listener != null) listener.onGetPoiDetailResult(new PoiDetailSearchResult(found));
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
