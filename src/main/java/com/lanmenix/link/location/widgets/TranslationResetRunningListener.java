/*
 * An animator listener that, when an animation ends, resets the finish and continue buttons of
 * control to no horizontal offset and then shows the running buttons. control must be assigned
 * before the animation ends, or a NullPointerException is thrown.
 */
package com.lanmenix.link.location.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TranslationResetRunningListener extends AnimatorListenerAdapter {
    SportControlView control;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        control.finishButton.setTranslationX(0);
        control.continueButton.setTranslationX(0);
        control.showRunningButtons();
    }
}
