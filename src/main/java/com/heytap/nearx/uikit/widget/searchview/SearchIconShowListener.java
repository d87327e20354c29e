/*
 * On animation end, makes the search icon of the view reached through helper.kit VISIBLE; helper
 * must be set before the animation ends.
 */
package com.heytap.nearx.uikit.widget.searchview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SearchIconShowListener extends AnimatorListenerAdapter {
    NearSearchViewAnimateKit.AnimatorHelper helper;
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        helper.kit.searchIcon.setVisibility(View.VISIBLE);
    }
}
