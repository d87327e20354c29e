// Stand-in for the LoadSir library (com.kingja.loadsir, not served by the configured registries): called members only.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** One state page (empty, loading, error ...) shown in place of a registered view. */
public abstract class Callback {
    private View rootView;

    /** The layout of the state page. */
    protected abstract int onCreateView();

    /** Called once the state page view has been inflated. */
    protected void onViewCreate(Context context, View view) {
    }

    /** Inflates the page on first use and returns the same view afterwards. */
    public View getRootView(Context context, ViewGroup parent) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            onViewCreate(context, rootView);
        }
        return rootView;
    }
}
