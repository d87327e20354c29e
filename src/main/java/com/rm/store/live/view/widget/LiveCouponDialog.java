/*
 * Builds the live coupon dialog and stops its countdown when the dialog is closed. countDownView
 * and remainingSeconds are package-visible so LiveCouponCountDownTimer can update them.
 */
package com.rm.store.live.view.widget;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rm.base.widget.CommonBaseDialog;
import com.rm.store.R;

public class LiveCouponDialog extends CommonBaseDialog {
    private TextView titleView;
    private TextView descriptionView;
    public TextView receiveView;
    TextView countDownView;
    int remainingSeconds;
    public CountDownTimer countDownTimer;

    protected LiveCouponDialog() {
        super(null);
    }

    @Override
    public View initView() {
        // Inflated without a parent. The title, description, receive and countdown views are kept
        // for callers and the timer.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_live_coupon, null, false);
        titleView = rootView.findViewById(R.id.tv_title);
        descriptionView = rootView.findViewById(R.id.tv_description);
        receiveView = rootView.findViewById(R.id.tv_receive);
        countDownView = rootView.findViewById(R.id.tv_count_down);
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));
        return rootView;
    }

    private void onCloseClick(View v) {
        // Cancelled and cleared first so that no tick or finish touches the dismissed dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        dismiss();
    }
}
