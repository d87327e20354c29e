/*
 * Checks that RequestPhotoFragment reports failure to its callback when the album request comes
 * back without a picture. The fragment is never attached, and onActivityResult is called directly.
 */
package com.calrovia.weidong.lswebview.selectorphotolibrary;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Picking a photo ends with success or failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestPhotoFragmentTest {
    /**
     * This is a field because the anonymous callback cannot assign to a local variable; it stays
     * false unless the failure path runs.
     */
    private boolean failed;

    @Test
    public void albumClosedWithoutPicture_reportsFailure() {
        RequestPhotoFragment fragment = new RequestPhotoFragment();
        fragment.setOnRequestPhotoCallback(new RequestPhotoFragment.OnRequestPhotoCallback() {
            @Override
            public void onRequestPhotoSuccess(Uri uri) {
            }

            @Override
            public void onRequestPhotoFail() {
                failed = true;
            }
        });
        // 101: the album request
        fragment.onActivityResult(101, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED with null data must end in onRequestPhotoFail.
        assertTrue(failed);
    }
}
