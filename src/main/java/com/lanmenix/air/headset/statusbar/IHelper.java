/*
 * Contract for helpers that switch status bar icons dark or light; true means applied.
 */
package com.lanmenix.air.headset.statusbar;

import android.app.Activity;

public interface IHelper {

    boolean setStatusBarLightMode(Activity act, boolean dark);
}
