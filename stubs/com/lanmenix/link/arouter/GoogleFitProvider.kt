// Stand-in for the app's Google Fit module (Google sign-in and the Fit SDK, which no registry that
// this build reaches serves), routed at /link/GoogleFit for GoogleFitDiffHelper.getGoogleFit().
// Sign-in can't happen here: login leaves the app unauthorised, and no data goes to Google Fit.
package com.lanmenix.link.arouter

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.lanmenix.link.home.health.thirdhealthdata.IGoogleFit

class GoogleFitProvider : IGoogleFit, IProvider {

    override fun init(context: Context) {}

    override fun initialize(context: Context) {}

    override fun isAuthorized(context: Context): Boolean = false

    override fun login(activity: FragmentActivity) {
        Log.i(TAG, "Google sign-in is not available in this build")
    }

    override fun logout(activity: FragmentActivity) {}

    override fun release(context: Context) {}

    private companion object {
        const val TAG = "GoogleFitProvider"
    }
}
