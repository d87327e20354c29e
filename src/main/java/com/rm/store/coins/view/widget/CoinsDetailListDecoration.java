/*
 * Spaces the coin details list and paints a sticky date header over its top. It acts only when the
 * adapter is CoinsDetailListFragment.CoinsDetailListAdapter, which reports which positions are
 * title items and the date text for a position. getItemOffsets adds a gap above ordinary entries.
 * onDrawOver draws the header for the first visible item and pushes it up as the next title item
 * reaches the top.
 */
package com.rm.store.coins.view.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.util.Utils;
import com.rm.base.util.constant.TextSizeConstants;
import com.rm.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.coins.view.CoinsDetailListFragment;

/**
 * 积分明细列表的悬浮日期头部及条目间距
 */
public class CoinsDetailListDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "CoinsDetailListDecoration";

    //头布局的高度
    private final int headerHeight = Utils.getApp().getResources().getDimensionPixelOffset(R.dimen.dp_36);
    //文字与左边的距离
    private final int textStartPadding = Utils.getApp().getResources().getDimensionPixelOffset(R.dimen.dp_16);
    //条目之间的间距
    private final int dividerHeight = Utils.getApp().getResources().getDimensionPixelOffset(R.dimen.dp_4);
    //用来测量文字的矩形
    private final Rect textBounds = new Rect();
    // 列表头部背景绘制
    private final Paint backgroundPaint;
    // 列表头部文字绘制
    private final Paint textPaint;

    /**
     * Colors and text size are read once from the application resources, so one instance draws
     * every header with the same paints.
     */
    public CoinsDetailListDecoration() {
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(Utils.getApp().getResources().getColor(R.color.store_color_f5f5f5));
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TextSizeConstants.HEADER_TEXT_SIZE, Utils.getApp().getResources().getDisplayMetrics()));
        this.textPaint.setColor(Utils.getApp().getResources().getColor(R.color.store_color_666666));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!(parent.getAdapter() instanceof CoinsDetailListFragment.CoinsDetailListAdapter)) {
            return;
        }
        // The layout manager is cast to LinearLayoutManager below, so the list must use one for
        // the header to be drawn.
        CoinsDetailListFragment.CoinsDetailListAdapter adapter = (CoinsDetailListFragment.CoinsDetailListAdapter) parent.getAdapter();
        //获取第一个可见的Item的位置
        int firstPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // No visible item, as in an empty list, means no header is drawn.
        if (firstPosition == -1) {
            return;
        }
        // Only the base ViewHolder type exposes the convert view used below; any other holder
        // skips drawing for this frame.
        if (!(parent.findViewHolderForAdapterPosition(firstPosition) instanceof ViewHolder)) {
            return;
        }
        //获取第一个可见的Item的View
        View firstVisibleView = ((ViewHolder) parent.findViewHolderForAdapterPosition(firstPosition)).getConvertView();
        //获取的是当前可见ItemView的下一个position位置状态
        boolean isNextTitle = adapter.isTitleItem(firstPosition + 1);

        int recyclerViewTop = parent.getPaddingTop();
        int recyclerViewLeft = parent.getPaddingLeft();
        int recyclerViewRight = parent.getWidth() - parent.getPaddingRight();

        // When the next item is a title, the first view pushes the header up: validHeaderHeight is
        // the smaller of headerHeight and that view's bottom. With a 108 px header and a bottom at
        // 60 px, 60 px stay visible and the text moves up by 48 px.
        if (isNextTitle) {
            // 下个view是title, 则看目前的第一个view能显示出的区域，来绘制title
            int validHeaderHeight = Math.min(headerHeight, firstVisibleView.getBottom());
            // 背景顶部跟随第一个view上移
            int translateY = firstVisibleView.getTop() + recyclerViewTop - headerHeight;
            //文字随可见高度一起上移 (headerHeight - validHeaderHeight)
            c.drawRect(recyclerViewLeft, translateY, recyclerViewRight, recyclerViewTop + validHeaderHeight, backgroundPaint);
            textPaint.getTextBounds(adapter.getDateFormat(firstPosition), 0, adapter.getDateFormat(firstPosition).length(), textBounds);
            // Puts the baseline at the header's middle plus half the text height to center the
            // glyph bounds, then lifts it by the hidden part of the header.
            c.drawText(adapter.getDateFormat(firstPosition), recyclerViewLeft + textStartPadding, recyclerViewTop + headerHeight / 2f + textBounds.height() / 2f - (headerHeight - validHeaderHeight), textPaint);
        } else {
            //画出粘性头部view
            c.drawRect(recyclerViewLeft, recyclerViewTop, recyclerViewRight, recyclerViewTop + headerHeight, backgroundPaint);
            textPaint.getTextBounds(adapter.getDateFormat(firstPosition), 0, adapter.getDateFormat(firstPosition).length(), textBounds);
            // Otherwise the full header is pinned at the top padding and labeled with the date of
            // the first visible item.
            c.drawText(adapter.getDateFormat(firstPosition), recyclerViewLeft + textStartPadding, recyclerViewTop + headerHeight / 2f + textBounds.height() / 2f, textPaint);
        }
        c.save();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!(parent.getAdapter() instanceof CoinsDetailListFragment.CoinsDetailListAdapter)) {
            return;
        }
        CoinsDetailListFragment.CoinsDetailListAdapter adapter = (CoinsDetailListFragment.CoinsDetailListAdapter) parent.getAdapter();
        int position = parent.getLayoutManager().getPosition(view);
        // A view with no position keeps the offsets set by the superclass.
        if (position == -1) {
            return;
        }
        int top;
        //当前位置是头部，返回偏移量为0
        if (adapter.isTitleItem(position)) {
            top = 0;
        } else {
            //当前位置不是头部
            //当前Item的上一个位置是头部
            if (adapter.isTitleItem(position - 1)) {
                top = 0;
            } else {
                top = dividerHeight;
            }
        }
        //设置偏移量
        outRect.top = top;
    }
}
