/*
 * On animation end, resets the search icon's Y rotation to 0 through helper.kit; helper must be
 * set before then.
 */
package com.heytap.nearx.uikit.widget.searchview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SearchIconRotationResetListener extends AnimatorListenerAdapter {
    NearSearchViewAnimateKit.AnimatorHelper helper;
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        helper.kit.searchIcon.setRotationY(0);
    }
}
