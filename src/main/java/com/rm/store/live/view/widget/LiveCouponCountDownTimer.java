/*
 * Runs a LiveCouponDialog's auto-close. Each tick lowers remainingSeconds and shows it in the
 * countdown text; the finish clears the dialog's timer and dismisses the dialog.
 */
package com.rm.store.live.view.widget;

import android.os.CountDownTimer;

import com.rm.store.R;

class LiveCouponCountDownTimer extends CountDownTimer {
    LiveCouponDialog dialog;

    protected LiveCouponCountDownTimer() {
        super(0, 0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        dialog.remainingSeconds--;
        dialog.countDownView.setText(String.format(
                dialog.getContext().getString(R.string.store_live_coupon_automatic_close),
                String.valueOf(dialog.remainingSeconds)));
    }

    @Override
    public void onFinish() {
        if (dialog.countDownTimer != null) {
            dialog.countDownTimer.cancel();
            dialog.countDownTimer = null;
        }
        // Dismisses even if the dialog already cleared its timer.
        dialog.dismiss();
    }
}
