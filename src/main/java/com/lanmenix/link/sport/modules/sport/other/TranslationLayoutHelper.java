/*
 * Switches a screen between a data panel and a map using a circular reveal on mapView, centred on
 * the view that was tapped. showMap grows the circle from zero to finalRadius and then hides the
 * data panel and the root background. hideMap makes the data panel visible first, shrinks the
 * circle to zero, then hides the map and restores the gradient background. A per-direction flag,
 * set when an animation starts and cleared on end or cancel, ignores repeated taps while that
 * direction is running.
 */
package com.lanmenix.link.sport.modules.sport.other;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.lanmenix.link.sport.R;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

import android.view.ViewAnimationUtils;

public class TranslationLayoutHelper {

    private View root;

    private View dataView;

    private View mapView;

    private int duration;

    private float finalRadius;

    private boolean isShowingData;

    private boolean isHidingData;

    public TranslationLayoutHelper(View root, View dataView, View mapView, int duration) {
        this.root = root;
        this.dataView = dataView;
        this.mapView = mapView;
        this.duration = duration;
        // ScreenUtils is initialised with the root's context, which must be an Activity for this
        // cast to succeed.
        ScreenUtils.getInstance((Activity) root.getContext());
        // 1.5 times the screen height is longer than the diagonal of a portrait screen, so the
        // full circle covers the map from any centre. For example, a height of 2000 px gives a
        // 3000 px radius.
        finalRadius = ScreenUtils.getScreenHeight() * 1.5f;
    }

    public void showMap(View v) {
        if (isShowingData) {
            return;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int[] mapLocation = new int[2];
        mapView.getLocationOnScreen(mapLocation);
        // For example, a tapped view at screen x 300 with width 100, over a map at x 0, gives
        // centerX 350.
        int centerX = location[0] - mapLocation[0] + v.getWidth() / 2;
        // The centre is the horizontal middle and top edge of the tapped view, relative to mapView.
        int centerY = location[1] - mapLocation[1];
        Animator animator = ViewAnimationUtils.createCircularReveal(mapView, centerX, centerY, 0, finalRadius);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        // The map must be visible for the growing circle to be seen; it stays visible after the
        // animation ends.
        mapView.setVisibility(View.VISIBLE);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShowingData = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mapView.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
                // The background is dropped while the map fills the root; hideMap puts the
                // gradient back.
                root.setBackground(null);
                isShowingData = false;
                animator.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isShowingData = false;
                mapView.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
                animator.removeListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void hideMap(View v) {
        if (isHidingData) {
            return;
        }
        // The data panel is shown before the circle shrinks, so it appears underneath as the map
        // closes.
        dataView.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int[] mapLocation = new int[2];
        mapView.getLocationOnScreen(mapLocation);
        int centerX = location[0] - mapLocation[0] + v.getWidth() / 2;
        int centerY = location[1] - mapLocation[1];
        // Radii run from finalRadius down to 0, the reverse of showMap.
        Animator animator = ViewAnimationUtils.createCircularReveal(mapView, centerX, centerY, finalRadius, 0);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isHidingData = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isHidingData = false;
                dataView.setVisibility(View.VISIBLE);
                // The map is hidden only after the animation ends or is cancelled, so the
                // shrinking circle stays visible throughout.
                mapView.setVisibility(View.GONE);
                root.setBackgroundResource(R.drawable.lx_personal_gradient_backcolor);
                animator.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isHidingData = false;
                dataView.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.GONE);
                animator.removeListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

}
