/*
 * Animator evaluator that maps a fraction t to a quadratic Bezier point: (1-t)²·start +
 * 2t(1-t)·controlPoint + t²·end.
 */
package com.rm.store.buy.view.anim;

import android.animation.TypeEvaluator;

public class BezierEvaluator implements TypeEvaluator {

    private Point controlPoint;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return calculatePoint(fraction, (Point) startValue, (Point) endValue);
    }

    // 二阶贝塞尔曲线上的点
    public Point calculatePoint(float t, Point s, Point e) {
        float c = 1 - t;
        float x = c * c * s.x + 2 * t * c * controlPoint.x + t * t * e.x;
        float y = c * c * s.y + 2 * t * c * controlPoint.y + t * t * e.y;
        // Both coordinates are truncated toward zero, e.g. 12.7 becomes 12.0.
        return new Point((int) x, (int) y);
    }
}
