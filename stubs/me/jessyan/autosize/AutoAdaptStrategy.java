/*
 * Stand-in for the screen-density adaptation library me.jessyan.autosize (not served by any
 * registry here): only the members MyAutoSizeInitProvider calls. Decides, per activity, whether
 * its density is converted.
 */
package me.jessyan.autosize;

import android.app.Activity;

public interface AutoAdaptStrategy {
    void applyAdapt(Object target, Activity activity);
}
