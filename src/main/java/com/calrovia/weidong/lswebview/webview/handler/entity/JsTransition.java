/*
 * Describes how the navigation bar's colour follows scrolling, as the page gives it: a start
 * colour already packed as an int, an end colour as a nested JsColor, a scroll distance and a dark
 * flag. JsColor keeps the page's separate channels, and toColor packs them into Android's ARGB
 * int.
 */
package com.calrovia.weidong.lswebview.webview.handler.entity;

import com.calrovia.weidong.lswebview.webview.base.JsEntity;

/** The navigation bar colour change while the page scrolls: from the bar's colour to finalColor over scrollDistance dp; dark icons past half of it when dark. */
public class JsTransition extends JsEntity {
    private int startColor;
    private JsColor finalColor;
    private double scrollDistance;
    private boolean dark;

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public JsColor getFinalColor() {
        return finalColor;
    }

    public void setFinalColor(JsColor finalColor) {
        this.finalColor = finalColor;
    }

    public double getScrollDistance() {
        return scrollDistance;
    }

    public void setScrollDistance(double scrollDistance) {
        this.scrollDistance = scrollDistance;
    }

    public boolean isDark() {
        return dark;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    @Override
    public boolean isInvalid() {
        // finalColor is the one required part; a missing scrollDistance reads 0 and dark reads
        // false, and neither makes it invalid.
        return finalColor == null;
    }

    /** A colour as the page gives it: red, green, blue 0-255 and alpha 0-1. */
    public static class JsColor {
        private int red;
        private int green;
        private int blue;
        /**
         * A colour given without alpha stays fully opaque.
         */
        private float alpha = 1f;

        public int getRed() {
            return red;
        }

        public void setRed(int red) {
            this.red = red;
        }

        public int getGreen() {
            return green;
        }

        public void setGreen(int green) {
            this.green = green;
        }

        public int getBlue() {
            return blue;
        }

        public void setBlue(int blue) {
            this.blue = blue;
        }

        public float getAlpha() {
            return alpha;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        public int toColor() {
            // Alpha scales to 0-255 and rounds: 0.5 gives Math.round(127.5) = 128, and 1 gives
            // 255; each channel must already be 0-255, since argb packs them by shifting without
            // clamping.
            return android.graphics.Color.argb(Math.round(alpha * 255), red, green, blue);
        }
    }
}
