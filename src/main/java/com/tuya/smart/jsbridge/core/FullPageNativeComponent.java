/*
 * Shows a view full screen by adding it over the activity's content area and forcing fullscreen
 * window flags and landscape; the hide action undoes this. The view and its parent are kept in
 * fields between calls, so hide depends on an earlier show on the same instance.
 */
package com.tuya.smart.jsbridge.core;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class FullPageNativeComponent implements INativeComponent {

    private View mVideoView;
    private ViewGroup mViewGroup;

    @Override
    public Object doAction(HybridContext hybridContext, int action, Object data) {

        // Orientation goes back to user-controlled and the fullscreen flags are swapped back.
        // removeView uses the group stored by show.
        if (action == R.id.full_page_hide_action) {
            hybridContext.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            mViewGroup.removeView(mVideoView);
            hybridContext.getCurrentActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            hybridContext.getCurrentActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (action == R.id.full_page_show_action) {
            hybridContext.getCurrentActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hybridContext.getCurrentActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            // Only a portrait screen is rotated; in landscape the current orientation is kept.
            if (hybridContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                hybridContext.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // data must be the View to display; it is sized to fill android.R.id.content.
            mVideoView = (View) data;
            mViewGroup = ((ViewGroup) hybridContext.getCurrentActivity().findViewById(android.R.id.content));
            mViewGroup.addView(mVideoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return null;
    }

    @Override
    public int getId() {
        return R.id.full_page_component;
    }
}
