package com.lanmenix.iot.common.widgets;

import java.util.TimerTask;

class GradientCircleView$1
extends TimerTask {
    GradientCircleView view;

    @Override
    public void run() {
        // The offset restarts from 0 once it passes 360, then steps by 10.
        if (this.view.animationOffset > 360) {
            this.view.animationOffset = 0;
        }
        GradientCircleView gradientCircleView = this.view;
        gradientCircleView.animationOffset = gradientCircleView.animationOffset + 10;
        this.view.setStartIndex(this.view.animationOffset);
    }
}
