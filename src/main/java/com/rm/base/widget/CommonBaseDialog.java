package com.rm.base.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.rm.base.R;

/**
 * Base of the store's dialogs: no title, see-through window, full width at the bottom of the
 * screen. Subclasses build their content in initView and set it with setContentView.
 */
public abstract class CommonBaseDialog extends AppCompatDialog {

    public CommonBaseDialog(Context context) {
        super(context, R.style.rmbase_CommonDialogStyle);
        // Subclasses inflate and route through getOwnerActivity().
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public abstract View initView();

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
