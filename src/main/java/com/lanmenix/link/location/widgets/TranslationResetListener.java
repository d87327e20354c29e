/*
 * An animator listener that, when an animation ends, resets the horizontal offset of the finish
 * and continue buttons of control to 0. control must be set before the animation ends, or the
 * access throws NullPointerException.
 */
package com.lanmenix.link.location.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TranslationResetListener extends AnimatorListenerAdapter {
    SportControlView control;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        control.finishButton.setTranslationX(0);
        control.continueButton.setTranslationX(0);
    }
}
