// Stand-in for the ijkplayer library (not served by any registry): hands playback on to the framework MediaPlayer.
package tv.danmaku.ijk.media.player;

/** A media player as the app sees it. */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
