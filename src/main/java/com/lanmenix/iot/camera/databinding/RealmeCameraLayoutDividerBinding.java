/*
 * Returns its held root view as the ViewBinding root and keeps no child view references.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class RealmeCameraLayoutDividerBinding implements ViewBinding {
    private View rootView;

    @Override
    public View getRoot() {
        return rootView;
    }
}
