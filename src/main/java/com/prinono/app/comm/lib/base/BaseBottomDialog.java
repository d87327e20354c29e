/*
 * Dialog base whose init step, only when the activity's screen has a navigation bar, lets the
 * window draw under that bar and sets the given view's height to the bar's height.
 */
package com.prinono.app.comm.lib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.lanmenix.iot.common.utils.ScreenUtil;

public class BaseBottomDialog extends Dialog {
    public BaseBottomDialog(Context context) {
        super(context);
    }

    public BaseBottomDialog(Context context, int themeResId){
        super(context, themeResId);
    }

    public void init(View view, Activity context) {
        if (ScreenUtil.hasNavigationBar(context)) {
            // FLAG_TRANSLUCENT_NAVIGATION exists only from KitKat on, so older releases fall back
            // to a fullscreen window instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

            // Writes straight into the view's existing layout params, so the view must already
            // have them when init is called.
            view.getLayoutParams().height = ScreenUtil.getNavigationBarHeight(context);
        }
    }
}
