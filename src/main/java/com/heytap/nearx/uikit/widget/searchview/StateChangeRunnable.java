/*
 * Applies state to kit without animation; both fields must be set before run.
 */
package com.heytap.nearx.uikit.widget.searchview;

class StateChangeRunnable implements Runnable {
    NearSearchViewAnimateKit kit;
    int state;
    @Override
    public void run() {
        kit.changeStateWithoutAnimation(state);
    }
}
