/*
 * Shows the base calendar in a PopupWindow dropped below an anchor view: show records the anchor
 * and calls setDate, whose toggle then opens the popup. The popup is built after the base
 * constructor has inflated the layout. Each dismissal stamps the time, and a call to show within
 * 300 ms of it is ignored. Tapping the calendar_layout view, or by default touching outside,
 * closes the popup.
 */
package com.lanmenix.iot.common.widgets.calendar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lanmenix.iot.common.R;

import java.util.Calendar;

public class MonthCalendarPopupWindow extends BaseCalendarViewPopupWindow {

    private PopupWindow popupWindow;
    private View contentView;
    private long lastDismissTime;
    private View anchorView;


    /**
     * contentView exists only after super() has run createView, so the popup and the click handler
     * are set up here, after it.
     */
    private MonthCalendarPopupWindow(Builder builder) {
        super(builder);
        createPopupWindow(builder);
        View layout = contentView.findViewById(R.id.calendar_layout);
        layout.setOnClickListener(this::dismissOnClick);
    }

    private void dismissOnClick(View v) {
        dismissView();
    }

    public void show(View anchorView, Calendar date) {
        // A call within 300 ms of the last dismissal is dropped; a call while the popup shows
        // closes it instead of moving it.
        if (System.currentTimeMillis() - lastDismissTime < 300) {
            return;
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // The anchor must be stored before setDate, whose toggleVisibility shows the popup below
        // it.
        this.anchorView = anchorView;
        setDate(date);
    }

    private void createPopupWindow(Builder builder) {
        // Full display width; the height is the builder's popupHeight, which stays 0 unless set.
        popupWindow = new PopupWindow(contentView, context.getResources().getDisplayMetrics().widthPixels, builder.popupHeight);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.realme_camera_popupAnim);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        popupWindow.setOnDismissListener(this::onPopupDismiss);
    }

    private void onPopupDismiss() {
        lastDismissTime = System.currentTimeMillis();
    }

    @Override
    protected View createView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.common_month_calendar_layout_2, null);
        }
        return contentView;
    }

    @Override
    protected void toggleVisibility() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView);
        } else {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void dismissView() {
        popupWindow.dismiss();
    }

    public static class Builder extends BaseCalendarViewPopupWindow.Builder<MonthCalendarPopupWindow> {
        private int popupHeight;
        /**
         * Defaults to true, so a touch outside the popup closes it.
         */
        private boolean outsideTouchable = true;

        @Override
        public MonthCalendarPopupWindow build() {
            return this.create();
        }

        public Builder(Context context) {
            super(context);
        }

        public Builder setPopupHeight(int height) {
            popupHeight = height;
            return this;
        }

        /** Whether a touch outside the popup closes it (the default). */
        public Builder setOutsideTouchable(boolean touchable) {
            outsideTouchable = touchable;
            return this;
        }

        public MonthCalendarPopupWindow create() {
            return new MonthCalendarPopupWindow(this);
        }
    }
}
