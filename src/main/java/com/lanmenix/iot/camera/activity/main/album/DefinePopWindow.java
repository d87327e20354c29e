/*
 * When a popup is dismissed, restores the host activity's window to full opacity and then notifies
 * an optional listener. BackgroundDismissListener reaches its owner through a WeakReference, so a
 * pending dismissal does not keep the owner alive, and it does nothing once the owner has been
 * collected.
 */
package com.lanmenix.iot.camera.activity.main.album;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public class DefinePopWindow {
    private Activity activity;
    private OnWindowDismissListener dismissListener;

    public interface OnWindowDismissListener {
        void onWindowDismiss();
    }

    public void setWindowDismissListener(OnWindowDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Alpha is written to the activity window's attributes, so it fades the whole window.
     * FLAG_DIM_BEHIND is added again on every call.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    private static class BackgroundDismissListener implements PopupWindow.OnDismissListener {
        WeakReference<DefinePopWindow> ownerRef;

        @Override
        public void onDismiss() {
            DefinePopWindow owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.handleDismiss();
        }
    }

    private void handleDismiss() {
        // The alpha is restored before the listener runs, so the listener sees the window fully
        // opaque.
        setWindowAlpha(1.0f);
        if (dismissListener != null) {
            dismissListener.onWindowDismiss();
        }
    }

}
