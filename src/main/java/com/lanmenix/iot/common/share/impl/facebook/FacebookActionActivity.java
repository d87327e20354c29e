/*
 * Activity that FacebookPlatform returns as its target class; apart from a tag it adds nothing to
 * BaseActionActivity.
 */
package com.lanmenix.iot.common.share.impl.facebook;

import android.os.Bundle;

import com.lanmenix.iot.common.share.ui.BaseActionActivity;

public class FacebookActionActivity extends BaseActionActivity {

    private static final String TAG = "FacebookActionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
