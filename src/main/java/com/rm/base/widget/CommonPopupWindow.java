package com.rm.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup built from a layout: subclasses find their views in initView and set listeners in
 * initEvent. showBashOfAnchor places it against an anchor view as its LayoutGravity says.
 */
public abstract class CommonPopupWindow extends PopupWindow {

    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        super(LayoutInflater.from(context).inflate(layoutRes, null), width, height, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        initView();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    /**
     * Shows the popup against the anchor, then moves it by xOff and yOff pixels.
     */
    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xOff, int yOff) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] offset = layoutGravity.getOffset(anchor.getWidth(), anchor.getHeight(),
                content.getMeasuredWidth(), content.getMeasuredHeight());
        showAsDropDown(anchor, offset[0] + xOff, offset[1] + yOff);
    }

    /**
     * Where the popup sits against its anchor: a sum of the flags below. With no vertical flag it
     * opens below the anchor, with no horizontal flag it starts at the anchor's left edge.
     */
    public static class LayoutGravity {
        public static final int ALIGN_LEFT = 0x1;
        public static final int ALIGN_RIGHT = 0x2;
        public static final int CENTER_HORI = 0x4;
        public static final int TO_LEFT = 0x8;
        public static final int TO_RIGHT = 0x10;
        /** Right edges line up: the popup grows to the left of the anchor's right edge. */
        public static final int ALIGN_END = 0x20;
        public static final int TO_ABOVE = 0x40;
        public static final int CENTER_VERT = 0x80;

        private final int layoutGravity;

        public LayoutGravity(int layoutGravity) {
            this.layoutGravity = layoutGravity;
        }

        /**
         * The offset from the anchor's bottom-left corner, as showAsDropDown takes it.
         */
        int[] getOffset(int anchorWidth, int anchorHeight, int popupWidth, int popupHeight) {
            int x = 0;
            int y = 0;
            if ((layoutGravity & (ALIGN_RIGHT | ALIGN_END)) != 0) {
                x = anchorWidth - popupWidth;
            } else if ((layoutGravity & CENTER_HORI) != 0) {
                x = (anchorWidth - popupWidth) / 2;
            } else if ((layoutGravity & TO_LEFT) != 0) {
                x = -popupWidth;
            } else if ((layoutGravity & TO_RIGHT) != 0) {
                x = anchorWidth;
            }
            if ((layoutGravity & TO_ABOVE) != 0) {
                y = -anchorHeight - popupHeight;
            } else if ((layoutGravity & CENTER_VERT) != 0) {
                y = -(anchorHeight + popupHeight) / 2;
            }
            return new int[]{x, y};
        }
    }
}
