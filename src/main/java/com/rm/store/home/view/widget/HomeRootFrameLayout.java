/*
 * Blocks touches to its children while a login gate applies. The gate is decided once at
 * construction from RmStoreManager.isStore(), while login state is checked again on every touch.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rm.store.app.base.RmStoreUser;
import com.rm.store.common.other.RmStoreManager;

public class HomeRootFrameLayout extends FrameLayout {

    /**
     * Fixed for this view's lifetime. It is true when isStore() returned false at construction.
     */
    private boolean loginRequired;

    public HomeRootFrameLayout(Context context) {
        super(context);
        initLoginGate();
    }

    public HomeRootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoginGate();
    }

    public HomeRootFrameLayout(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoginGate();
    }

    private void initLoginGate() {
        loginRequired = !RmStoreManager.getInstance().isStore();
    }

    /**
     * Swallows touch events while the login gate is active and the user is not logged in.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the gesture to this layout's own onTouchEvent instead of its
        // children.
        if (loginRequired && !RmStoreUser.getInstance().isLoggedIn()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
