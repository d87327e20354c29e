package com.rm.base.rule.live;

/**
 * A live video player view that the store drives.
 */
public interface LiveViewParent {
    void setDataSource(String src);

    void play();

    void pause();

    void stop();

    void reset();

    void release();

    void setLivePlayerListener(LivePlayerListener listener);

    void setPlayVolume(int volume);

    void setRenderFillMode(boolean isFill);
}
