// Stand-in for the LoadSir library (com.kingja.loadsir, not served by the configured registries): called members only.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.List;

/**
 * Puts a frame where the target view was and keeps the target in it; showCallback shows a state
 * page in the frame instead of the target, showSuccess shows the target again.
 */
public class LoadService {
    private final View target;
    private final FrameLayout loadLayout;
    private final List<Callback> callbacks;

    LoadService(View target, List<Callback> callbacks) {
        this.target = target;
        this.callbacks = callbacks;
        this.loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(loadLayout, index, params);
        } else if (params != null) {
            loadLayout.setLayoutParams(params);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showCallback(Class<? extends Callback> type) {
        for (Callback callback : callbacks) {
            if (type.isInstance(callback)) {
                View page = callback.getRootView(loadLayout.getContext(), loadLayout);
                for (int i = 0; i < loadLayout.getChildCount(); i++) {
                    loadLayout.getChildAt(i).setVisibility(View.GONE);
                }
                if (page.getParent() == null) {
                    loadLayout.addView(page);
                }
                page.setVisibility(View.VISIBLE);
                return;
            }
        }
        throw new IllegalArgumentException("no callback of type " + type.getName());
    }

    public void showSuccess() {
        for (int i = 0; i < loadLayout.getChildCount(); i++) {
            View child = loadLayout.getChildAt(i);
            child.setVisibility(child == target ? View.VISIBLE : View.GONE);
        }
    }

    public FrameLayout getLoadLayout() {
        return loadLayout;
    }
}
