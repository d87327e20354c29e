/*
 * Moves a web page's full-screen video into a separate container and back. The two containers must
 * be set before the page asks for full screen; the video view and its callback are held between
 * onShowCustomView and onHideCustomView.
 */
package com.rm.base.widget.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Chrome client that plays a page's video full screen: the video view goes into the video
 * container, which is shown in place of the page's (non-video) view until the video leaves
 * full screen.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    private ViewGroup activityNonVideoView;
    private ViewGroup activityVideoView;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public void setActivityNonVideoView(ViewGroup view) {
        activityNonVideoView = view;
    }

    public void setActivityVideoView(ViewGroup view) {
        activityVideoView = view;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // With no container to show it in, the request is declined at once by reporting the view
        // as hidden.
        if (activityVideoView == null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        activityVideoView.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (activityNonVideoView != null) {
            // INVISIBLE hides the page but keeps its layout, so it comes back unchanged.
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onHideCustomView() {
        // Returns early when no video is showing, so a hide without a show changes nothing.
        if (videoView == null) {
            return;
        }
        activityVideoView.removeView(videoView);
        activityVideoView.setVisibility(View.GONE);
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        videoView = null;
        // The callback is told only after the video view is removed, then cleared so it is called
        // once per shown video.
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
            videoViewCallback = null;
        }
    }
}
