/*
 * Holds one music player entry: a display name, an icon and a package name, each set and read
 * through plain accessors with no checks. The class is Serializable, so an entry can be written
 * with Java serialization, but the icon is not carried across.
 */
package com.prinono.app.comm.lib.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class MusicPlayData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String playName;
    /**
     * Marked transient, so Java serialization skips the icon. A deserialized copy returns null
     * from getPlayIcon until setPlayIcon is called again.
     */
    private transient Drawable playIcon;
    private String packageName;

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public Drawable getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(Drawable playIcon) {
        this.playIcon = playIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
