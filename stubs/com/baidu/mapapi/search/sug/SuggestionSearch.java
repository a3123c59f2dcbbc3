// Stand-in for the Baidu search SDK (com.baidu.lbsyun BaiduMapSDK_Search), which is not served here and
// needs Baidu's map server: it answers from the place set in the system property standin.location.
// The set place is suggested when its address holds the keyword (and it lies in the city asked
// for, when one is given); otherwise nothing is.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BDLocation place = BDLocation.fromSetting();
            List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
            if (place != null && place.getAddrStr().contains(option.keyword)
                    && (option.city == null || option.city.equals(place.getCity()))) {
                found.add(new SuggestionResult.SuggestionInfo(place.getAddrStr(), place.getCity(), "", new LatLng(place.getLatitude(), place.getLongitude())));
            }
            if (listener != null) listener.onGetSuggestionResult(new SuggestionResult(found));
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
