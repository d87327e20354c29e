package com.rm.base.widget.animation;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * One loading animation: draws its frame for a progress from 0 to 1.
 */
public abstract class Indicator {
    public abstract void draw(Canvas canvas, Paint paint, int width, int height, float progress);
}
