/*
 * Callbacks reporting a chart animation's start, progress, finish and cancellation.
 */
package com.lanmenix.link.sport.customview.charter;

public interface CharterAnimListener {
    void onAnimStart();

    void onAnimProgress(float progress);

    void onAnimFinish();

    void onAnimCancel();
}
