// Stand-in for the map SDK's geocoder (the SDK is not served by a registry): it reaches no search service, so every
// reverse-geocode request is answered on the main thread with an empty address and the
// service-unavailable code.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onRegeocodeSearched(
                new RegeocodeResult(query, new RegeocodeAddress()), AMapException.CODE_AMAP_SERVICE_UNAVAILABLE));
    }
}
