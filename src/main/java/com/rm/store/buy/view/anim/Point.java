/*
 * Mutable float coordinate pair used as BezierEvaluator's start, end and control values.
 */
package com.rm.store.buy.view.anim;

public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
