/*
 * Finds the device's country from its current location in the background and reports it to the
 * attached splash view. startLocation reads a location on the calling thread and reports nothing
 * if none is available. Otherwise the country name and code are looked up off the main thread,
 * stored in the public fields, and delivered in onPostExecute only if a view is still attached.
 */
package com.lanmenix.ui;

import android.location.Location;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.preseneter.LoginPresenter;
import com.lanmenix.util.GoogleMapManager;
import com.lanmenix.util.LocationTracker;

public class SplashPresenter extends LoginPresenter<ISpashView> {

    public String mCountryName;
    public String mCountryCode;

    public void startLocation() {
        LocationTracker mLocationTracker = new LocationTracker(null);
        // No location means no callback at all, so the view keeps null country values.
        Location location = mLocationTracker.getLocation();
        if (location != null) {
            AsyncTaskUtil asyncTaskUtil = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                @Override
                public Object doInBackground(String... strings) {
                    // Both lookups use the same coordinates. The fields are written on the worker
                    // thread and read in onPostExecute after that work has finished.
                    mCountryName = GoogleMapManager.getCountryName(LibApp.getAppContext(), location.getLatitude(), location.getLongitude());
                    LogUtil.d("getCountryName =" + mCountryName);
                    mCountryCode = GoogleMapManager.getCountryCode(LibApp.getAppContext(), location.getLatitude(), location.getLongitude());
                    LogUtil.d("getCountryCode =" + mCountryCode);
                    return null;
                }

                @Override
                public void onPostExecute(Object o) {
                    // The check skips delivery if the splash view detached while the lookup was
                    // running.
                    if (isAttachView()) {
                        getView().getLocation(mCountryName, mCountryCode);
                    }
                }
            });
            // doInBackground ignores the single empty-string argument.
            asyncTaskUtil.execute("");
        }

    }

}
