/*
 * Wraps the album list and, in modify mode, turns a sideways drag into rectangle selection over
 * album items. dispatchTouchEvent runs a small state machine: a press starts it, then movement
 * beyond 100 px either vertically (events pass through as scrolling until release) or sideways
 * (drag-select, with events withheld from children). updateSelection rebuilds a position model of
 * every item from dataList and the measured width. It flips the items inside the drag rectangle,
 * restores those that leave it, then refreshes the adapter and posts message 16. Both
 * setRecyclerView and setmDataEntityList must be called before a drag, because updateSelection
 * uses both.
 */
package com.lanmenix.iot.camera.activity.main.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragSelectFrameLayout extends FrameLayout {
    private boolean modifyMode;
    // 0: idle, 1: pressed, 2: dragging to select, 3: vertical scrolling
    private int dragState;
    private float startX;
    private float startY;
    private int width;
    private int height;
    private RecyclerView recyclerView;
    /**
     * Running total of vertical scroll, used to turn touch y into content y.
     */
    private int scrollOffset = 0;
    private List<AlbumDataBean> dataList;
    /**
     * These are static, so every instance shares them and the last init wins.
     */
    private static float sidePadding;
    private static float itemHeight;

    /**
     * Holds the original selected flag of each item currently covered by the drag rectangle. It is
     * emptied when the gesture ends.
     */
    private Map<AlbumDataBean.AlbumBean, Boolean> selectedStates = new HashMap<>();

    public DragSelectFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public DragSelectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public DragSelectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setModifyMode(boolean enabled) {
        modifyMode = enabled;
        if (!modifyMode) {
            dragState = 0;
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                DragSelectFrameLayout.this.recyclerView.getMeasuredHeight();
            }
        });
    }

    public void setmDataEntityList(List<AlbumDataBean> dataEntityList) {
        this.dataList = dataEntityList;
    }

    private void init(Context context) {
        // In updateSelection's model, sidePadding is added above each group and itemHeight is the
        // height of one row.
        sidePadding = context.getResources().getDimension(R.dimen.sw_dp_40);
        itemHeight = context.getResources().getDimension(R.dimen.sw_dp_90);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!modifyMode) {
            return super.dispatchTouchEvent(ev);
        }
        // Once a vertical scroll has started, every event goes straight to the children, and only
        // release or cancel returns to idle.
        if (dragState == 3) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                startX = 0f;
                startX = 0f;
                dragState = 0;
                selectedStates.clear();
            }
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragState = 1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a drag-select turns the release into a cancel. After the reset, the code
                // falls through to the MOVE case, which breaks at state 0, and super then receives
                // ACTION_CANCEL, so no child treats the release as a click.
                if (dragState == 2) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                startX = 0f;
                startX = 0f;
                dragState = 0;
                selectedStates.clear();
            // Reached directly by moves and by fall-through from release or cancel.
            case MotionEvent.ACTION_MOVE:
                if (dragState == 0) {
                    break;
                }
                float x = ev.getX();
                float y = ev.getY();
                // Moves are measured from the press point. For example, from (200,300) to
                // (350,320): dy is 20 and dx is 150, so the state becomes 2. If both limits are
                // crossed in one event, the sideways check runs second and wins.
                if (Math.abs(y - startY) > 100) {
                    dragState = 3;
                }

                if (Math.abs(x - startX) > 100) {
                    dragState = 2;
                }
                if (dragState == 2) {
                    if (y < 150) {
                        int offset = getScrollY() - 3;
                    } else if (y > height - 150) {
                        if (getScrollY() + 3 > recyclerView.getMeasuredHeight()) {
                            recyclerView.getMeasuredHeight();
                        }
                    }

                    updateSelection(startX, startY, x, y);
                }
                break;
            default:
                break;
        }
        // While drag-selecting, nothing is dispatched, so neither the children nor the
        // RecyclerView see these events and the list does not scroll.
        if (dragState == 2) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The model places items four per row, each width/4 wide, and starts a new row after every
     * fourth item. For example, with width 800 and a group of 6 items, items 0–3 fill the first
     * row at x 0, 200, 400 and 600, and items 4–5 sit one itemHeight lower. Each group ends with
     * one more itemHeight.
     */
    private void updateSelection(float startX, float startY, float x, float y) {
        int yOffset = 0;
        for (AlbumDataBean dataBean : dataList) {
            List<AlbumDataBean.AlbumBean> viewList = dataBean.getItems();
            int left = 0;
            yOffset += (int) sidePadding;
            for (int i = 0; i < viewList.size(); i++) {
                if (i > 0 && i % 4 == 0) {
                    yOffset += itemHeight;
                    left = 0;
                }
                int top = yOffset;
                int right = left + width / 4;
                float bottom = top + itemHeight;

                // Touch y values are shifted by scrollOffset into content coordinates, while x is
                // used unchanged.
                if (rectsOverlap(left, right, top, bottom, startX, x, startY + scrollOffset, y + scrollOffset)) {
                    // 如果覆盖，则更改数据源
                    if (!selectedStates.containsKey(viewList.get(i))) {
                        selectedStates.put(viewList.get(i), viewList.get(i).isSelected());
                    }
                    viewList.get(i).setSelected(!selectedStates.get(viewList.get(i)));
                } else {
                    // An item that leaves the rectangle gets its original flag back and is
                    // forgotten.
                    if (selectedStates.containsKey(viewList.get(i))) {
                        viewList.get(i).setSelected(selectedStates.get(viewList.get(i)));
                        selectedStates.remove(viewList.get(i));
                    }
                }
                left += width / 4;
            }
            yOffset += itemHeight;
        }
        // The event is posted only when an adapter is attached.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
            EventBusHelper.post(new BaseMessage(16));
        }
    }

    /**
     * Each argument pair is one edge range given in either order, because min and max are taken.
     * Ranges count as disjoint only under strict comparison, so touching edges overlap. For
     * example, an item spanning 0–200 and a drag spanning 200–350 overlap.
     */
    public boolean rectsOverlap(float left1, float left2, float top1, float top2,
                                float left3, float left4, float top3,float top4) {
        boolean x = false;
        boolean y = false;
        if (Math.min(left1, left2) > Math.max(left3, left4)  ||
                Math.max(left1, left2) < Math.min(left3, left4) ) {
            x = true;
        }

        if (Math.min(top1, top2) > Math.max(top3, top4)
                ||  Math.max(top1, top2) < Math.min(top3, top4)) {
            y = true;
        }

        return !x && !y;
    }

    public boolean isModifyMode() {
        return modifyMode;
    }
}
