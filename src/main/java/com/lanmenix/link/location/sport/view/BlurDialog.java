/*
 * Base dialog that applies the shared dialog style, sets the given layout and makes itself
 * cancelable. It then calls initViews before initListeners from its constructor, which runs before
 * any subclass field initializers.
 */
package com.lanmenix.link.location.sport.view;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.LayoutRes;

import com.lanmenix.link.location.R;

public abstract class BlurDialog extends Dialog {
    protected Context context;

    public BlurDialog(Context context, @LayoutRes int resId) {
        super(context, R.style.dialog);
        this.context = context;

        setContentView(resId);
        setCancelable(true);

        initViews();
        initListeners();
    }

    protected abstract void initListeners();

    protected abstract void initViews();
}
