/*
 * A Java-serializable record of a music player entry, holding a display name, a package name and
 * an icon. @Keep stops shrinkers from renaming or removing the class.
 */
package com.lanmenix.iot.common.entity;

import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MusicPlayData implements Serializable {

    /**
     * A fixed version id keeps previously serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String playName;
    /**
     * This field is transient, so the Drawable is not written and is null after deserialization;
     * callers must set it again.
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
