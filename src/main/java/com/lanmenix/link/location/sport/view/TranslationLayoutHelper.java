/*
 * Switches between a content view and a reveal view with circular reveal animations centred on a
 * tapped anchor. showWithReveal grows revealView from radius 0; when it ends, the content is
 * hidden and the background cleared. hideWithReveal shows the content again, shrinks revealView to
 * 0 and restores the gradient background. Each direction has its own flag, so repeated calls
 * during a run are ignored.
 */
package com.lanmenix.link.location.sport.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;

import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.link.location.R;

public class TranslationLayoutHelper {
    private View backgroundView;
    private View contentView;
    private View revealView;
    private int duration;
    /**
     * Set to 1.5 times the screen height, such as 3600 px on a 2400 px screen, and used as the
     * full radius in both directions.
     */
    private float maxRadius;
    private boolean hiding;
    private boolean revealing;

    public TranslationLayoutHelper(View backgroundView, View contentView, View revealView, int duration) {
        this.backgroundView = backgroundView;
        this.contentView = contentView;
        this.revealView = revealView;
        this.duration = duration;
        maxRadius = ScreenUtil.getScreenHeight() * 1.5f;
    }

    public void showWithReveal(View anchorView) {
        if (revealing) return;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int[] revealLocation = new int[2];
        revealView.getLocationOnScreen(revealLocation);
        //取出锚点的宽高和位置
        int cx = location[0] - revealLocation[0] + anchorView.getWidth() / 2;
        // cy is the anchor's top edge, not its centre, relative to revealView.
        int cy = location[1] - revealLocation[1];

        // cx is the anchor's horizontal centre in revealView's coordinates. An anchor at x 300 and
        // 100 wide, over a revealView at x 0, gives 350.
        Animator animator = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, 0f, maxRadius);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        // Set before start, not only in onAnimationStart, so a second tap during this run returns
        // at the guard.
        revealing = true;
        animator.start();
        // Made visible right after start, while the radius is still 0, so the circle grows from
        // nothing.
        revealView.setVisibility(View.VISIBLE);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                revealing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                // Removes the background while the reveal covers the screen; hideWithReveal puts
                // the gradient back.
                backgroundView.setBackground(null);
                revealing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                revealing = false;
                revealView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void hideWithReveal(View anchorView) {
        if (hiding) return;
        // The content is shown first so it is visible under the shrinking circle.
        contentView.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int[] revealLocation = new int[2];
        revealView.getLocationOnScreen(revealLocation);
        //取出锚点的宽高和位置
        int cx = location[0] - revealLocation[0] + anchorView.getWidth() / 2;
        // Uses the same centre as showWithReveal, so the circle closes back onto the anchor.
        int cy = location[1] - revealLocation[1];
        Animator animator = ViewAnimationUtils.createCircularReveal(revealView, cx, cy, maxRadius, 0f);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The guard for hiding is raised only once the animation reports its start.
                hiding = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hiding = false;
                contentView.setVisibility(View.VISIBLE);
                revealView.setVisibility(View.GONE);
                backgroundView.setBackgroundResource(R.drawable.lx_personal_gradient_backcolor);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hiding = false;
                contentView.setVisibility(View.VISIBLE);
                revealView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
