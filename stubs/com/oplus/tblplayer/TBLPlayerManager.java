// Stand-in for the vendor's TBL video player library (not served by any registry): hands playback
// on to the framework MediaPlayer.
package com.oplus.tblplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public final class TBLPlayerManager {
    private TBLPlayerManager() {
    }

    public static IMediaPlayer createPlayer(Context context) {
        return new FrameworkPlayer(context.getApplicationContext());
    }

    private static final class FrameworkPlayer implements IMediaPlayer {
        private final Context context;
        private final MediaPlayer player = new MediaPlayer();

        FrameworkPlayer(Context context) {
            this.context = context;
        }

        @Override
        public void setVideoSurfaceView(SurfaceView surfaceView) {
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                player.setDisplay(holder);
            }
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder h) {
                    player.setDisplay(h);
                }

                @Override
                public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder h) {
                    player.setDisplay(null);
                }
            });
        }

        @Override
        public void setDataSource(Uri uri) throws IOException {
            player.reset();
            player.setDataSource(context, uri);
        }

        @Override
        public void prepareAsync() {
            player.prepareAsync();
        }

        @Override
        public void start() {
            player.start();
        }

        @Override
        public void pause() {
            player.pause();
        }

        @Override
        public void seekTo(int positionMs) {
            player.seekTo(positionMs);
        }

        @Override
        public long getCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return player.getDuration();
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public void release() {
            player.release();
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            player.setOnPreparedListener(mp -> listener.onPrepared(this));
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            player.setOnCompletionListener(mp -> listener.onCompletion(this));
        }
    }
}
