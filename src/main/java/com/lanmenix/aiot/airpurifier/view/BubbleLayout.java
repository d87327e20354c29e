/*
 * Spawns short-lived tinted image bubbles on an arc around the layout's centre. Each one is
 * animated inward while it grows then shrinks and fades, and is removed at the end. Each addBubble
 * call builds one ImageView with a random size and a random start point from randomPosition and
 * polarToXY, adds it as a child, and plays four animators together. Size limits and the drawable
 * come from layout attributes, and the tint from setBubbColor; all of these are read whenever a
 * bubble is created.
 */
package com.lanmenix.aiot.airpurifier.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanmenix.aiot.airpurifier.R;

import java.util.Random;

public class BubbleLayout extends FrameLayout {
    private long duration = 6000;
    private int sizeMax = 80;
    private int sizeMin = 30;
    private int bubbleColor = 0xFF665544;
    /**
     * Stays null with the one-argument constructor or when the attribute is absent, so bubbles
     * then show no image.
     */
    private Drawable bubbleDrawable;
    private Random random;
    public BubbleLayout(Context context) {
        super(context);
        random = new Random();
    }
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        random = new Random();
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.airpurifier_BubbleLayout);
        try {
            sizeMin = (int) typedArray.getDimension(R.styleable.airpurifier_BubbleLayout_ap_sizeMin, 30);
            sizeMax = (int) typedArray.getDimension(R.styleable.airpurifier_BubbleLayout_ap_sizeMax, 80);
            bubbleDrawable = typedArray.getDrawable(R.styleable.airpurifier_BubbleLayout_ap_bubbleDrawable);
        } finally {
            typedArray.recycle();
        }
    }

    private ImageView createBubble() {
        ImageView view = new ImageView(getContext());
        // nextInt needs a positive bound, so sizeMax must exceed sizeMin; the result lies in
        // [sizeMin, sizeMax), e.g. 30 + nextInt(50) gives 30 to 79.
        int size = random.nextInt(sizeMax-sizeMin) + sizeMin;
        int[] positionXY = randomPosition();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // The computed point becomes the bubble's top-left corner through margins, not its centre.
        params.setMargins(positionXY[0], positionXY[1], 0, 0);
        view.setLayoutParams(params);
        view.setImageDrawable(bubbleDrawable);
        view.setImageTintList(ColorStateList.valueOf(bubbleColor));
        return view;
    }

    private int[] randomPosition() {
        // Angles 140 to 399 are used; in polarToXY's convention 90 lies straight below the centre,
        // so the skipped 40–139 band is the region below the centre.
        int angle = random.nextInt(260) + 140;
        // Pulling the radius in by sizeMin keeps start points inside the width's half-circle.
        int radius = getWidth()/2 - sizeMin;
        return polarToXY(radius, angle);
    }

    // Converts a polar position around the view's center into x/y coordinates.
    private int[] polarToXY(float radius, int angle) {
        int X, Y;
        double hudu = (angle-90)*Math.PI/180;
        int centerX = getWidth()/2;
        // Centre Y is taken from the width, treating the layout as square.
        int centerY = getWidth()/2;
        X = (int) (centerX - radius * Math.sin(hudu));
        // Angle 180 gives hudu = π/2, so X = centerX − radius and Y = centerY (left of centre);
        // angle 270 gives X = centerX and Y = centerY − radius (above).
        Y = (int) (centerY + radius * Math.cos(hudu));
        return new int[]{X, Y};
    }
    public void addBubble() {
        ImageView bubble = createBubble();
        addView(bubble);
        AnimatorSet animatorSet = new AnimatorSet();
        // All four start together; the translations sit still through their start delay while
        // scale and alpha begin at once.
        animatorSet.play(translationXAnimator(bubble)).with(translationYAnimator(bubble)).with(scaleAnimator(bubble)).with(alphaAnimator(bubble));
        animatorSet.start();
        // The listener is attached after start but is in place long before the set ends, so each
        // bubble is removed once its animation finishes.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                BubbleLayout.this.removeView(bubble);
            }
        });
    }

    private Animator translationXAnimator(View view) {
        LayoutParams originalParams = (LayoutParams) view.getLayoutParams();
        // Moves the bubble's centre onto the layout's centre: width 400, margin 50 and size 60
        // give 200 − 50 − 30 = 120px.
        int toX = getWidth() / 2 - originalParams.leftMargin - originalParams.width / 2;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, toX);
        // A delay of duration/3 plus a length of 2·duration/3 ends the move at the same 6000 ms as
        // scale and alpha.
        objectAnimator.setDuration(duration * 2/3);
        objectAnimator.setStartDelay(duration /3);
        return objectAnimator;
    }

    private Animator translationYAnimator(View view) {
        LayoutParams originalParams = (LayoutParams) view.getLayoutParams();
        // Unlike the start point, the vertical target uses the real height.
        int toY = getHeight() / 2 - originalParams.topMargin - originalParams.height / 2;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, toY);
        objectAnimator.setDuration(duration * 2/3);
        objectAnimator.setStartDelay(duration /3);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        return objectAnimator;
    }

    private Animator scaleAnimator(View view) {
        // Keyframes 0.1 → 1 → 1 → 0.1 sit evenly over the duration, but the accelerating
        // interpolator applies to the whole run, so reaching full size takes about 58% (√(1/3)) of
        // the time rather than a third.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1, 1, 0.1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 1, 1, 0.1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.setInterpolator(new AccelerateInterpolator());
        set.play(objectAnimatorX).with(objectAnimatorY);
        return set;
    }

    private Animator alphaAnimator(View view) {
        // Fades in from 0.1 and ends at 0.3, not fully transparent, just before removal.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1, 1, 0.3f);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        return objectAnimator;
    }

    /**
     * Affects only bubbles created afterwards; bubbles already animating keep their tint.
     */
    public void setBubbColor(int bubbleColor) {
        this.bubbleColor=bubbleColor;
    }
}
