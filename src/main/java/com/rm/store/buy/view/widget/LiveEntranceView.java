/*
 * Draggable entrance view that inflates its layout once and feeds every touch to a
 * GestureDetector: a single tap calls the registered click listener and a scroll moves the view
 * under the finger. The touch listener consumes every event it receives, so the detector alone
 * decides between tap and drag.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.rm.base.util.SizeUtils;
import com.rm.store.R;

/**
 * @description 直播入口view
 */
public class LiveEntranceView extends LinearLayout {
    private SuspensionViewClickListener clickListener;

    // 手势识别：点击与拖动
    private GestureDetector gestureDetector;

    public LiveEntranceView(Context context) {
        super(context);
        initView();
    }

    public LiveEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {

        // Usually null in a constructor; either way the view asks for full width and content
        // height before the content is added.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            // 没有设置根布局
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            // 设置根布局默认LayoutParams属性
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        inflateContentView();
    }


    private void inflateContentView() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.store_view_live_entrance, this, false));
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // clickListener is used without a null check, so setSuspensionViewClickListener
                // must be called before the first tap.
                clickListener.click();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e2 is the latest move event, which carries the finger's current position.
                onDrag(e2);
                return true;
            }
        });
        setOnTouchListener(this::onTouch);
    }

    private boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // view and the detector.
        return true;
    }

    // 拖动时跟随手指移动
    private void onDrag(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            // Raw screen coordinates minus 24dp and 28dp offsets; if dp2px(24) returns 72, a
            // finger at rawX 500 gives setX(428).
            setX(rawX - SizeUtils.dp2px(24.0F));
            setY(rawY - SizeUtils.dp2px(28.0F));
        }
    }

    public void setSuspensionViewClickListener(SuspensionViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 入口点击回调
     */
    public interface SuspensionViewClickListener {

        void click();
    }
}
