package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A tip bubble shown next to an anchor view in a window. */
public class NearPopTipView {

    /** Told when the tip closes. */
    public interface OnDismissListener {
        void onDismiss();
    }

    private final Window window;
    private final PopupWindow popupWindow;
    private final TextView contentView;
    private int offsetX;
    private int offsetY;
    private boolean showArrow;
    private boolean dismissOnContentClick;
    private OnDismissListener dismissListener;

    public NearPopTipView(Window window) {
        this(window, 0xFF2F6FD6, 0f);
    }

    public NearPopTipView(Window window, int contentColor, float elevation) {
        this.window = window;
        Context context = window.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        contentView = new TextView(context);
        int padding = (int) (12 * density);
        contentView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(contentColor);
        background.setCornerRadius(8 * density);
        contentView.setBackground(background);
        contentView.setTextColor(contentColor == 0xFFFFFFFF ? 0xFF000000 : 0xFFFFFFFF);
        contentView.setOnClickListener(v -> {
            if (dismissOnContentClick) {
                dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setElevation(elevation);
        popupWindow.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    /** Sets the tip's text. */
    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    /** Sets the text colour from a colour resource. */
    public void setContentTextColor(int colorResId) {
        contentView.setTextColor(window.getContext().getResources().getColor(colorResId, null));
    }

    /** Whether a touch outside closes the tip. */
    public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        popupWindow.setOutsideTouchable(dismissOnTouchOutside);
        popupWindow.setFocusable(dismissOnTouchOutside);
    }

    /** Offsets the tip from its anchor, in pixels. */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /** Shows the tip below the anchor. */
    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        popupWindow.showAsDropDown(anchor, offsetX, offsetY, Gravity.START);
    }

    /** Whether the tip points at its anchor. */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /** Whether a tap on the text closes the tip. */
    public void setDismissOnContentClick(boolean dismissOnContentClick) {
        this.dismissOnContentClick = dismissOnContentClick;
    }

    /** Closes the tip. */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /** The window the tip shows in. */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }
}
