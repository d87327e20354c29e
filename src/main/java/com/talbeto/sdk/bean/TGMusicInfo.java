/*
 * Bundles the phone's playback state for the watch as a playing flag, two volume ints and a track
 * name.
 */
package com.talbeto.sdk.bean;

/**
 * The phone's music state for the watch: playing, volume, track name.
 */
public class TGMusicInfo {

    private boolean playing;
    /**
     * curVol is not checked against maxVol; a caller showing a ratio such as 7 of 15 must guard a
     * maxVol of 0 itself.
     */
    private int curVol;
    private int maxVol;
    private String musicName;

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getCurVol() {
        return curVol;
    }

    public void setCurVol(int curVol) {
        this.curVol = curVol;
    }

    public int getMaxVol() {
        return maxVol;
    }

    public void setMaxVol(int maxVol) {
        this.maxVol = maxVol;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }
}
