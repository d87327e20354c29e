/*
 * Adds playback details (play state, artist, album, duration) to MessageNotification, with its own
 * chainable setters that return MusicNotification.
 */
package com.lanmenix.iot.common.model;

public class MusicNotification extends MessageNotification {
    /**
     * Play-state codes; mPlayState starts at 0, which equals PLAY_STATE_STOP until setPlayState is
     * called.
     */
    public static final int PLAY_STATE_PLAY = 0x02;
    public static final int PLAY_STATE_PAUSE = 0x03;
    public static final int PLAY_STATE_STOP = 0x00;

    private int mPlayState;
    private String mArtist;
    private String mAlbum;
    private String mDuration;

    public String getmArtist() {
        return mArtist;
    }

    /**
     * Returns MusicNotification, but inherited setters such as setTitle return
     * MessageNotification, so chain these setters before the inherited ones or the chain loses
     * access to them.
     */
    public MusicNotification setArtist(String artist) {
        this.mArtist = artist;
        return this;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public MusicNotification setAlbum(String album) {
        this.mAlbum = album;
        return this;
    }

    public String getDuration() {
        return mDuration;
    }

    public MusicNotification setDuration(String duration) {
        this.mDuration = duration;
        return this;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public MusicNotification setPlayState(int playState) {
        this.mPlayState = playState;
        return this;
    }
}
