/*
 * Holds the state of the playing track: title, artist and album text, duration, play position,
 * current and maximum volume, and a PlayState. Values pass through plain setters with no checks.
 */
package com.ralvalia.watch.adapter.model.entity;

public class MusicInfo {
    private String title;
    private String artist;
    private String album;
    /**
     * duration is a long and playTime an int; nothing here ties them together or checks that
     * playTime stays within duration.
     */
    private long duration;
    private int currentVolume;
    private int maxVolume;

    private int playTime;
    /**
     * Null until set; getPlayState returns it as is.
     */
    private PlayState playState;

    public String getAlbum() {
        // Null text fields read back as empty strings, so getTitle, getArtist and getAlbum never
        // return null.
        return album == null ? "" : album;
    }

    public String getArtist() {
        return artist == null ? "" : artist;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public long getDuration() {
        return duration;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public PlayState getPlayState() {
        return playState;
    }

    public int getPlayTime() {
        return playTime;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setPlayState(PlayState playState) {
        this.playState = playState;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public enum PlayState {
        /**
         * 播放
         */
        PLAY,
        /**
         * 暂停
         */
        PAUSE,
        /**
         * 停止
         */
        STOP
    }
}
