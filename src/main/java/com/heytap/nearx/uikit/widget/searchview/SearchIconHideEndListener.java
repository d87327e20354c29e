/*
 * Animation end listener that sets the search icon of the view reached through helper.kit to GONE;
 * helper must be set before the animation ends.
 */
package com.heytap.nearx.uikit.widget.searchview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SearchIconHideEndListener extends AnimatorListenerAdapter {
    NearSearchViewAnimateKit.AnimatorHelper helper;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        helper.kit.searchIcon.setVisibility(View.GONE);
    }
}
