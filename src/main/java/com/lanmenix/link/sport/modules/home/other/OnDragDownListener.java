/*
 * Callback pair with one method for a down event and one for a pull.
 */
package com.lanmenix.link.sport.modules.home.other;

public interface OnDragDownListener {
    void onDown();

    void onPull();
}
