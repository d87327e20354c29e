/*
 * Shows the base calendar as a bottom-sheet dialog. The shared layout is inflated once and given a
 * white card with rounded top corners and a button that calls resetToToday, then placed in a
 * dialog pinned to the bottom of the screen. setDate opens or closes the dialog through
 * toggleVisibility, and a day pick leaves it open because the builder turns dismissOnSelect off.
 */
package com.lanmenix.iot.common.widgets.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.dialogs.WrapWinowHeightDialog;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.phonemode.PhoneModeKt;

public class CalendarViewPopupWindow extends BaseCalendarViewPopupWindow {

    /**
     * Assigned while the base constructor runs initViews, before this class's own field setup; an
     * initializer here, even = null, would wipe it once the base constructor returns.
     */
    private View contentView;
    private WrapWinowHeightDialog dialog;

    private CalendarViewPopupWindow(Builder builder) {
        super(builder);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Returns the view already inflated during super.initViews, so both steps work on the same
        // layout.
        View view = createView();
        initBackToToday(view);
        setupCalendarLayout(view);
        setupDialog(view);
    }

    @Override
    protected View createView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.common_month_calendar_layout, null);
        }
        return contentView;
    }

    private void initBackToToday(View view) {
        TextView backToToday = view.findViewById(R.id.tv_back_to_today);
        backToToday.setBackground(createBackground());
        backToToday.setOnClickListener(this::onBackToTodayClick);
    }

    private void onBackToTodayClick(View v) {
        resetToToday();
    }

    /**
     * Rounds only the top-left and bottom-left corners, 90 px each; the radii array is read in x/y
     * pairs clockwise from top-left, and the fill is black at low alpha.
     */
    private Drawable createBackground() {
        RectShape rectShape = new RectShape();
        float r = 90f;
        float outerRadii[] = new float[]{r, r, 0, 0, 0, 0, r, r};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        Paint paint = drawable.getPaint();
        paint.setColor(0x0D000000);
        paint.setStyle(Paint.Style.FILL);
        return drawable;
    }

    private void setupCalendarLayout(View view) {
        PaintDrawable drawable = new PaintDrawable();
        int r = context.getResources().getDimensionPixelSize(R.dimen.sw_dp_15);
        // Top two corners rounded and bottom square, for a card that sits on the bottom edge.
        float outerRadii[] = new float[]{r, r, r, r, 0, 0, 0, 0};
        drawable.getPaint().setColor(Color.WHITE);
        drawable.setCornerRadii(outerRadii);
        view.findViewById(R.id.calendar_layout).setBackground(drawable);
    }

    private void setupDialog(View view) {
        dialog = new WrapWinowHeightDialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        // Full screen width by default; on a tablet in the supported phone mode the width comes
        // from that mode's target size, using the target height in landscape, and the window is
        // raised by a vertical margin of 0.175.
        int windowWidth = ScreenUtil.getScreenWidth(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (PhoneInfoUtil.isTablet(activity) && PhoneModeKt.isPhoneModeSupported(activity)) {
                windowWidth = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? PhoneModeKt.getTargetWindowHeight()
                        : PhoneModeKt.getTargetWindowWidth();
                dialog.getWindow().getAttributes().verticalMargin = 0.175f;
            }
        }
        dialog.getWindow().getAttributes().width = windowWidth;
    }

    @Override
    protected void toggleVisibility() {
        // Because setDate always toggles, calling it while the dialog is showing closes the
        // dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            dialog.dismiss();
        }
    }

    @Override
    protected void dismissView() {
        dismissDialog();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder extends BaseCalendarViewPopupWindow.Builder {

        @Override
        public BaseCalendarViewPopupWindow build() {
            return this.create();
        }

        public Builder(Context context) {
            super(context);
            // Keeps the dialog open after a day is picked.
            setDismissOnSelect(false);
        }

        public CalendarViewPopupWindow create() {
            return new CalendarViewPopupWindow(this);
        }
    }
}
