/*
 * Turns AppBarLayout scroll offsets into three states: expanded at offset zero, collapsed at full
 * scroll range, idle in between. Subclasses get onStateChanged only when the state actually
 * changes, not on every offset event.
 */
package com.lanmenix.iot.bracelet.common.view;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first offset of zero reports EXPANDED, but a first offset in between
     * reports nothing.
     */
    private State currentState = State.IDLE;//当前状态

    public enum State {
        /**
         * 展开状态
         */
        EXPANDED,

        /**
         * 折叠状态
         */
        COLLAPSED,

        /**
         * 中间状态
         */
        IDLE
    }


    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }

    }

    /**
     * 抽象方法，状态改变回调
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);


}
