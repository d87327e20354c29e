/*
 * Draws group header bands for a vertical RecyclerView and keeps the current group's header pinned
 * to the top while scrolling. getItemOffsets reserves headerHeight pixels above every position the
 * delegate marks sticky. onDraw paints a header band into that gap, and onDrawOver paints the
 * floating header for the first visible item, sliding it up as the next group approaches. Text
 * size, margins and heights come from the shared StickyDelegate, while both colours come from
 * resources.
 */
package com.lanmenix.iot.airconditionercontrol.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.ScreenUtil;

import java.util.Locale;

/**
 * 悬浮标签 ItemDecoration
 */

public class FloatingItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Paint textPaint;
    private Paint bgPaint;
    private float textHeight;
    private float textBaseline;
    private Context context;
    private StickyDelegate delegate;
    private int itemOffset;
    private boolean stickyEnabled = true;
    private FloatingItemDecoration() {
    }

    public FloatingItemDecoration(Context context, StickyDelegate delegate) {
        TypedArray array = context.obtainStyledAttributes(ATTRS);
        array.recycle();
        this.delegate = delegate;
        // The delegate must be assigned before initPaints runs because the text size is read from
        // it.
        initPaints(context);
    }

  // 初始化画笔 / 文本 / 背景色
    private void initPaints(Context context) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(delegate.textSize);
        textPaint.setColor(ContextCompat.getColor(context, R.color.forty_tran));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // textHeight is the full line height from top to bottom, and textBaseline is how far the
        // bottom lies below the baseline. Both are used to centre the text vertically inside the
        // band.
        textHeight = metrics.bottom - metrics.top;
        textBaseline = metrics.bottom;

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.color_F5F6F9));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawStickyHeaders(c, parent);
    }

  // 绘制组头
    private void drawStickyHeaders(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition();
            // Only sticky positions get a band, and those are exactly the children that
            // getItemOffsets gave a headerHeight gap.
            if (!delegate.isSticky(position)) {
                continue;
            }
            // The band fills the reserved gap directly above the child, between child top minus
            // headerHeight and child top, with margins excluded.
            int top = view.getTop() - params.topMargin - delegate.headerHeight;
            int bottom = view.getTop() - params.topMargin;
            c.drawRect(left, top, right, bottom, bgPaint);
            String groupName = delegate.getGroupName(params.getViewLayoutPosition());
            float x = delegate.textMarginX;
            // Centres the text vertically: with bottom 200, headerHeight 60, textHeight 30 and
            // textBaseline 7, y = 200 - 15 - 7 = 178 for the baseline.
            float y = bottom - (delegate.headerHeight - textHeight) / 2 - textBaseline;
            if (isRtl()) {  // 从右向左布局时，文本靠右绘制
                // Right-aligns in RTL mode: with screen width 1080, margin 32 and text width 100,
                // x = 1080 - 132 = 948, so the text ends 32 px from the right edge.
                x = x + textPaint.measureText(groupName);
                x = ScreenUtil.getScreenWidth(context) - x;
            }
            c.drawText(groupName, x, y, textPaint);
        }
    }

    private boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

  // 在 RecyclerView 绘制完成后调用，绘制悬浮在顶部的组头
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!stickyEnabled) {       // 不支持粘性
            return;
        }
        // The cast requires a LinearLayoutManager, and any other layout manager throws
        // ClassCastException.
        int firstPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        String floatHeaderTag = delegate.getGroupName(firstPosition);
        if (TextUtils.isEmpty(floatHeaderTag)) {
            return;
        }
        // True only when the next position has a non-null group name that differs from the current
        // one, meaning a new header is about to reach the top.
        boolean hasAnother = delegate.getGroupName(firstPosition + 1) != null && !floatHeaderTag.equals(delegate.getGroupName(firstPosition + 1));
        int viewBottom = delegate.headerHeight;
        boolean pushedUp = false;

        if (hasAnother) {
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(firstPosition);
            if (holder == null) {
                return;
            }
            View child = holder.itemView;
            if (child == null) {
                return;
            }
            // The pinned header is pushed up once the first item's bottom rises above
            // headerHeight. For example, top -40 and height 80 give bottom 40 < 60, so the canvas
            // is shifted by 40 - 60 = -20.
            if (child.getTop() + child.getMeasuredHeight() < viewBottom) {
                c.save();
                pushedUp = true;
                c.translate(0, child.getTop() + child.getMeasuredHeight() - delegate.headerHeight);
            }
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
           // 绘制背景
        c.drawRect(left, parent.getPaddingTop(), right, parent.getPaddingTop() + delegate.headerHeight, bgPaint);
        float x = delegate.textMarginX;
        float y = parent.getPaddingTop() + delegate.headerHeight - (delegate.headerHeight - textHeight) / 2 - textBaseline;
        if (isRtl()) {  // 从右向左布局时，文本靠右绘制
            x = x + textPaint.measureText(floatHeaderTag);
            x = ScreenUtil.getScreenWidth(context) - x;
        }
        c.drawText(floatHeaderTag, x, y, textPaint);
        // restore is called only when save was, which keeps the canvas save stack balanced.
        if (pushedUp) {
            c.restore();
        }
        return;
    }
   // 如果当前 ItemView 是 粘性说明的绘制间距为 headerHeight，否则绘制正常间距
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Uses the adapter position, while drawStickyHeaders uses the layout position, so both
        // stay consistent only while no adapter changes are pending.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (delegate.isSticky(position)) {
            outRect.set(0, delegate.headerHeight, 0, 0);
        } else {
            // Non-sticky items get itemOffset, which stays 0 because nothing here assigns it.
            outRect.set(0, itemOffset, 0, 0);
        }
    }

    /**
     * Supplies the grouping rules and the header metrics. All sizes are raw pixels, used directly
     * as Paint text size and canvas coordinates.
     */
    public abstract static class StickyDelegate {
        protected int bgColor;
        protected int textColor;
        protected int textMarginX;
        protected int textSize;
        protected int headerHeight;

        public StickyDelegate() {
            initDefaults();
        }

        /**
         * Runs from the constructor, so a subclass overriding it must not depend on its own fields
         * being initialised yet.
         */
        public void initDefaults() {
            this.bgColor = Color.parseColor("#F2F2F2");
            this.textColor = Color.parseColor("#848484");
            this.textMarginX = 32;
            this.textSize = 28;
            this.headerHeight = 60;
        }

        protected abstract boolean isSticky(int position);

        /**
         * May be called with the position just past the last item from onDrawOver, so it must cope
         * with out-of-range positions, where returning null counts as no next group.
         */
        protected abstract String getGroupName(int position);

    }
}
