/*
 * A process-wide singleton that holds at most one progress dialog and one bottom pop-up at a time;
 * showing either one first dismisses the previous one of its kind. getPopView and
 * setOnDismissListener act on the most recent pop-up, so call them after showBottomPop.
 */
package com.calrovia.weidong.lswebview.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** The one progress dialog and the one bottom pop-up of the scale's web pages. */
public class DialogUtil {
    private static final DialogUtil INSTANCE = new DialogUtil();

    private ProgressDialog progressDialog;
    private PopupWindow popupWindow;
    private View popView;

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    public void showProcessDialog(Context context) {
        // Dismisses any dialog still showing, so two calls in a row leave only the newer one on
        // screen.
        dismissDialog();
        progressDialog = new ProgressDialog(context);
        // Not cancelable with the back key, so it stays until dismissDialog runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when it was not showing, so the next show starts fresh.
        progressDialog = null;
    }

    /** Shows the layout at the bottom of the activity; its views are reached through getPopView. */
    public void showBottomPop(Activity activity, int layoutId) {
        dismissPopupWindow();
        // Inflated without a parent, so the window's MATCH_PARENT width and WRAP_CONTENT height
        // below take the place of the root's own layout size.
        popView = LayoutInflater.from(activity).inflate(layoutId, null);
        // The last argument makes the window focusable, so it receives the back key and touches.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // With the transparent background and outside touch enabled, a tap outside the pop-up
        // dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public View getPopView() {
        return popView;
    }

    /**
     * Applies only to the pop-up currently held; before showBottomPop or after dismissPopupWindow,
     * the listener is dropped silently.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // popView is not cleared, so getPopView still returns the last inflated layout after a
        // dismissal.
        popupWindow = null;
    }
}
