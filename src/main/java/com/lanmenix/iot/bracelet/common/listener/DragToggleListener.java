package com.lanmenix.iot.bracelet.common.listener;

/** The drag arrow of a TitleView: opened and closed in turn by taps on the arrow or the title row. */
public interface DragToggleListener {

    void onDragOpen();

    void onDragClose();
}
