// Stand-in for the vendor's TBL video player library (not served by any registry): see TBLPlayerManager.
package com.oplus.tblplayer;

import android.net.Uri;
import android.view.SurfaceView;

import java.io.IOException;

/** A video player bound to a surface view; times are in milliseconds. */
public interface IMediaPlayer {
    void setVideoSurfaceView(SurfaceView surfaceView);

    void setDataSource(Uri uri) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void seekTo(int positionMs);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }
}
