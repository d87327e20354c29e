// Stand-in for PhotoView (com.github.chrisbanes.photoview, served only from JitPack): an ImageView
// whose double tap steps its scale through the three given levels.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private float[] levels = {1.0f, 1.75f, 3.0f};
    private int level;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                level = (level + 1) % levels.length;
                // Unlike PhotoView, which zooms the drawable around the tapped point, this scales
                // the whole view about its pivot; pinch zoom and dragging are absent.
                setScaleX(levels[level]);
                setScaleY(levels[level]);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setScaleLevels(float minimum, float medium, float maximum) {
        levels = new float[]{minimum, medium, maximum};
        level = 0;
        setScaleX(minimum);
        setScaleY(minimum);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
