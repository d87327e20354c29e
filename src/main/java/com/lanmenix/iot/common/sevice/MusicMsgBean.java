/*
 * Carries the phone's now-playing song and its playback state. equals and hashCode both use the
 * same four fields (title, artist, album, duration), so equal beans hash alike. Changing any of
 * those four while the bean sits in a HashSet or is a HashMap key stops it from being found there.
 */
package com.lanmenix.iot.common.sevice;

import com.lanmenix.iot.common.config.IConfig;

import java.io.Serializable;
import java.util.Objects;

/**
 * The music playing on the phone, as sent to a watch: song, artist, album, length (ms), play state
 * (0 nothing, 2 playing, 3 paused), position and volumes. Two beans are equal when they name the
 * same song; state, position and volume don't count.
 */
public class MusicMsgBean implements Serializable, IConfig {
    private static final long serialVersionUID = 1L;

    /**
     * This is the one public field. equals and hashCode read it directly, the same as the private
     * fields.
     */
    public String title;
    private String artist;
    private String album;
    /**
     * Length in milliseconds; getSongTime converts it to seconds.
     */
    private long duration;
    private int playState;
    /**
     * The play position, as an int. Its unit is not set by this class.
     */
    private int playTime;
    private int currentVolume;
    private int maxVolume;
    private int songNameType;

    public MusicMsgBean() {
    }

    /**
     * Play state, position and volumes stay 0, so a bean built here starts in play state 0.
     */
    public MusicMsgBean(String title, String artist, String album, long duration) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Length of the song in whole seconds.
     */
    public int getSongTime() {
        // Integer division truncates: 185_999 ms gives 185 s. The int cast overflows only for
        // lengths of about 68 years or more.
        return (int) (duration / 1000);
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public int getSongNameType() {
        return songNameType;
    }

    public void setSongNameType(int songNameType) {
        this.songNameType = songNameType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets a subclass instance compare equal to this type.
        if (!(o instanceof MusicMsgBean)) {
            return false;
        }
        MusicMsgBean that = (MusicMsgBean) o;
        // Objects.equals treats two nulls as equal, so two beans with no text and the same
        // duration are equal. A song whose duration differs is a different song.
        return duration == that.duration && Objects.equals(title, that.title)
                && Objects.equals(artist, that.artist) && Objects.equals(album, that.album);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes duration. Equal fields give equal hashes, as equals requires.
        return Objects.hash(title, artist, album, duration);
    }

    @Override
    public String toString() {
        return "MusicMsgBean{" +
                "title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                ", duration=" + duration +
                ", playState=" + playState +
                ", playTime=" + playTime +
                ", currentVolume=" + currentVolume +
                ", maxVolume=" + maxVolume +
                ", songNameType=" + songNameType +
                '}';
    }
}
