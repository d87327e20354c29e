package com.lanmenix.air.headset.util;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Action bar of the headset screens: they draw their own title bar.
 */
public class RomUtils {

    /** Hides the activity's support action bar when hide is true, shows it otherwise. */
    public static void setActionBar(Activity activity, boolean hide) {
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (hide) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }
}
