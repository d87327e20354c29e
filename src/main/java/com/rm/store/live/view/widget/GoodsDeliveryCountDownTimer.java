/*
 * Counts down a GoodsDeliveryComponent's seconds and hides the card at the end; component must be
 * set before the timer runs.
 */
package com.rm.store.live.view.widget;

import android.os.CountDownTimer;
import android.view.View;

class GoodsDeliveryCountDownTimer extends CountDownTimer {
    GoodsDeliveryComponent component;

    protected GoodsDeliveryCountDownTimer() {
        super(0, 0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        component.countDownSeconds--;
    }

    @Override
    public void onFinish() {
        // Acts only while the card still holds a timer.
        if (component.countDownTimer != null) {
            component.countDownTimer.cancel();
            component.countDownTimer = null;
            component.setVisibility(View.GONE);
        }
    }
}
