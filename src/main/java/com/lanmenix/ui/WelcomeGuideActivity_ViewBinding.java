/*
 * Binds WelcomeGuideActivity's pager, dot row and enter button fields by view id, looking each up
 * under a root view through Utils.findRequiredViewAsType, which also checks the view's type.
 * unbind clears the same three fields again.
 */
package com.lanmenix.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmenix.R;

public class WelcomeGuideActivity_ViewBinding implements Unbinder {
    private WelcomeGuideActivity target;

    public WelcomeGuideActivity_ViewBinding( WelcomeGuideActivity target ) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this( target,
            target.getWindow().getDecorView()
        );
    }

    public WelcomeGuideActivity_ViewBinding( WelcomeGuideActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(
            source,
            R.id.view_pager,
            "field 'viewPager'",
            ViewPager.class
        );
        target.llDots = Utils.findRequiredViewAsType(
            source,
            R.id.ll_dots,
            "field 'llDots'",
            LinearLayout.class
        );
        target.tvUseNow = Utils.findRequiredViewAsType(
            source,
            R.id.tv_use_now,
            "field 'tvUseNow'",
            TextView.class
        );
    }

    @Override
    public void unbind() {
        WelcomeGuideActivity target = this.target;
        if( target == null ) {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // Clearing target first makes a second unbind call throw instead of passing silently.
        this.target = null;

        target.viewPager = null;
        target.llDots = null;
        target.tvUseNow = null;
    }
}
