/*
 * Binds the activity_web layout, a RelativeLayout root holding a ProgressBar, an AppCompat Toolbar
 * and an HttpsWebView, to typed final fields. Both inflate overloads pass the new tree to bind,
 * which checks the three IDs in order and throws on the first one with no view. Any returned
 * instance therefore has all fields set.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.HttpsWebView;
import com.lanmenix.iot.headset.R;

public final class ActivityWebBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Toolbar toolBar;

    /**
     * Typed as the HttpsWebView widget, so bind's cast needs the layout entry web_view to be that
     * class or a subclass.
     */
    @NonNull
    public final HttpsWebView webView;

    private ActivityWebBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
                               @NonNull Toolbar toolBar, @NonNull HttpsWebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.toolBar = toolBar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent; the root stays detached.
     */
    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; when attachToParent is true the root is
        // added below, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        // Tracks the current lookup; e.g. if progressBar and tool_bar are found but web_view is
        // not, the message names web_view.
        int id;
        missingId:
        {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = (Toolbar) rootView.findViewById(id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.web_view;
            HttpsWebView webView = (HttpsWebView) rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            return new ActivityWebBinding((RelativeLayout) rootView, progressBar, toolBar, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
