/*
 * A FrameLayout that satisfies LiveViewParent with empty playback methods, so it can sit in a
 * layout and be driven like a live player while showing no stream. The listener given to
 * setLivePlayerListener is not kept, so it receives no events.
 */
package com.lanmenix.player.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rm.base.rule.live.LivePlayerListener;
import com.rm.base.rule.live.LiveViewParent;

/**
 * No-op live player view.
 */
public class LivePlayerView extends FrameLayout implements LiveViewParent {

    public LivePlayerView(Context context) {
        super(context);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three constructors mirror the standard View constructors so the view can be created in
     * code or inflated from XML with or without a default style.
     */
    public LivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void play() {
        // no-op
    }

    @Override
    public void setDataSource(String src) {
        // no-op
    }

    @Override
    public void pause() {
        // no-op
    }

    @Override
    public void stop() {
        // no-op
    }

    @Override
    public void release() {
        // no-op
    }

    @Override
    public void reset() {
        // no-op
    }

    @Override
    public void setLivePlayerListener(LivePlayerListener listener) {
        // no-op
    }

    @Override
    public void setPlayVolume(int volume) {
        // no-op
    }

    @Override
    public void setRenderFillMode(boolean isFill) {
        // no-op
    }
}
