/*
 * Shows or hides the soft keyboard for a given view through the InputMethodManager of the app
 * context. Showing first makes the view focusable and gives it focus, then asks for a forced
 * display. Hiding closes the keyboard for the view's window.
 */
package com.rm.base.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    private KeyboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**显示键盘
     * @param edt 焦点输入框
     */
    public static void showKeyboard(final View edt) {
        // showSoftInput works on the view that has input focus, so focus is set before the
        // request.
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
        edt.requestFocus();

        //获取系统的服务
        InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            //InputMethodManager.SHOW_FORCED 代表强制显示
            imm.showSoftInput(edt, InputMethodManager.SHOW_FORCED);
        }
    }

    /**隐藏键盘
     * @param edt 焦点输入框
     */
    public static void hideKeyboard(final View edt) {
        // Hiding goes through the view's window token, so the view must be attached to a window
        // for the token to be non-null.
        InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
        }
    }
}
