/*
 * Gathers settings in fields and copies them into a new TGPhotoDial when build is called; each
 * build makes a fresh dial, so one builder can produce several.
 */
package com.talbeto.sdk;

import android.graphics.Bitmap;

/**
 * Fills a {@link TGPhotoDial}: its id, watch file, background picture, time colour and time
 * position. Sizes keep TGPhotoDial's own values.
 */
@SuppressWarnings("deprecation")
public final class TGPhotoDialBuilder {
    private int dialId;
    private String filePath;
    private Bitmap background;
    /**
     * Boxed so that a colour never set can be told apart from 0 and leaves the dial's own colour
     * in place.
     */
    private Integer color;
    private String timePosition;

    public TGPhotoDialBuilder setDialId(int dialId) {
        this.dialId = dialId;
        return this;
    }

    public TGPhotoDialBuilder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public TGPhotoDialBuilder setBackground(Bitmap background) {
        this.background = background;
        return this;
    }

    public TGPhotoDialBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public TGPhotoDialBuilder setTimePosition(String timePosition) {
        this.timePosition = timePosition;
        return this;
    }

    public TGPhotoDial build() {
        TGPhotoDial dial = new TGPhotoDial(filePath);
        // Unlike color, dialId and timePosition are always copied, so unset ones give 0 and null
        // on the dial.
        dial.dialId = dialId;
        dial.setBackground(background);
        if (color != null) {
            dial.color = color;
        }
        dial.timePosition = timePosition;
        return dial;
    }
}
